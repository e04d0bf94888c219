/*
 * Collects and checks the postpaid application form details, then turns them into the JSON request
 * that ValidateCafTask sends; onResume reports step 3 to PostPaidMainActivity3To6. onCreateView
 * clears stored tariff ids, looks up the service facades and builds the views. initViews sets
 * which sections are visible from the activation type category and configuration flags, and starts
 * background lookups for tariff plans, signatories, bill services and FOS names through helper
 * tasks that are handed this fragment. Choosing a tariff plan runs showMessage, which stores
 * tariffPlanId and starts the follow-up lookups for schemes, VAS and plan parameters. Pressing
 * validate runs validateCaf, which stops at the first failing field with a toast, and then
 * buildCafRequest, which gathers the fields and the SecurePreferenceHelper keys written along the
 * way (tariffPlanId, schemeId, captured images) into flexiPackView and cafFormJson.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.DatePickerFragment;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter.StatusHolder;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.TariffDetailsDialog;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.MultiSelectSpinner3To6;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FlexiPackData;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import com.dratevan.vodafone.ekyc.core.flexipack.data.OrderRequestData;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackView;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Also acts as the ResultCallback for the tariff helpers and dialogs: showMessage applies a tariff
 * plan name and setSuccess records whether the tariff details were accepted. Click, focus and
 * spinner events from the views set up in initViews are all routed to this one instance, and each
 * handler branches on the view id.
 */
public class PostPaidCafValidationFragment extends SimexFragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        TextView.OnEditorActionListener, ResultCallback {

    /**
     * Maps each corporate tariff plan display name to its plan id; showMessage reads it to store
     * tariffPlanId. No method in this class assigns it, so it must be set from outside before a
     * corporate plan is chosen.
     */
    HashMap<String, String> corporateTariffPlanIds;

    /**
     * Maps each flexi tariff plan display name to its plan id, read by showMessage. Like the other
     * id maps, it is only read in this class.
     */
    HashMap<String, String> flexiTariffPlanIds;

    /**
     * Maps scheme display names to scheme ids; the sp_scheme selection stores the matching id
     * under the schemeId preference, which buildCafRequest then sends as lngSchemeId.
     */
    HashMap<String, String> schemeIds;

    /**
     * Maps waiver names to ids; getSelectedWaiverIds and getWaiverIdsFromList join its values into
     * a comma-separated string.
     */
    HashMap<String, String> waiverIds;

    /**
     * Maps VAS names to ids; getSelectedVasIds and getVasIdsFromList join its values with commas.
     */
    HashMap<String, String> vasIds;

    /**
     * Maps flexi pack names to promo ids; the sp_flexi_packs selection stores the match under the
     * promoId preference.
     */
    HashMap<String, String> promoIds;

    /**
     * Maps a flexi type display name to the packTypeId used to find the matching entry in
     * flexiPacksJson when buildFlexiElementList serializes a row.
     */
    HashMap<String, String> flexiTypeIds;

    HashMap<String, String> promoTypeIds;

    /**
     * Signatory name to email address; a non-empty hit fills authorizedSignatoryEmailField and
     * locks it.
     */
    HashMap<String, String> authorizedSignatoryEmails;

    /**
     * Signatory name to contact number; a non-empty hit fills authorizedContactField and locks it.
     */
    HashMap<String, String> authorizedSignatoryContacts;

    /**
     * Created empty by setupFosSpinner; maps a FOS display name to the code stored in fosCode when
     * that name is picked.
     */
    HashMap<String, String> fosCodes;

    /**
     * Holds one inflated layout_flexi_packs row per added flexi pack. buildFlexiElementList and
     * validateFlexiPacks find each row's spinners and fields by fixed child positions, so the row
     * layout must keep that shape.
     */
    LinearLayout flexiPacksContainer;

    /**
     * Each child row carries an et_tariffParamDoxCode field, whose tag holds the offer id, and a
     * tv_tariffParamName label. validateTariffParams requires every row filled,
     * buildOfferParameterList serializes them, and showMessage clears the rows before reloading
     * plan parameters.
     */
    LinearLayout tariffParamsContainer;

    Spinner schemeSpinner;

    private Spinner authorizedSignatorySpinner;

    MultiSelectSpinner3To6 waiversSelector;

    private MultiSelectSpinner3To6 vasSelector;

    /**
     * Request builder created fresh in initServices; buildCafRequest sets its fields and takes its
     * getRequest() result as cafFormJson.
     */
    private FlexiPackView flexiPackView;

    EditText panNumberField;

    /**
     * Used to log exceptions raised while showing dialogs, alongside AppLogger.
     */
    AnalyticsTracker errorHandler;

    Context context;

    /**
     * validateFlexiPacks treats both labels being blank as a plan that has no flexi pack limits
     * and rejects the form.
     */
    TextView flexiMinPacksLabel, flexiMaxPacksLabel;

    private TextView existingCreditLimitLabel, currentBillMandatoryLabel;

    /**
     * Raw waiver names for the selector. populateWaivers builds the selector rows from it, and on
     * the deal path getWaiverIdsFromList sends every entry here rather than only the checked ones.
     */
    ArrayList waiverList;

    private LinearLayout flexiDetailsLayout, flexiLabelLayout;

    JSONArray pendingJsonArray;

    ArrayList<String> fieldList;

    RadioGroup billOptionGroup, subscriberTypeGroup;

    /**
     * tariffPlanField is free text with an autocomplete watcher; a value only counts as a plan
     * when it exactly matches a name in the list chosen by the isFlexi and isCorporate
     * preferences.
     */
    EditText existingCreditLimitField, tariffPlanField, competitorCreditLimitField;

    /**
     * The UPC date fields hold dd/MM/yyyy text, which validateCaf parses to compare against today
     * and against each other.
     */
    private EditText upcDateField, upcValidityDateField, lastPaidValueField;

    private TextView officialEmailMandatoryLabel, cifTermsLabel, tariffPlanDetailsLabel;

    /**
     * Shown only when checkForm60Enabled finds the current circle in the form60Postpaid
     * configuration; picking the Form 60 option hides the PAN row and sends a blank PAN.
     */
    RadioGroup form60PanGroup;

    /**
     * Both facades are fetched under the same service key, one in each of two lookups in
     * initServices; they serve the configuration lookups (getConfig and hasValue).
     */
    private KycService activationFacade, activationFacadeSecondary;

    private LinearLayout form60PanLayout, tariffDetailsLayout, jAndKLayout;

    private EditText reasonForNewConnectionField;

    EditText noOfConnectionField;

    private TextView lastBillMandatoryLabel, lastPaidMandatoryLabel;

    private EditText authorizedSignatoryEmailField, authorizedContactField;

    private ImageView tariffEnrollmentFormImage;

    /**
     * File path handed to ImageActivity for the next capture; the whole Cam directory is emptied
     * after every result.
     */
    private File capturedImageFile;

    /**
     * Reassigned for every added row, so it only refers to the most recent row's delete button;
     * each button keeps its own FlexiRemoveListener with its row container.
     */
    private RelativeLayout flexiDeleteButton;

    FragmentTransaction fragmentTransaction;

    CustomSpinnerAdapter schemeAdapter, authorizedSignatoryAdapter;

    /**
     * Read from secure preferences in initServices and passed to every lookup task; circleCode
     * also decides whether the connection-count section is shown and sent.
     */
    String circleCode, retailerCode;

    /**
     * Set whenever a FOS name is picked; fosName is sent as the flexField 12 element, and fosCode
     * is looked up from fosCodes (null for the Select placeholder).
     */
    private String fosCode, fosName;

    /**
     * Configuration value giving the largest allowed number of days between the UPC date and the
     * UPC validity date; the check in validateCaf is skipped when it is null or empty.
     */
    private String upcValidityDays;

    private LinearLayout coipMnpLayout, mnpLayout, authorizedSignatoryLayout;

    private Spinner fosSpinner;

    /**
     * Index 0 always holds the Select placeholder, which validateCaf rejects as a FOS choice.
     */
    ArrayList<String> fosNames;

    CustomSpinnerAdapter fosAdapter;

    private Button printJsonButton;

    ArrayList vasList;

    /**
     * Configuration flag that shows the bill services section, lifts the 40-character email
     * limits, and makes the previous operator bill, authorization letter and other images part of
     * what is stored and sent.
     */
    private boolean crImageAndGreenBillEnabled;

    private TextView tariffEnrollImageLabel, previousOperatorBillLabel, authorizationLetterLabel,
            employeeIdLabel, otherImagesLabel, personalEmailMandatoryLabel;

    private LinearLayout tariffImageLayout, imageTextLayout;

    JSONArray billJsonArray;

    ArrayList<String> unusedNameList;

    LinearLayout billServicesParamsLayout;

    private LinearLayout fosLayout, fosContainerLayout;

    /**
     * Read once from preferences in initViews and compared against exact category strings
     * throughout; an unknown value matches none of the branches, so no category-specific checks or
     * fields apply.
     */
    String activationTypeCategory = "";

    /**
     * True for the three MNP IOIP category spellings; switches credit limit wording and makes the
     * previous operator bill image required for postpaid subscribers with a bill.
     */
    Boolean isMnpIoip = false;

    /**
     * Guards the validate button against running twice; it is cleared when validateCaf fails and
     * at the end of every showMessage call.
     */
    boolean validationInProgress = false;

    /**
     * validateCaf refuses the form until tariffDetailsAccepted is true. It starts true when the
     * circle has no tariff details section, is reset to false when a plan is chosen in a circle
     * that has one, and setSuccess sets it from the details dialog.
     */
    Boolean tariffDetailsAccepted = false, isFreshCaf = true;

    /**
     * Holds getViewEnable() from the activity: true fetches plan lists, false takes the single
     * plan from the order details.
     */
    Boolean tariffLoadPending = true;

    /**
     * When set, the current bill, last bill and last paid values lose their mandatory markers, and
     * the checks that look at those markers then let the fields stay empty.
     */
    boolean isNeoCrunchCircle = false;

    TextView reasonMandatoryLabel, creditMandatoryLabel;

    private String pendingText = "";

    /**
     * billPreferenceId, billPreferenceName and greenBillEmail are filled from the order details
     * JSON only in the order flow of loadTariffPlans.
     */
    String billPreferenceId = "";

    String billPreferenceName = "";

    String greenBillEmail = "";

    private LinearLayout billServicesLayout;

    Spinner billServicesSpinner;

    CustomSpinnerAdapter billServicesAdapter;

    ArrayList<String> billServicesNames;

    /**
     * Maps bill service display names to ids; onBillServiceSelected reads it and needs it to be
     * non-null, though nothing in this class assigns it.
     */
    HashMap<String, String> billServicesIds;

    private ImageView previousOperatorBillImage, authorizationLetterImage, employeeIdImage,
            otherImagesView;

    /**
     * Which image slot the next capture result fills: 1 tariff enrollment form, 2 previous
     * operator bill, 3 authorization letter, 4 employee ID, 5 other images.
     */
    private int captureAction;

    /**
     * Output of compressImage. It is reset to empty before each compression, so a failed read
     * leaves the target slot empty rather than holding the previous image.
     */
    private String encodedImage;

    /**
     * Base64 of each captured image; an empty string means not yet captured, which is what
     * validateCaf tests for.
     */
    private String otherImagesBase64 = "", tariffEnrolImageBase64 = "",
            previousOperatorBillBase64 = "", employeeIdBase64 = "", authorizationLetterBase64 = "";

    private View rootView;

    private Button validateButton;

    /**
     * Last request built by buildCafRequest; it keeps its previous value if a build throws before
     * the end.
     */
    private JSONObject cafFormJson;

    private ImageView addFlexiButton, fosSearchButton, upcValidityCalendarButton, upcCalendarButton;

    private EditText personalEmailField, officialEmailField, currentBillValueField, lastBillValueField,
            portInCodeField, subscriberAonField, fosSearchField;

    /**
     * Each name list feeds a spinner or the tariff plan check; consumerTariffPlanNames,
     * corporateTariffPlanNames and flexiTariffPlanNames are the lists isTariffPlanValid chooses
     * between.
     */
    ArrayList<String> tariffPlanNames, consumerTariffPlanNames, corporateTariffPlanNames,
            flexiTariffPlanNames, schemeNames, flexiPackNames, vasNames,
            authorizedSignatoryNames, selectedFlexiPackTypes;

    HashMap<String, String> consumerTariffPlanIds;

    /**
     * Reset to true at the start of validateTariffParams and set false when a row fails.
     */
    private boolean allTariffParamsValid = true;
    String logTag = "PostPaidCAFValidationFragment3To6";
    /**
     * Looked up lazily in initServices, so a fragment that already has one keeps it.
     */
    FlexiPackServiceFacade cafFacade = null;

    /**
     * minFlexiPacks and maxFlexiPacks are parsed as integers to bound the total flexi pack
     * quantity; nothing in this class changes them from empty.
     */
    String minFlexiPacks = "";

    String maxFlexiPacks = "";
    String pendingValue = "";

    /**
     * flexiTypesJson must be non-empty before iv_add will add a row; flexiPacksJson is searched by
     * name and type id when rows are serialized.
     */
    JSONArray flexiTypesJson = new JSONArray();
    JSONArray flexiPacksJson = new JSONArray();

    /**
     * Computed once in initViews; it also picks between the two PAN checks in validateCaf and the
     * PAN and form 60 elements in buildCafRequest.
     */
    private boolean isForm60Enabled = false;

    private String crImageAndGreenBillEnabledValue = "";

    /**
     * Copy of the isCorporate preference taken in initViews.
     */
    private String corporateFlag = "";

    /**
     * billServiceId is looked up when a bill service is picked and is sent as itrBillServiceCode;
     * selectedBillService keeps the picked name.
     */
    private String billServiceId = "", selectedBillService = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before initViews, which finds every view through rootView.
        rootView = inflater.inflate(R.layout.fragment_postpaid_caf_validation_3to6, container, false);

        // context is assigned before clearStoredTariffIds, since that and every preference read in
        // this class go through it.
        context = getActivity();

        errorHandler = AnalyticsTracker.getInstance(getActivity());

        // Clears tariffPlanId, schemeId, promoId and waiverId first, so ids left from an earlier
        // form cannot reach the new request.
        clearStoredTariffIds();

        // Services come before views: initViews reads configuration through activationFacade and
        // activationFacadeSecondary.
        initServices();

        initViews();

        return rootView;
    }

    private void initServices() {
        // A fresh request builder for each view creation.
        flexiPackView = new OrderRequestData();

        if (cafFacade == null) {
            cafFacade = ((FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity())
                    .getService("SER_CAF_FACADE"));
        }

        if (activationFacade == null) {
            activationFacade = ((KycService) ServiceLocator.getInstance(getActivity())
                    .getService("SER_ACTIVATION_FACDE"));
        }

        // Needs activationFacade, so the lookup above must succeed first.
        upcValidityDays = activationFacade.getConfig("postpaidMnpUpcDateValidation");

        circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");

        // Second lookup under the same service key; later configuration checks use this reference
        // too.
        activationFacadeSecondary = ((KycService) ServiceLocator.getInstance(context)
                .getService("SER_ACTIVATION_FACDE"));

        // Clears any stored tariff enrollment image so one from a previous form is not sent.
        SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage", "");

        // A circle listed under neoCrunchCircle makes the bill value fields optional (see
        // initViews).
        isNeoCrunchCircle = activationFacade.hasValue("neoCrunchCircle");
    }

    /**
     * getViewEnable decides where the plans come from. True fetches the plan list for the flags:
     * isFlexi takes precedence over isCorporate, corporate plans are split by whether a dealId
     * exists, and an isCorporate other than N or Y fetches nothing. False is the order flow: the
     * single plan comes from orderDetailResponseDTO, is added to the consumer lists, applied
     * through showMessage and locked.
     */
    private void loadTariffPlans() {
        // getViewEnable() false means the order flow: the plan comes from the order details rather
        // than a lookup.
        tariffLoadPending = ((PostPaidMainActivity3To6) getActivity()).getViewEnable();
        if (tariffLoadPending) {
            // isFlexi Y wins regardless of isCorporate; for example isFlexi Y with isCorporate Y
            // still loads the flexi plan list.
            if (SecurePreferenceHelper.getSecureString(context, "isFlexi").equals("Y")) {
                new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "TarrifPlanFlexi").execute();
            } else {
                if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("N")) {
                    new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "TarrifPlanConsumer").execute();
                } else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("Y")) {
                    // A corporate user with a dealId gets the deal's plans, otherwise the general
                    // corporate list.
                    if (SecurePreferenceHelper.getSecureString(context, "dealId") != null && !SecurePreferenceHelper.getSecureString(context, "dealId").equals("")) {
                        new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "tarrif").execute();
                    } else {
                        new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "TarrifPlanEnterprise").execute();
                    }
                }
            }
        } else {
            try {
                // Reads the order details JSON from the launching intent; a missing or malformed
                // extra jumps to the catch, leaving the plan lists as initViews created them.
                JSONObject jsonObject = new JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));

                consumerTariffPlanIds = new HashMap<String, String>();
                consumerTariffPlanNames = new ArrayList<String>();
                String tariff_Plan_Id = jsonObject.getString("tarrif_Plan_Id");
                String strTariff_Plan_Name = jsonObject.getString("tarrif_Plan_Name");

                // The single plan goes into the consumer lists, so showMessage and
                // isTariffPlanValid find it whatever the isCorporate preference says about the
                // consumer list.
                consumerTariffPlanNames.add(strTariff_Plan_Name);
                consumerTariffPlanIds.put(strTariff_Plan_Name, tariff_Plan_Id);

                tariffPlanField.setText(strTariff_Plan_Name);
                // Applies the plan as if the user had picked it: showMessage finds it in
                // consumerTariffPlanNames, stores its id under tariffPlanId and starts the scheme
                // and parameter lookups.
                showMessage(strTariff_Plan_Name);
                Collections.sort(consumerTariffPlanNames);
                // The plan is fixed by the order, so the field is locked against edits.
                tariffPlanField.setEnabled(false);

                // Any of these keys missing throws and skips the rest, leaving the remaining bill
                // fields at their empty defaults.
                billPreferenceId = jsonObject.getString("billpreferenceId");
                billPreferenceName = jsonObject.getString("billpreferenceName");
                if (jsonObject.has("green_Bill_Email")) {
                    greenBillEmail = jsonObject.getString("green_Bill_Email");
                }

            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    /**
     * Prepares the FOS search: the list starts with only the Select placeholder, and
     * fos_search_btn starts a FosListTask for the typed text.
     */
    private void setupFosSpinner() {
        fosSearchField = (EditText) rootView.findViewById(R.id.et_fos);
        fosSearchButton = (ImageView) rootView.findViewById(R.id.fos_search_btn);
        fosSearchButton.setOnClickListener(this);

        fosSpinner = (Spinner) rootView.findViewById(R.id.sp_fos_field);
        fosNames = new ArrayList<String>();
        fosNames.add(0, "Select");
        fosCodes = new HashMap<String, String>();

        fosAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, fosNames, fosSpinner);
        fosAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        fosSpinner.setAdapter(fosAdapter);
        fosSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Finds and wires every view, then sets section visibility from preferences and configuration.
     * The order matters: updateActivationTypeViews needs the MNP and signatory layouts,
     * applyTypeface needs fosSearchField from setupFosSpinner, and loadTariffPlans may call
     * showMessage, which needs tariffPlanField and tariffParamsContainer.
     */
    private void initViews() {
        pendingValue = "";
        printJsonButton = (Button) rootView.findViewById(R.id.btn_print_json);
        printJsonButton.setOnClickListener(this);
        upcDateField = (EditText) rootView.findViewById(R.id.tv_upc_date_field);
        upcValidityDateField = (EditText) rootView.findViewById(R.id.tv_upc_date_validity_field);
        cifTermsLabel = (TextView) rootView.findViewById(R.id.tv_cif_terms_condition_txt);

        upcDateField.setOnFocusChangeListener(this);
        upcValidityDateField.setOnFocusChangeListener(this);

        tariffEnrollmentFormImage = (ImageView) rootView.findViewById(R.id.iv_tarrif_enrollment_form);
        tariffEnrollmentFormImage.setOnClickListener(this);

        previousOperatorBillImage = (ImageView) rootView.findViewById(R.id.iv_previous_operator_bill);
        previousOperatorBillImage.setOnClickListener(this);

        authorizationLetterImage = (ImageView) rootView.findViewById(R.id.iv_authorization_letter);
        authorizationLetterImage.setOnClickListener(this);

        employeeIdImage = (ImageView) rootView.findViewById(R.id.iv_employee_id);
        employeeIdImage.setOnClickListener(this);

        otherImagesView = (ImageView) rootView.findViewById(R.id.iv_other_images);
        otherImagesView.setOnClickListener(this);

        validateButton = (Button) rootView.findViewById(R.id.btn_validate_caf);
        validateButton.setOnClickListener(this);

        upcValidityCalendarButton = (ImageView) rootView.findViewById(R.id.ib_upc_validity_date_calendar);
        upcValidityCalendarButton.setOnClickListener(this);

        upcCalendarButton = (ImageView) rootView.findViewById(R.id.ib_upc_date_calendar);
        upcCalendarButton.setOnClickListener(this);

        officialEmailMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_email_address_official_mandatory);

        creditMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_credit_mandatory_mnp);

        personalEmailField = (EditText) rootView.findViewById(R.id.et_email_address_personal);
        officialEmailField = (EditText) rootView.findViewById(R.id.et_email_address_official);
        panNumberField = (EditText) rootView.findViewById(R.id.et_pan_no);
        existingCreditLimitField = (EditText) rootView.findViewById(R.id.et_existing_credit_limit);
        competitorCreditLimitField = (EditText) rootView.findViewById(R.id.et_competitor_credit_limit_mnp);
        lastPaidValueField = (EditText) rootView.findViewById(R.id.et_last_paid_value_mnp);
        lastPaidMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_last_paid_mandetory);
        billOptionGroup = (RadioGroup) rootView.findViewById(R.id.rg_bill_option);
        subscriberTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_subscriber_type);
        form60PanGroup = (RadioGroup) rootView.findViewById(R.id.rg_form_60_pan_no);
        form60PanLayout = (LinearLayout) rootView.findViewById(R.id.ll_form_60_pan_no);

        // Radio group changes go to helper listeners that are handed this fragment.
        subscriberTypeGroup.setOnCheckedChangeListener(new PaymentModeListener(this));
        billOptionGroup.setOnCheckedChangeListener(new BillRadioListener(this));

        // With form 60 enabled the PAN row is shown or hidden from the current radio choice;
        // otherwise the PAN row is always shown and the choice hidden.
        isForm60Enabled = checkForm60Enabled();
        if (isForm60Enabled) {
            form60PanLayout.setVisibility(View.VISIBLE);
            form60PanGroup.setOnCheckedChangeListener(new FormTypeListener(this));
            // The PAN row is the parent layout of the field, so hiding the parent hides the label
            // with it.
            LinearLayout panParent = (LinearLayout) panNumberField.getParent();
            if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_form_60) {
                panParent.setVisibility(View.GONE);
            } else if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                panParent.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout panParent = (LinearLayout) panNumberField.getParent();
            panParent.setVisibility(View.VISIBLE);
            form60PanLayout.setVisibility(View.GONE);
        }

        tariffPlanField = (EditText) rootView.findViewById(R.id.et_tariff_plan);
        tariffPlanField.setOnFocusChangeListener(this);
        schemeSpinner = (Spinner) rootView.findViewById(R.id.sp_scheme);

        waiversSelector = (MultiSelectSpinner3To6) rootView.findViewById(R.id.sWaivers);
        vasSelector = (MultiSelectSpinner3To6) rootView.findViewById(R.id.sValue_added_services);

        // Both selectors start with empty lists; with no items the title stays a single space, and
        // later calls to populateWaivers and populateVasServices refill them.
        waiverList = new ArrayList();
        populateWaivers(waiverList, false);

        vasList = new ArrayList();
        populateVasServices(vasList, false);

        authorizedSignatorySpinner = (Spinner) rootView.findViewById(R.id.sp_authorized_signatory_field);

        tariffPlanNames = new ArrayList<String>();

        consumerTariffPlanNames = new ArrayList<String>();
        corporateTariffPlanNames = new ArrayList<String>();
        flexiTariffPlanNames = new ArrayList<String>();
        schemeNames = new ArrayList<String>();
        authorizedSignatoryNames = new ArrayList<String>();
        flexiPackNames = new ArrayList<String>();
        vasNames = new ArrayList<String>();
        selectedFlexiPackTypes = new ArrayList<String>();
        billServicesNames = new ArrayList<String>();

        schemeAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, schemeNames, schemeSpinner);
        schemeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        schemeSpinner.setAdapter(schemeAdapter);
        schemeSpinner.setOnItemSelectedListener(this);

        coipMnpLayout = (LinearLayout) rootView.findViewById(R.id.ll_coip_mnp_coip);
        tariffParamsContainer = (LinearLayout) rootView.findViewById(R.id.ll_TariffPlan);

        authorizedSignatoryEmailField = (EditText) rootView.findViewById(R.id.et_authorized_signatory_email_field);
        authorizedContactField = (EditText) rootView.findViewById(R.id.et_authorized_contact_field);
        mnpLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_mnp);
        existingCreditLimitLabel = (TextView) rootView.findViewById(R.id.tv_existing_credit_limit);

        authorizedSignatoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_authorized_signatory);
        flexiLabelLayout = (LinearLayout) rootView.findViewById(R.id.ll_label_flexi);
        flexiDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_flexi_details);
        currentBillValueField = (EditText) rootView.findViewById(R.id.et_current_bill_value);
        currentBillMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_current_bill_mandetory);
        lastBillValueField = (EditText) rootView.findViewById(R.id.et_last_bill_value);
        portInCodeField = (EditText) rootView.findViewById(R.id.et_port_in_code);
        lastBillMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_last_bill_mandetory);
        subscriberAonField = (EditText) rootView.findViewById(R.id.et_subscriber_aon);
        flexiMinPacksLabel = (TextView) rootView.findViewById(R.id.tv_minflexi_packs_field);
        flexiMaxPacksLabel = (TextView) rootView.findViewById(R.id.tv_maxflexi_packs_field);
        addFlexiButton = (ImageView) rootView.findViewById(R.id.iv_add);
        addFlexiButton.setOnClickListener(this);
        flexiPacksContainer = (LinearLayout) rootView.findViewById(R.id.ll_flexi_packs_container);
        authorizedSignatoryAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, authorizedSignatoryNames, authorizedSignatorySpinner);
        authorizedSignatoryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        authorizedSignatorySpinner.setAdapter(authorizedSignatoryAdapter);
        authorizedSignatorySpinner.setOnItemSelectedListener(this);

        billServicesLayout = (LinearLayout) rootView.findViewById(R.id.ll_bill_services);
        billServicesSpinner = (Spinner) rootView.findViewById(R.id.sp_bill_services);
        billServicesAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, billServicesNames, billServicesSpinner);
        billServicesAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        billServicesSpinner.setAdapter(billServicesAdapter);
        billServicesSpinner.setOnItemSelectedListener(this);

        tariffImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_tarrif);
        imageTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_text);
        tariffEnrollImageLabel = (TextView) rootView.findViewById(R.id.tv_tarrif_enr_img);
        previousOperatorBillLabel = (TextView) rootView.findViewById(R.id.tv_prevoious_operator_bill_img);
        authorizationLetterLabel = (TextView) rootView.findViewById(R.id.tv_authorization_letter_img);
        employeeIdLabel = (TextView) rootView.findViewById(R.id.tv_employee_id_img);
        otherImagesLabel = (TextView) rootView.findViewById(R.id.tv_other_img);

        billServicesParamsLayout = (LinearLayout) rootView.findViewById(R.id.ll_bill_services_params);

        fosContainerLayout = (LinearLayout) rootView.findViewById(R.id.ll_fos);
        fosLayout = (LinearLayout) rootView.findViewById(R.id.ll_foslayout);

        personalEmailMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_email_address_personal_mandatory);

        // Circles without the tariff details configuration relabel the image captions.
        if (!activationFacade.hasValue("postpaidTariffDetailsCircle")) {
            tariffEnrollImageLabel.setText("Tariff Enrollment Form");
            otherImagesLabel.setText("Other Images");
        }

        // Read through the second facade; the same flag decides bill services, email limits and
        // which images are kept.
        crImageAndGreenBillEnabled = activationFacadeSecondary.hasValue("crImageAndGreenBill");
        activationTypeCategory = SecurePreferenceHelper.getSecureString(getActivity(), "activationTypeCategory");

        updateActivationTypeViews();

        // Only an explicit N hides the flexi section; any other value, including empty, keeps it
        // visible, and validateCaf then requires flexi packs.
        if (SecurePreferenceHelper.getSecureString(context, "isFlexi").equals("N")) {
            flexiDetailsLayout.setVisibility(View.GONE);
            flexiLabelLayout.setVisibility(View.GONE);
        }

        // Watches typed plan text for suggestions; the text is only accepted once it exactly
        // matches a list entry.
        tariffPlanField.addTextChangedListener(new AutoCompleteWatcher(this));

        AppLogger.debug("Log bill circle" + crImageAndGreenBillEnabled);

        corporateFlag = SecurePreferenceHelper.getSecureString(context, "isCorporate");

        tariffDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif_details);
        tariffPlanDetailsLabel = (TextView) rootView.findViewById(R.id.tv_tariff_plan_details);
        tariffPlanDetailsLabel.setOnClickListener(this);
        // Without the tariff details configuration the section is hidden and consent counts as
        // already given, so validateCaf does not block on it.
        if (!activationFacade.hasValue("postpaidTariffDetailsCircle")) {
            tariffDetailsLayout.setVisibility(View.GONE);
            tariffDetailsAccepted = true;
        }

        // setupFosSpinner must run before applyTypeface, which styles fosSearchField.
        setupFosSpinner();

        initJAndKViews();

        // Loading plans after the listeners are in place lets the order flow's showMessage call
        // work on fully set-up views.
        loadTariffPlans();

        applyTypeface();

        // May start a BillServicesTask, so it runs after circleCode is known.
        updateBillServicesVisibility();

        // The MNP IOIP spellings switch the credit limit wording and hide the competitor credit
        // limit marker; the existing limit also gets a watcher.
        if (activationTypeCategory.equals("MNP IOIP")
                || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"))
            isMnpIoip = true;

        if (isMnpIoip) {
            existingCreditLimitLabel.setText("Previous Operator credit limit.");
            creditMandatoryLabel.setVisibility(View.GONE);
            existingCreditLimitField.addTextChangedListener(new CreditLimitTextWatcher(this));
        }

        // Hides the three markers that validateCaf and validateSubscriberDetails check, making
        // those values optional.
        if (isNeoCrunchCircle) {
            currentBillMandatoryLabel.setVisibility(View.GONE);
            lastBillMandatoryLabel.setVisibility(View.GONE);
            lastPaidMandatoryLabel.setVisibility(View.GONE);
        }
    }

    /**
     * With the flag on, shows bill services and loads them; with it off, hides bill services and
     * the image sections that only the flag enables. COIP categories hide the tariff image rows,
     * while the individual categories also hide the employee ID image.
     */
    private void updateBillServicesVisibility() {
        try {
            if (!crImageAndGreenBillEnabled) {
                billServicesLayout.setVisibility(View.GONE);
            } else {
                billServicesLayout.setVisibility(View.VISIBLE);
                new BillServicesTask(this, (Activity) context, circleCode).execute();
            }

            if (activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National")) {
                if (!crImageAndGreenBillEnabled) {
                    tariffImageLayout.setVisibility(View.GONE);
                    imageTextLayout.setVisibility(View.GONE);
                }
            } else if (activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP") || activationTypeCategory.equals("MNP IOIP")
                    || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP")) {
                if (!crImageAndGreenBillEnabled) {
                    employeeIdImage.setVisibility(View.GONE);
                    employeeIdLabel.setVisibility(View.GONE);
                    tariffImageLayout.setVisibility(View.GONE);
                    imageTextLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Finds the connection-count and reason fields; the section is shown only for circle code 23,
     * and validateCaf checks it only when shown.
     */
    private void initJAndKViews() {

        jAndKLayout = (LinearLayout) rootView.findViewById(R.id.ll_JAndK);

        noOfConnectionField = (EditText) rootView.findViewById(R.id.et_no_Connection);
        reasonForNewConnectionField = (EditText) rootView.findViewById(R.id.et_reasonforNewConnection);
        reasonMandatoryLabel = (TextView) rootView.findViewById(R.id.iv_mandatory_reasonforNewConnection);

        if (circleCode.equalsIgnoreCase("23")) {
            jAndKLayout.setVisibility(View.VISIBLE);
        }
        // Re-reads the circle code from preferences after the visibility check.
        circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        noOfConnectionField.addTextChangedListener(new NoConnectionTextWatcher(this));
    }

    /**
     * The form60Postpaid configuration is a JSON array of circle codes; for example ["10","23"]
     * with current circle "23" returns true. An empty setting, a parse failure or no match returns
     * false.
     */
    private boolean checkForm60Enabled() {
        try {
            String currentCircle = SecurePreferenceHelper.getSecureString(context, "circleCode");
            String form60Circles = activationFacade.getConfig("form60Postpaid");
            if (form60Circles != null && !form60Circles.isEmpty()) {
                JSONArray array = JsonUtils.parseArray(form60Circles);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (currentCircle.equals(array.getString(i))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return false;
    }

    /**
     * Adds one flexi pack row at the end of flexiPacksContainer. The row's two spinners and delete
     * button are tagged with the row index, and selectedFlexiPackTypes gets a placeholder at that
     * index.
     */
    private void addFlexiPackRow() {
        try {
            int rowCount = flexiPacksContainer.getChildCount();

            // Inserting at rowCount requires the list to already hold at least rowCount entries;
            // for the third row (rowCount 2) the slot gets the text "2".
            selectedFlexiPackTypes.add(rowCount, "" + String.valueOf(rowCount));
            ArrayList<String> packTypeNames = new ArrayList<String>();
            packTypeNames.clear();
            // Each row gets its own copy of the pack type names, so adding Select below does not
            // touch flexiPackNames.
            packTypeNames.addAll(flexiPackNames);

            RelativeLayout container = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.layout_flexi_packs, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);

            Spinner flexiNameSpinner = (Spinner) container.findViewById(R.id.sp_flexi_packs);
            Spinner promoTypeSpinner = (Spinner) container.findViewById(R.id.sp_flexi_types);
            final EditText maxInstance = (EditText) container.findViewById(R.id.et_max_instance);

            // Locked against typing; validateFlexiPacks reads it as the upper limit for this row's
            // quantity.
            maxInstance.setEnabled(false);
            flexiNameSpinner.setTag("" + String.valueOf(rowCount));
            promoTypeSpinner.setTag("" + String.valueOf(rowCount));

            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.layout_custom_spinner, packTypeNames, promoTypeSpinner);
            adapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            promoTypeSpinner.setAdapter(adapter);

            // Select is inserted after the adapter is built, into the same list the adapter was
            // given.
            packTypeNames.add(0, "Select");
            // PackSpinnerListener is given the row's max instance field and both spinners so it
            // can work on this row alone.
            promoTypeSpinner
                    .setOnItemSelectedListener(new PackSpinnerListener(this, maxInstance,
                            flexiNameSpinner, promoTypeSpinner));

            flexiDeleteButton = (RelativeLayout) container.findViewById(R.id.rl_delete_btn);
            flexiDeleteButton.setVisibility(View.VISIBLE);
            flexiDeleteButton.setTag("" + String.valueOf(rowCount));
            // Each delete button keeps a listener bound to its own row container.
            flexiDeleteButton.setOnClickListener(new FlexiRemoveListener(this, container));

            // Rows are spaced 10 pixels above and below.
            flexiPacksContainer.addView(container, params);
            AppLogger.debug("Flexi Packs Count" + flexiPacksContainer.getChildCount());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Refuses a flexi pack type that mixes generations with one already chosen: a stored type
     * starting with 2G conflicts with 3G or 3G/4G, and one starting with 3G conflicts with 2G. For
     * example, stored ["2G Data", "1"] and new "3G" shows a toast, resets both spinners to Select,
     * blanks slot rowCount and returns false. It returns true when nothing conflicts and false
     * when no types are stored; it never stores the new type itself.
     */
    final boolean validateFlexiPackType(String strPromoTypeName, AdapterView<?> flexiPackSpinner,
                                        AdapterView<?> flexiPackTypeSpinner, int rowCount) {
        if (selectedFlexiPackTypes.size() > 0) {
            for (int i = 0; i < selectedFlexiPackTypes.size(); i++) {
                if (selectedFlexiPackTypes.get(i).startsWith("2G")) {
                    if (strPromoTypeName.equalsIgnoreCase("3G")
                            || strPromoTypeName.equalsIgnoreCase("3G/4G")) {
                        Toast.makeText(getActivity(),
                                "Cannot select 3G Flexi Pack with existing 2G Flexi Pack",
                                Toast.LENGTH_SHORT).show();
                        flexiPackSpinner.setSelection(0);
                        flexiPackTypeSpinner.setSelection(0);
                        selectedFlexiPackTypes.set(rowCount, "");
                        return false;

                    }
                } else if (selectedFlexiPackTypes.get(i).startsWith("3G")) {
                    if (strPromoTypeName.equalsIgnoreCase("2G")) {
                        Toast.makeText(context,
                                "Cannot select 2G Flexi Pack with existing 3G Flexi Pack",
                                Toast.LENGTH_SHORT).show();
                        flexiPackSpinner.setSelection(0);
                        flexiPackTypeSpinner.setSelection(0);
                        selectedFlexiPackTypes.set(rowCount, "");
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the packName of every flexiPacksJson entry whose packTypeId equals packType,
     * ignoring case. Entries missing either key are logged and skipped; an empty or null pack list
     * gives an empty list.
     */
    public ArrayList<String> getFlexiPackNamesByType(String packType) {
        ArrayList<String> flexiPackNames = new ArrayList<String>();

        if (flexiPacksJson != null && !flexiPacksJson.isEmpty()) {
            for (int i = 0; i < flexiPacksJson.length(); i++) {
                try {
                    JSONObject jsonObject = flexiPacksJson.getJSONObject(i);

                    if (jsonObject.get("packTypeId").toString().equalsIgnoreCase(packType)) {
                        flexiPackNames.add(jsonObject.get("packName").toString());
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
        return flexiPackNames;
    }

    /**
     * Finds the pack with the given name and type id, ignoring case; an empty packTypeId matches
     * on name alone. With no match it returns the last entry examined, or a new empty object when
     * the pack list is empty.
     */
    public JSONObject getFlexiPackByName(String flexiPackName, String packTypeId) {
        JSONObject jsonObject = new JSONObject();
        if (flexiPacksJson != null && !flexiPacksJson.isEmpty()) {
            for (int i = 0; i < flexiPacksJson.length(); i++) {
                try {
                    jsonObject = flexiPacksJson.getJSONObject(i);
                    if (jsonObject.get("packName").toString().equalsIgnoreCase(flexiPackName)
                            && jsonObject.get("packTypeId").toString().equalsIgnoreCase(packTypeId)) {
                        return jsonObject;
                    } else if (jsonObject.get("packName").toString()
                            .equalsIgnoreCase(flexiPackName) && "".equals(packTypeId)) {
                        return jsonObject;
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Blanks the four id keys that showMessage and the spinners write, so buildCafRequest sees
     * nothing from an earlier form.
     */
    public void clearStoredTariffIds() {
        SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", "");
        SecurePreferenceHelper.saveSecureString(context, "schemeId", "");
        SecurePreferenceHelper.saveSecureString(context, "promoId", "");
        SecurePreferenceHelper.saveSecureString(context, "waiverId", "");
    }

    /**
     * Turns each flexi pack row into a FlexiPackData request and returns them as
     * {"FlexiElementVO":[...]}. The selected type name is mapped to a type id through
     * flexiTypeIds, and the pack is found by that id and the selected pack name. With no rows it
     * returns an empty object.
     */
    public JSONObject buildFlexiElementList() {
        JSONObject flexiParentFormElement = new JSONObject();
        try {
            JSONArray formElementArray = new JSONArray();

            if (flexiPacksContainer.getChildCount() > 0) {
                for (int i = 0; i < flexiPacksContainer.getChildCount(); i++) {

                    RelativeLayout root = (RelativeLayout) flexiPacksContainer.getChildAt(i);
                    // Every row is a RelativeLayout whose first child is a LinearLayout of element
                    // rows; in each element row, the control sits at child index 2.
                    LinearLayout main = (LinearLayout) root.getChildAt(0);

                    LinearLayout firstElement = (LinearLayout) main.getChildAt(0);
                    LinearLayout secondElement = (LinearLayout) main.getChildAt(1);
                    LinearLayout thirdElement = (LinearLayout) main.getChildAt(2);

                    Spinner flexiPackType = (Spinner) firstElement.getChildAt(2);
                    Spinner promoPackType = (Spinner) secondElement.getChildAt(2);

                    EditText promoPackQuantity = (EditText) thirdElement.getChildAt(2);

                    String packTypeName = flexiPackType.getSelectedItem().toString();
                    String packType = flexiTypeIds.get(packTypeName);
                    JSONObject jsonObject = getFlexiPackByName(promoPackType.getSelectedItem().toString(), packType);
                    // A row whose pack is missing packId or packTypeId throws here and ends the
                    // loop; rows already collected are not added to the result.
                    String strPackId = jsonObject.get("packId").toString();
                    String  strPackTypeId = jsonObject.get("packTypeId").toString();

                    AppLogger.debug("PackId" + strPackId);
                    AppLogger.debug("packTypeId" + strPackTypeId);

                    // A failure while building one pack is logged and that pack is left out, while
                    // the loop goes on to the next row.
                    try {
                        FlexiPackData flexiPackData = new FlexiPackData();
                        flexiPackData.setFlexiPackId(strPackId.trim());
                        flexiPackData.setQuantity(promoPackQuantity.getText().toString().trim());
                        flexiPackData.setFlexiPackName(promoPackType.getSelectedItem().toString().trim());
                        flexiPackData.setFlexiType(strPackTypeId.trim());

                        formElementArray.put(flexiPackData.getRequest());

                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }

                }
                flexiParentFormElement.put("FlexiElementVO", formElementArray);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }
        return flexiParentFormElement;
    }

    /**
     * Sets the visibility of the MNP, corporate and signatory sections from the stored activation
     * type category. COIP and MNP COIP also start an AuthSignatory lookup; a null or empty
     * category changes nothing.
     */
    public void updateActivationTypeViews() {
        String strActivationTypeCategory = SecurePreferenceHelper.getSecureString(getActivity(),
                "activationTypeCategory");
        AppLogger.debug("***activationTypeCategory: " + strActivationTypeCategory);

        if (strActivationTypeCategory != null && !strActivationTypeCategory.equals("")) {

            if (strActivationTypeCategory.equals("Individual")
                    ||strActivationTypeCategory.equals("IOIP")) {

                mnpLayout.setVisibility(View.GONE);
                coipMnpLayout.setVisibility(View.GONE);
                authorizedSignatoryLayout.setVisibility(View.GONE);

            } else if (strActivationTypeCategory.equals("COIP")) {

                new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "AuthSignatory").execute();

                coipMnpLayout.setVisibility(View.VISIBLE);
                authorizedSignatoryLayout.setVisibility(View.VISIBLE);
                mnpLayout.setVisibility(View.GONE);

            } else if(strActivationTypeCategory.equals("MNP IOIP")
                    || strActivationTypeCategory.equals("MNP IOIP National")
                    || strActivationTypeCategory.equals("MNP_IOIP")) {
                mnpLayout.setVisibility(View.VISIBLE);
                coipMnpLayout.setVisibility(View.GONE);
                authorizedSignatoryLayout.setVisibility(View.GONE);

            } else if (strActivationTypeCategory.equals("MNP COIP")
                    || strActivationTypeCategory.equals("MNP COIP National")) {
                new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "AuthSignatory").execute();

                coipMnpLayout.setVisibility(View.VISIBLE);
                mnpLayout.setVisibility(View.VISIBLE);
                authorizedSignatoryLayout.setVisibility(View.VISIBLE);

            }

            // The official email marker is hidden only for Individual and IOIP, matching the rule
            // in validateCaf that every other category must give an official email.
            if (strActivationTypeCategory.equals("Individual") 
                    || strActivationTypeCategory.equals("IOIP")) {
                officialEmailMandatoryLabel.setVisibility(View.GONE);

            } else {
                officialEmailMandatoryLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads Roboto-Regular from the app assets on every call and applies it to the text inputs and
     * the subscriber type radio buttons.
     */
    private void applyTypeface() {

        Typeface customTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "Fonts/Roboto-Regular.ttf");

        personalEmailField.setTypeface(customTypeface);
        officialEmailField.setTypeface(customTypeface);
        panNumberField.setTypeface(customTypeface);
        authorizedSignatoryEmailField.setTypeface(customTypeface);
        authorizedContactField.setTypeface(customTypeface);
        currentBillValueField.setTypeface(customTypeface);
        subscriberAonField.setTypeface(customTypeface);
        lastBillValueField.setTypeface(customTypeface);
        portInCodeField.setTypeface(customTypeface);
        fosSearchField.setTypeface(customTypeface);

        RadioButton prepaidRadioButton = (RadioButton) rootView.findViewById(R.id.rb_prepaid);
        RadioButton postpaidRadioButton = (RadioButton) rootView.findViewById(R.id.rb_postpaid);

        prepaidRadioButton.setTypeface(customTypeface);
        postpaidRadioButton.setTypeface(customTypeface);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure: it focuses the field where
     * there is one, shows a toast and returns false. Most checks are gated on view visibility, so
     * they follow the sections that initViews and the listeners show or hide. It returns true only
     * when every check passes and the tariff details were accepted.
     */
    public boolean validateCaf() {
        // 1. EMAIL VALIDATIONS
        if ((activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP")
                || activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") 
                || activationTypeCategory.equals("MNP_IOIP"))
                && crImageAndGreenBillEnabled
                && billServicesSpinner.getSelectedItem() != null
                && !billServicesSpinner.getSelectedItem().equals("Select") &&
                personalEmailField != null &&
                personalEmailField.getText().toString().trim().equals("")) {
            // Personal email is required only for the individual categories, when bill services
            // are enabled and a real bill service is picked.
            personalEmailField.requestFocus();
            Toast.makeText(context,
                    "Personal Email Address should not empty.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (personalEmailField != null) {
            if (!personalEmailField.getText().toString().trim().equals("")
                    && !personalEmailField
                    .getText()
                    .toString()
                    .trim()
                    .matches(
                            "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
                personalEmailField.requestFocus();
                Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The 40-character limit applies only while crImageAndGreenBillEnabled is false.
            if (!crImageAndGreenBillEnabled && !personalEmailField.getText().toString().trim().equals("")
                    && personalEmailField.getText().toString().trim().length() > 40) {
                personalEmailField.requestFocus();
                Toast.makeText(context, "Personal email address cannot be greater than 40.",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Official email may be empty only for Individual and IOIP; MNP IOIP still requires it.
        if (officialEmailField != null) {
            if (officialEmailField.getText().toString().trim().equals("")
                    && !activationTypeCategory.equals("Individual") && !activationTypeCategory.equals("IOIP")) {
                officialEmailField.requestFocus();
                Toast.makeText(context, "Official email address cannot be empty.",
                        Toast.LENGTH_SHORT).show();
                return false;

            } else if (officialEmailField != null) {
                String emailText = officialEmailField.getText().toString().trim();
                if (emailText.length() > 0) {
                    if (!emailText
                            .matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
                        officialEmailField.requestFocus();
                        Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                if (!officialEmailField.getText().toString().trim().equals("")
                        && !crImageAndGreenBillEnabled && officialEmailField.getText().toString().trim().length() > 40) {
                    officialEmailField.requestFocus();
                    Toast.makeText(context,
                            "Official email address cannot be greater than 40.",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // 2. PAN NO.
        if (panNumberField != null) {
            // With form 60 enabled the PAN is checked only when the PAN option is picked; without
            // it a PAN is always required.
            if (isForm60Enabled) {
                if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                    if (panNumberField.getText().toString().trim().equals("")) {
                        panNumberField.requestFocus();
                        Toast.makeText(context, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        // After upper-casing, five letters, four digits and one letter are
                        // required; for example abcde1234f becomes ABCDE1234F and passes.
                        String PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
                        String text = panNumberField.getText().toString().trim().toUpperCase();
                        Pattern pattern = Pattern.compile(PATTERN);
                        Matcher matcher = pattern.matcher(text);
                        if (!matcher.matches()) {
                            panNumberField.requestFocus();
                            Toast.makeText(context, "PAN no is not valid.", Toast.LENGTH_LONG)
                                    .show();
                            return false;
                        }
                    }
                }
            } else {
                if (panNumberField.getText().toString().trim().equals("")) {
                    panNumberField.requestFocus();
                    Toast.makeText(context, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    String PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
                    String text = panNumberField.getText().toString().trim().toUpperCase();
                    Pattern pattern = Pattern.compile(PATTERN);
                    Matcher matcher = pattern.matcher(text);
                    if (!matcher.matches()) {
                        panNumberField.requestFocus();
                        Toast.makeText(context, "PAN no is not valid.", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        }

        // The plan field must hold text other than the Select placeholder whenever it is shown.
        if (tariffPlanField.getVisibility() == View.VISIBLE) {
            if (tariffPlanField.getText() == null
                    || tariffPlanField.getText().toString().isEmpty()
                    || tariffPlanField.getText().toString().equals("Select")) {
                tariffPlanField.requestFocus();
                Toast.makeText(context, "Please select tariff plan", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // Runs whether or not the field is shown; text not found exactly in the active plan list
        // fails, and the field is cleared.
        if (!isTariffPlanValid()) {
            Toast.makeText(context, "Please select Valid Tarrif Plan", Toast.LENGTH_SHORT).show();
            tariffPlanField.requestFocus();
            tariffPlanField.setText("");
            return false;
        }

        // A shown scheme spinner must have a real choice; the Select entry counts as none.
        if (schemeSpinner.getVisibility() == View.VISIBLE) {
            if (schemeSpinner.getSelectedItem() == null
                    || schemeSpinner.getSelectedItem().toString().isEmpty()
                    || schemeSpinner.getSelectedItem().equals("Select")) {

                schemeSpinner.requestFocus();
                Toast.makeText(context, "Please select Scheme", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // *** Validate BillService ***//
        if (billServicesLayout.getVisibility() == View.VISIBLE && !validateBillServiceParams()) {
            // Bill service parameter rows are checked only while the bill services section is
            // shown.
            return false;
        }
        // *** Validate COIP MNP Layout ***//
        if (coipMnpLayout.getVisibility() == View.VISIBLE) {
            // Corporate forms need a real authorized signatory choice when the spinner is shown.
            if (authorizedSignatorySpinner.getVisibility() == View.VISIBLE && (authorizedSignatorySpinner.getSelectedItem() == null
                            || authorizedSignatorySpinner.getSelectedItem().toString().isEmpty()
                            || authorizedSignatorySpinner.getSelectedItem().toString().equals("Select"))) {

                authorizedSignatorySpinner.requestFocus();
                Toast.makeText(context, "Please select authorized signatory",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (coipMnpLayout.getVisibility() == View.VISIBLE) {
            // The signatory email must be present and match the same pattern as the other emails;
            // the 40-character cap applies only with the flag off.
            if (authorizedSignatoryEmailField.getVisibility() == View.VISIBLE) {
                if (authorizedSignatoryEmailField.getText().toString()
                        .trim().isEmpty()) {
                    authorizedSignatoryEmailField.requestFocus();
                    Toast.makeText(context,
                            "Please enter authorized signatory email address.",
                            Toast.LENGTH_LONG).show();
                    return false;

                } else if (!authorizedSignatoryEmailField.getText().toString()
                        .trim()
                        .matches(
                                "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
                    authorizedSignatoryEmailField.requestFocus();
                    Toast.makeText(context,
                            "Invalid authorized signatory email address",
                            Toast.LENGTH_SHORT).show();
                    return false;

                } else if (!crImageAndGreenBillEnabled && authorizedSignatoryEmailField.getText().toString()
                        .trim().length() > 40) {
                    authorizedSignatoryEmailField.requestFocus();
                    Toast.makeText(
                            context,
                            "Authorized signatory email address cannot be greater than 40",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        if (coipMnpLayout.getVisibility() == View.VISIBLE) {
            // The contact must be exactly 10 characters after trimming; its characters are not
            // checked here.
            if (authorizedContactField.getVisibility() == View.VISIBLE) {
                if (authorizedContactField != null) {
                    if (authorizedContactField.getText().toString().trim().equals("")) {
                        authorizedContactField.requestFocus();
                        Toast.makeText(context,
                                "Authorized Contact number cannot be empty.",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                if (authorizedContactField.getText().toString().trim().length() != 10) {
                    authorizedContactField.requestFocus();
                    Toast.makeText(context,
                            "Please enter 10 digit Authorized Contact number.",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // The current bill value is required only when the MNP section, its row and its mandatory
        // marker are all visible, so circles that hide the marker may leave it empty.
        View currentBillParent = (View) currentBillValueField.getParent();

        if (mnpLayout.getVisibility() == View.VISIBLE
                && currentBillParent.getVisibility() == View.VISIBLE
                && currentBillMandatoryLabel.getVisibility() == View.VISIBLE) {
            if (currentBillValueField.getText().toString() == null
                    || currentBillValueField.getText().toString().trim().isEmpty()) {
                currentBillValueField.requestFocus();
                Toast.makeText(context, "Please enter current bill value", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // Empty fails with wording chosen by isMnpIoip; otherwise the text is parsed as a number,
        // and below 100 fails, so 99 is refused and 100 accepted.
        View creditLayout = (View) existingCreditLimitField.getParent();

        if (mnpLayout.getVisibility() == View.VISIBLE
                && creditLayout.getVisibility() == View.VISIBLE) {
            if (existingCreditLimitField.getText().toString() == null
                    || existingCreditLimitField.getText().toString().trim().isEmpty()) {
                existingCreditLimitField.requestFocus();
                if (isMnpIoip) {
                    Toast.makeText(context,
                            "Please enter Previous Operator credit limit.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Please enter Existing credit limit.",
                            Toast.LENGTH_LONG).show();
                }
                return false;

            } else if (existingCreditLimitField.getText().toString() != null
                    || !existingCreditLimitField.getText().toString().trim().isEmpty()) {
                if (Long.parseLong(existingCreditLimitField.getText()
                        .toString()) < 100) {
                    existingCreditLimitField.requestFocus();
                    if (isMnpIoip) {
                        Toast.makeText(context,
                                "Previous Operator credit limit must be greater than 100.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,
                                "Existing credit limit must be greater than 100.",
                                Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }
        }

        // An empty competitor limit passes for an MNP IOIP postpaid subscriber without a bill, or
        // whenever creditMandatoryLabel is hidden, as initViews does for MNP IOIP.
        View competitorLayout = (View) competitorCreditLimitField.getParent();
        if (mnpLayout.getVisibility() == View.VISIBLE
                && competitorLayout.getVisibility() == View.VISIBLE) {
            if (competitorCreditLimitField.getText().toString() == null
                    || competitorCreditLimitField.getText().toString().trim().isEmpty()) {

                if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid
                        && billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill &&
                        isMnpIoip)
                    AppLogger.debug("Case of sub : postpaid , bill : without bill ," +
                            "activationType : MNP ");    
                else if (creditMandatoryLabel.getVisibility() == View.VISIBLE) {
                    competitorCreditLimitField.requestFocus();
                    Toast.makeText(context, "Please enter competitor credit limit.", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        // A competitor limit that was entered must be at least 100, whether or not it was
        // required.
        if (mnpLayout.getVisibility() == View.VISIBLE
                && competitorLayout.getVisibility() == View.VISIBLE
                && competitorCreditLimitField.getText().toString() != null
                && !competitorCreditLimitField.getText().toString().trim().isEmpty()) {
            if (Long.parseLong(competitorCreditLimitField.getText()
                    .toString()) < 100) {
                competitorCreditLimitField.requestFocus();
                Toast.makeText(
                        context,
                        "Competitor credit limit must be greater than 100.",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // *** Validate Tarrif Params ***//
        if (!validateTariffParams()) {
            // Every tariff parameter row must be filled, whatever the category.
            return false;
        }
        // *** Validate Subscriber Details ***//
        if (mnpLayout.getVisibility() == View.VISIBLE) {
            // AON, last bill, last paid, port-in code and the previous bill image apply only when
            // the MNP section is shown.
            if (!validateSubscriberDetails()) {
                return false;
            }
        }
        // *** Validate FOS Code ***//
        if(fosSpinner.getSelectedItem().toString().isEmpty()
                || (fosSpinner.getSelectedItem().equals("Select"))) {
            // The FOS list begins with only Select, so the user has to search and pick a FOS
            // before the form can pass.
            fosSpinner.requestFocus();
            Toast.makeText(context, "Please Select Fos Code .", Toast.LENGTH_SHORT).show();
            return false;
        }

        // *** Validate Flexi Packs ***//
        if (flexiDetailsLayout.getVisibility() == View.VISIBLE
                && flexiLabelLayout.getVisibility() == View.VISIBLE) {
            // Flexi packs are checked only when both flexi layouts are visible, which initViews
            // decides from the isFlexi preference.
            if (!validateFlexiPacks()) {
                return false;
            }
        }

        // For the COIP categories the tariff enrollment image is required unless the circle uses
        // the tariff details section, and the employee ID image is always required.
        if ((activationTypeCategory.equals("COIP")
                || activationTypeCategory.equals("MNP COIP")
                || activationTypeCategory.equals("MNP COIP National"))) {

            if (activationFacadeSecondary.hasValue("postpaidTariffDetailsCircle")
                    || !tariffEnrolImageBase64.equals("")) {
            } else {
                Toast.makeText(context, "Please Capture Tarrif enrollment form image.",
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            if (employeeIdBase64.equals("")) {
                Toast.makeText(context, "Please Capture Employee ID image.",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {

            // The individual categories need the tariff enrollment image only when the circle has
            // no tariff details section.
            if ((activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP")
                    || activationTypeCategory.equals("MNP IOIP")
                    || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"))
                    && !activationFacadeSecondary.hasValue("postpaidTariffDetailsCircle")) {
                if (tariffEnrolImageBase64.equals("")) {
                    Toast.makeText(context, "Please Capture Tariff enrollment form image.",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // The connection count must parse to 0 through 5, and any non-zero count needs a reason;
        // for example 3 with an empty reason fails.
        if (jAndKLayout.getVisibility() == View.VISIBLE) {

            String strNoOfConnection = noOfConnectionField.getText().toString();

            if (noOfConnectionField.getText().toString().trim().isEmpty()) {
                noOfConnectionField.requestFocus();
                Toast.makeText(context, "Please Enter No of Connection .", Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else if (Integer.parseInt(strNoOfConnection) < 0 || Integer.parseInt(strNoOfConnection) >= 6) {
                noOfConnectionField.requestFocus();
                Toast.makeText(context,
                        "No of connection should be between 0 to 5.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (Integer.parseInt(strNoOfConnection) != 0 &&
                    reasonForNewConnectionField.getText().toString().trim().isEmpty()) {
                reasonForNewConnectionField.requestFocus();
                Toast.makeText(context, "Please enter Reason for new connection",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Dates are parsed as dd/MM/yyyy in GMT and turned into epoch seconds; text that will not
        // parse is logged and leaves the value at 0.
        Long upcDateSeconds = new Long(0);
        Long upcValiditySeconds = new Long(0);
        Long selectedDate = new Long(0);
        Long currentDateSeconds = new Long(0);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            currentDateSeconds = new Date().getTime();
            currentDateSeconds = (currentDateSeconds / 1000);
            AppLogger.debug("current date", "" + currentDateSeconds);

            if (!upcDateField.getText().toString().equals("")) {
                upcDateSeconds = sdf.parse(upcDateField.getText().toString()).getTime();
                upcDateSeconds = upcDateSeconds / 1000;
            }

            if (!upcValidityDateField.getText().toString().equals("")) {
                upcValiditySeconds = sdf.parse(upcValidityDateField.getText().toString())
                        .getTime();
                upcValiditySeconds = upcValiditySeconds / 1000;
            }
        } catch (ParseException e) {
            AppLogger.errorWithThrowable(e);
        }

        // Whole days between the two dates; for example 01/01/2024 and 16/01/2024 differ by
        // 1296000 seconds, which is 15 days.
        long difference = (upcValiditySeconds - upcDateSeconds) / 60 / 60 / 24;

        if (mnpLayout.getVisibility() == View.VISIBLE && upcDateField.getText().toString().equals("")) {
            upcDateField.requestFocus();
            Toast.makeText(getActivity(), "Please enter upc date", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mnpLayout.getVisibility() == View.VISIBLE && upcValidityDateField.getText().toString().equals("")) {
            upcValidityDateField.requestFocus();
            Toast.makeText(getActivity(), "Please enter upc validity date",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A UPC date later than now fails; a date of today is midnight GMT and so passes.
        if (mnpLayout.getVisibility() == View.VISIBLE && upcDateSeconds > currentDateSeconds) {
            upcDateField.requestFocus();
            Toast.makeText(getActivity(), "Future date not allowed,Please select valid date",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A validity date earlier than now fails; today's date is midnight GMT, already past, so
        // the earliest passing validity date is tomorrow.
        if (mnpLayout.getVisibility() == View.VISIBLE && upcValiditySeconds < currentDateSeconds) {
            Toast.makeText(getActivity(), "Past validity date not allowed,Please select valid date",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A gap equal to the configured day count passes; only a larger gap fails.
        if (mnpLayout.getVisibility() == View.VISIBLE && upcValidityDays != null && !upcValidityDays.isEmpty()
                && difference > Long.parseLong(upcValidityDays)) {
            Toast.makeText(getActivity(), "Date should not greater than 15 days",
                    Toast.LENGTH_SHORT).show();
            return false;

        } else if (!tariffDetailsAccepted) {

            Toast.makeText(getActivity(), "Please view and accept Tariff Plan details ",
                    Toast.LENGTH_SHORT).show();
            return false;

        } else {
            return true;
        }
    }

    /**
     * Checks the MNP subscriber fields in order: AON present and at least 1, last bill and last
     * paid values when their markers show, port-in code present and well formed, and the previous
     * operator bill image for an MNP IOIP postpaid subscriber with a bill. Text that fails to
     * parse, such as a non-numeric AON, is logged and gives false.
     */
    private boolean validateSubscriberDetails() {
        try {
            long aon = 0;
            String aonText = subscriberAonField.getText().toString();
            if (aonText != null && !aonText.isEmpty()) {
                aon = Long.parseLong(aonText);
            }
            if (subscriberAonField.getText().toString() == null
                    || subscriberAonField.getText().toString().trim().isEmpty()) {
                subscriberAonField.requestFocus();
                Toast.makeText(context, "Please enter subscriber AON", Toast.LENGTH_LONG).show();
                return false;

            } else if (aon < 1) {
                subscriberAonField.requestFocus();
                Toast.makeText(context, "Please enter subscriber AON must be greater than 0",
                        Toast.LENGTH_LONG).show();
                return false;

            } else if (lastBillMandatoryLabel.getVisibility() == View.VISIBLE
                    && (lastBillValueField.getText().toString() == null
                    || lastBillValueField.getText().toString().trim().isEmpty())) {
                lastBillValueField.requestFocus();
                Toast.makeText(context, "Please enter last bill value", Toast.LENGTH_LONG).show();
                return false;

            } else if (lastPaidMandatoryLabel.getVisibility() == View.VISIBLE
                    && (lastPaidValueField.getText().toString() == null
                    || lastPaidValueField.getText().toString().trim().isEmpty())) {
                lastPaidValueField.requestFocus();
                Toast.makeText(context, "Please enter last paid value",
                        Toast.LENGTH_LONG).show();
                return false;

            } else {
                String strPortInCode = portInCodeField.getText().toString();

                if (portInCodeField.getText().toString() == null ||
                        portInCodeField.getText().toString().trim().isEmpty()) {
                    portInCodeField.requestFocus();
                    Toast.makeText(context, "Please enter port in code", Toast.LENGTH_LONG).show();
                    return false;
                }
                // *** Validation for Port IN Code *** //
                if (!strPortInCode.matches("^[A-Z1-9]{2}[1-9]{6}$")) {
                    portInCodeField.requestFocus();
                    Toast.makeText(getActivity(), "Please enter valid port in code",
                            Toast.LENGTH_SHORT).show();
                    return false;

                } else if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid
                        && billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill
                        && previousOperatorBillBase64.trim().equals("") && isMnpIoip) {
                    Toast.makeText(getActivity(), "Please select previous operator bill image",
                            Toast.LENGTH_SHORT).show();
                    return false;

                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return false;
    }

    /**
     * Each tariff parameter row must be non-empty. A row named Delivery email ID, ignoring case,
     * must also be at most 100 characters and match the email pattern. It stops at the first
     * failing row, and an empty container passes.
     */
    private boolean validateTariffParams() {
        allTariffParamsValid = true;
        for (int i = 0; i < tariffParamsContainer.getChildCount(); i++) {
            View tariffParamChild = tariffParamsContainer.getChildAt(i);

            EditText tariffParamDoxCode = (EditText) tariffParamChild.findViewById(R.id.et_tariffParamDoxCode);
            TextView tariffParamName = (TextView) tariffParamChild.findViewById(R.id.tv_tariffParamName);

            if (tariffParamDoxCode.getText().toString().trim().equalsIgnoreCase("")) {
                allTariffParamsValid = false;
                Toast.makeText(context, "Enter " + tariffParamName.getText().toString(),
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (!tariffParamName.getText().toString().trim()
                    .equalsIgnoreCase("")
                    && tariffParamName.getText().toString()
                    .equalsIgnoreCase("Delivery email ID")) {
                if (tariffParamDoxCode.getText().toString().trim().length() > 100) {
                    tariffParamDoxCode.requestFocus();
                    Toast.makeText(context,
                            "Delivery email address cannot be greater than 100",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!tariffParamDoxCode.getText().toString().trim()
                        .matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
                    allTariffParamsValid = false;
                    Toast.makeText(context,
                            "Invalid Delivery email address",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return allTariffParamsValid;
    }

    /**
     * Same checks as validateTariffParams for the bill service parameter rows; empty rows fail and
     * Delivery email ID rows must be a valid email of at most 100 characters.
     */
    private boolean validateBillServiceParams() {
        for (int i = 0; i < billServicesParamsLayout.getChildCount(); i++) {
            View billServiceChild = billServicesParamsLayout.getChildAt(i);

            EditText billServParamDoxCode = (EditText) billServiceChild.findViewById(R.id.et_bill_serv_param_dox_code);
            TextView billServParamName = (TextView) billServiceChild.findViewById(R.id.tv_bill_serv_param_name);

            if (billServParamDoxCode.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(context, "Enter " + billServParamName.getText().toString(),
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (!billServParamName.getText().toString().trim().equalsIgnoreCase("")
                    && billServParamName.getText().toString().equalsIgnoreCase("Delivery email ID")) {
                if (billServParamDoxCode.getText().toString().trim().length() > 100) {
                    billServParamDoxCode.requestFocus();
                    Toast.makeText(context, "Delivery email address cannot be greater than 100",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!billServParamDoxCode.getText().toString().trim()
                        .matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
                    Toast.makeText(context, "Invalid Delivery email address", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Needs flexi pack limits from the chosen plan and at least one row. Each row needs a type, a
     * pack, a quantity that is neither empty nor 0, a max instance value and a quantity no larger
     * than that value. The quantities are then summed against minFlexiPacks and maxFlexiPacks,
     * inclusive; with min 2 and max 4, rows of 1 and 2 pass while rows of 3 and 2 fail.
     */
    private boolean validateFlexiPacks() {

        if (flexiMinPacksLabel.getText().toString().trim().equals("")
                && flexiMaxPacksLabel.getText().toString().trim().equals("")) {
            Toast.makeText(context, "Please Select Tariff plan with valid Flexi Packs",
                    Toast.LENGTH_LONG).show();
            return false;

        } else {
            if (flexiPacksContainer.getChildCount() > 0) {
                int totalPackQuantity = 0;
                for (int i = 0; i < flexiPacksContainer.getChildCount(); i++) {

                    RelativeLayout root = (RelativeLayout) flexiPacksContainer.getChildAt(i);
                    LinearLayout main = (LinearLayout) root.getChildAt(0);

                    LinearLayout firstElement = (LinearLayout) main.getChildAt(0);
                    LinearLayout secondElement = (LinearLayout) main.getChildAt(1);
                    LinearLayout thirdElement = (LinearLayout) main.getChildAt(2);
                    // The fourth element row holds the read-only max instance field filled when a
                    // pack type is chosen.
                    LinearLayout fourthElement = (LinearLayout) main.getChildAt(3);

                    Spinner flexiPackType = (Spinner) firstElement.getChildAt(2);
                    Spinner flexiPacks = (Spinner) secondElement.getChildAt(2);
                    EditText packQuantity = (EditText) thirdElement.getChildAt(2);
                    EditText maxInstance = (EditText) fourthElement.getChildAt(2);


                    String strPackQuantity = packQuantity.getText().toString().trim();
                    String strMaxInstance = maxInstance.getText().toString().trim();


                    if (flexiPackType.getSelectedItem().toString().trim().equals("Select")
                            || flexiPackType.getSelectedItem().toString().trim().equals("")) {
                        flexiPackType.requestFocus();
                        Toast.makeText(context, "Please Select Flexi Types", Toast.LENGTH_LONG)
                                .show();
                        return false;
                    } else if (flexiPacks.getSelectedItem().toString().trim().equals("Select")
                            || flexiPacks.getSelectedItem().toString().trim().equals("")) {
                        flexiPacks.requestFocus();
                        Toast.makeText(context, "Please Select Flexi Packs", Toast.LENGTH_LONG)
                                .show();
                        return false;
                    } else if (strPackQuantity.equals("")) {
                        packQuantity.requestFocus();
                        Toast.makeText(context, "Please Enter Quantity", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (strPackQuantity.equals("0")) {
                        packQuantity.requestFocus();
                        Toast.makeText(context, "Please Enter Quantity more than 0",
                                Toast.LENGTH_LONG).show();
                        return false;
                    } else if (strMaxInstance.equals("")) {
                        flexiPackType.requestFocus();
                        Toast.makeText(context, "Please select Flexi Type with Max Instance",
                                Toast.LENGTH_LONG).show();
                        return false;
                    } else if (Integer.parseInt(strPackQuantity) > Integer.parseInt(strMaxInstance)) {
                        packQuantity.requestFocus();
                        Toast.makeText(context,
                                "Please Enter Quantity less than Max Instance", Toast.LENGTH_LONG)
                                .show();
                        return false;
                    }

                    // Only rows that passed every check above reach the sum.
                    totalPackQuantity = totalPackQuantity + Integer.parseInt(strPackQuantity);


                }
                if (totalPackQuantity < Integer.parseInt(minFlexiPacks)) {
                    Toast.makeText(
                            context,
                            "Total Quantity should be more than minimum Flexi Packs to be selected",
                            Toast.LENGTH_LONG).show();
                    return false;
                } else if (totalPackQuantity > Integer.parseInt(maxFlexiPacks)) {
                    Toast.makeText(
                            context,
                            "Total Quantity should be less than maximum Flexi Packs to be selected",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            } else {
                Toast.makeText(context, "Please Add Flexi Packs", Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }

    @TargetApi(16)
    @Override
    public void onClick(View v) {
        // Every clickable view set up in initViews lands here and is told apart by view id.
        switch (v.getId()) {
            case R.id.fos_search_btn:
                String strValue = fosSearchField.getText().toString();
                if (!strValue.equals("")) {
                    // Searching needs non-empty text; the FosListTask runs with the circle and
                    // retailer codes.
                    new FosListTask(this, (Activity) context, circleCode, retailerCode, fosSearchField.getText().toString()).execute();
                } else {
                    Toast.makeText(context, "Please enter Value", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_tarrif_enrollment_form:
                // The number passed chooses which image slot the result fills (see captureAction).
                launchImageCapture(1);
                break;

            case R.id.iv_add:
                // Rows can be added only after flexi types have been loaded into flexiTypesJson.
                if (flexiTypesJson.length() > 0) {
                    addFlexiPackRow();
                    Toast.makeText(getActivity(), "Flexi Pack Added", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "No Flexi Pack Types Available.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_print_json:
                // Builds cafFormJson and logs it without sending anything.
                buildCafRequest();
                break;

            case R.id.btn_validate_caf:
                // The guard keeps a second tap from starting another validation while one is in
                // flight.
                if (!validationInProgress) {
                    validationInProgress = true;
                    // The button is disabled and enabled again within this call; after a passing
                    // validation only validationInProgress holds off repeats until showMessage
                    // clears it.
                    validateButton.setEnabled(false);
                    if (validateCaf()) {
                        buildCafRequest();
                        // ValidateCafTask gets the request just built and the plan name as typed.
                        new ValidateCafTask(this, getActivity(), cafFormJson, true,
                                tariffPlanField.getText().toString()).execute();
                    } else {
                        validationInProgress = false;
                    }
                    validateButton.setEnabled(true);
                }
                break;

            case R.id.tv_tariff_plan_details:
                // Details are shown only for a plan found in the active list, using the
                // tariffPlanId that showMessage stored. This fragment is passed as the dialog's
                // callback, and setSuccess is the method that records the answer.
                if (isTariffPlanValid()) {
                    String transactionId = SecurePreferenceHelper.getSecureString(context, "transactionId");
                    String strTariffPlanId = SecurePreferenceHelper.getSecureString(getActivity(),
                            "tariffPlanId");
                    TariffDetailsDialog dialog = new TariffDetailsDialog(getActivity(), this, circleCode,
                            transactionId, strTariffPlanId);

                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    tariffPlanField.requestFocus();
                    Toast.makeText(context, "Please select Valid tarrif Plan to view tarrif details",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ib_upc_date_calendar:
                // The date picker writes the chosen date into the given field.
                DatePickerFragment upcDatePickerFragment = new DatePickerFragment(getActivity(),
                        upcDateField,"fromMNP");
                upcDatePickerFragment.show(getFragmentManager(), "datePicker");
                break;

            case R.id.ib_upc_validity_date_calendar:
                DatePickerFragment upcValidityDatePickerFragment = new DatePickerFragment(
                        getActivity(), upcValidityDateField,"fromMNP");
                upcValidityDatePickerFragment.show(getFragmentManager(), "datePicker");
                break;

            case R.id.iv_previous_operator_bill:
                launchImageCapture(2);
                break;

            case R.id.iv_other_images:
                launchImageCapture(5);
                break;

            case R.id.iv_authorization_letter:
                launchImageCapture(3);
                break;

            case R.id.iv_employee_id:
                launchImageCapture(4);
                break;
            default:
                break;
        }
    }

     /**
      * Shows an OK-only dialog whose button handler, AuthFragmentOpener, receives the isAction
      * flag to act on.
      */
     void showConfirmDialog(String message, boolean isAction) {
        try {
            DialogButton buttons[] = {DialogButton.OK};
            AuthFragmentOpener gotoProductSelectionListener = new AuthFragmentOpener(this, isAction);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", message,
                    gotoProductSelectionListener, buttons);
            customAlertDialog.show();
        } catch (Exception ex) {
            errorHandler.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View vn, int position, long id) {

        // Only spinners register this listener, so the cast holds.
        Spinner spinner = (Spinner) parent;

        try {
            switch (spinner.getId()) {

                case R.id.sp_tariff_plan:
                    // Passes the picked name to showMessage, the same path the order flow uses.
                    showMessage((String) spinner.getSelectedItem());
                    break;

                case R.id.sp_scheme:
                    // Stores the picked scheme id; without a dealId it also loads waivers. If the
                    // plan text no longer names a valid plan, the plan field is cleared instead.
                    String strTariffSchemeName = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected Scheme: " + strTariffSchemeName);
                    AppLogger.debug("Selected Scheme ID: " + schemeIds.get(strTariffSchemeName));

                    if (isTariffPlanValid()) {
                        if (!strTariffSchemeName.equals("Select")) {
                            SecurePreferenceHelper.saveSecureString(context, "schemeId",
                                    schemeIds.get(strTariffSchemeName));

                            if (SecurePreferenceHelper.getSecureString(context, "dealId") == null
                                    || SecurePreferenceHelper.getSecureString(context, "dealId").equals("")) {
                                new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "Waiver").execute();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Please select Valid Tarrif Plan", Toast.LENGTH_SHORT)
                                .show();
                        tariffPlanField.setText("");
                    }

                    break;
                case R.id.sp_authorized_signatory_field:
                    final String strAuthorizedSignatoryName = (String) spinner.getSelectedItem();

                    // Fields are filled and locked only for a non-empty match; otherwise they keep
                    // their text and their enabled state.
                    if (authorizedSignatoryEmails.get(strAuthorizedSignatoryName) != null && !authorizedSignatoryEmails.get(
                            strAuthorizedSignatoryName).equalsIgnoreCase("")) {
                        authorizedSignatoryEmailField.setText(authorizedSignatoryEmails.get(
                                strAuthorizedSignatoryName));
                        authorizedSignatoryEmailField.setEnabled(false);
                    }
                    if (authorizedSignatoryContacts.get(strAuthorizedSignatoryName) != null && !authorizedSignatoryContacts.get(
                            strAuthorizedSignatoryName).equalsIgnoreCase("")) {
                        authorizedContactField.setText(authorizedSignatoryContacts.get(
                                strAuthorizedSignatoryName));
                        authorizedContactField.setEnabled(false);
                    }
                    break;

                case R.id.sp_fos_field:
                    String strFosName = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected FosName: " + strFosName);
                    fosName = strFosName;
                    // The Select placeholder has no entry, so fosCode becomes null.
                    fosCode = fosCodes.get(strFosName);
                    AppLogger.debug("Selected fosCode: " + fosCodes.get(strFosName));
                    break;

                case R.id.sp_bill_services:
                    if (billServicesLayout.getVisibility() == View.VISIBLE) {
                        // Bill service picks are ignored while the section is hidden.
                        onBillServiceSelected((String) spinner.getSelectedItem());
                    }
                    break;

                case R.id.sp_flexi_types:
                    AppLogger.debug("Selected Promo: " + (String) spinner.getSelectedItem());
                    break;

                case R.id.sp_flexi_packs:
                    String strPromoName = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected Promo: " + strPromoName);
                    AppLogger.debug("Selected Promo ID: " + promoIds.get(strPromoName));
                    // Stores the picked pack's promo id; a name with no entry stores null.
                    SecurePreferenceHelper.saveSecureString(context, "promoId",
                            promoIds.get(strPromoName));
                    break;
            }
        } catch (Exception e) {
            // A failure here, such as a lookup in a map that was never set, is logged, and the
            // selection still takes effect in the spinner.
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Rebuilds the bill service parameter section for the picked service. For the individual
     * categories a real pick marks the personal email as mandatory, and Select clears that mark.
     * The service id is looked up and a BillServicesFetchTask loads the parameter rows for any
     * real pick.
     */
    public void onBillServiceSelected(String strBillServices) {
        // Old parameter rows go first, so picking Select leaves the section empty.
        billServicesParamsLayout.removeAllViews();
        if (activationTypeCategory.equals("Individual")
                || activationTypeCategory.equals("IOIP")
                || activationTypeCategory.equals("MNP IOIP")
                || activationTypeCategory.equals("MNP IOIP National")
                || activationTypeCategory.equals("MNP_IOIP")) {
            if(!strBillServices.equalsIgnoreCase("Select")) {
                personalEmailMandatoryLabel.setVisibility(View.VISIBLE);
            } else {
                personalEmailMandatoryLabel.setVisibility(View.GONE);
            }
        }
        // billServicesIds must be set before any pick; when it is empty the picked name and id are
        // not recorded.
        if (!billServicesIds.isEmpty()) {
            AppLogger.debug("Log strBillServices : " + strBillServices);
            selectedBillService = strBillServices;
            billServiceId = billServicesIds.get(selectedBillService);
            if (!strBillServices.isEmpty() && !strBillServices.equalsIgnoreCase("select")) {
                new BillServicesFetchTask(this, (Activity) context, true, billServiceId).execute();
            }
            AppLogger.debug("Log Selected Bill : " + strBillServices + "\n" + "\b"
                    + "bill id=" + billServiceId);
        }
    }
    /**
     * Captures into Cam in the app's private files directory under a timestamped name: CamApp,
     * the current milliseconds, then .jpg. The path goes to ImageActivity as IMAGE_PATH and is read
     * back from the result intent.
     */
    private void launchImageCapture(int requestCode) {
        // The Cam folder lives in the app's private files directory and is created on first use.
        File dir_img = new File(getActivity().getFilesDir(), "Cam");
        if (!dir_img.exists()) {
            if (dir_img.mkdirs()) {
            }
            final java.io.File nomediaFile = new java.io.File(dir_img, ".nomedia");

            AppLogger.info("nomediaFile" + nomediaFile);
        }

        // The slot is kept in a field because the activity result only brings back the image path.
        captureAction = requestCode;
        AppLogger.debug("Log action image : " + requestCode + "");

        capturedImageFile = new File(dir_img, "CamApp" + Long.toString(System.currentTimeMillis()) + ".jpg");

        String imagePath = capturedImageFile.toString();

        // Configures the shared image settings for a low-quality camera capture before
        // ImageActivity starts.
        ImageConfigurator.getInstance().configure(ImageSource.CAMERA, Quality.LOW, false, false, false,true);
        Intent imageIntent = new Intent(getActivity(), ImageActivity.class);
        imageIntent.putExtra("IMAGE_PATH", imagePath);
        // Request code 2 is used for every capture; the slot comes from captureAction.
        startActivityForResult(imageIntent, 2);
    }

    /**
     * Acts on any result that carries data, whatever requestCode and resultCode are. A result
     * without data changes no image, but leftover capture files are still removed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        if (data != null) {
            // Cleared so a failed compression stores an empty string in the slot.
            encodedImage = "";
            String mCurrentPhotoPath = data.getStringExtra("IMAGE_PATH");
            AppLogger.debug("imagePath" + mCurrentPhotoPath);

            // The slot chosen when the capture started decides which Base64 field and preview this
            // result updates.
            switch (captureAction) {

                case 1:
                    try {
                        bitmap = compressImage(mCurrentPhotoPath);
                        tariffEnrolImageBase64 = encodedImage;
                        if (bitmap != null) {
                            tariffEnrollmentFormImage.setImageBitmap(bitmap);
                            tariffEnrollmentFormImage.setBackground(null);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                case 2:
                    try {
                        bitmap = compressImage(mCurrentPhotoPath);
                        previousOperatorBillBase64 = encodedImage;
                        if (bitmap != null) {
                            previousOperatorBillImage.setImageBitmap(bitmap);
                            previousOperatorBillImage.setBackground(null);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                case 3:
                    try {
                        bitmap = compressImage(mCurrentPhotoPath);
                        authorizationLetterBase64 = encodedImage;
                        if (bitmap != null) {
                            authorizationLetterImage.setImageBitmap(bitmap);
                            authorizationLetterImage.setBackground(null);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                case 4:
                    try {
                        bitmap = compressImage(mCurrentPhotoPath);
                        employeeIdBase64 = encodedImage;
                        if (bitmap != null) {
                            employeeIdImage.setImageBitmap(bitmap);
                            employeeIdImage.setBackground(null);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                case 5:
                    try {
                        bitmap = compressImage(mCurrentPhotoPath);
                        otherImagesBase64 = encodedImage;
                        if (bitmap != null) {
                            otherImagesView.setImageBitmap(bitmap);
                            otherImagesView.setBackground(null);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                default:
                    break;
            }
            // Writes the current image strings to secure preferences after every result, where
            // buildCafRequest reads them.
            saveImagesToPreferences();
        }
        // Delete All Saved Camera Images.
        File dir_img = new File(getActivity().getFilesDir(), "Cam");
        // Every file in the Cam directory is removed, including the one just read. After this the
        // Base64 strings are the only copy of each capture.
        if (dir_img.exists()) {
            if (dir_img.isDirectory()) {
                String[] children = dir_img.list();
                for (int i = 0; i < children.length; i++) {
                    boolean isFileDeleted = new File(dir_img, children[i]).delete();
                    AppLogger.debug("isFileDeleted :: " + isFileDeleted);
                }
            }
        }
    }

    /**
     * Tariff enrollment and employee ID images are stored in both cases; the previous operator
     * bill, authorization letter and other images are stored only when crImageAndGreenBillEnabled
     * is on.
     */
    private void saveImagesToPreferences() {
        if (!crImageAndGreenBillEnabled) {
            SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage",
                    tariffEnrolImageBase64);
            SecurePreferenceHelper.saveSecureString(context, "employeeImage",
                    employeeIdBase64);
        } else {
            SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage",
                    tariffEnrolImageBase64);
            SecurePreferenceHelper.saveSecureString(context, "employeeImage",
                    employeeIdBase64);
            SecurePreferenceHelper.saveSecureString(context, "previousOperatorBill",
                    previousOperatorBillBase64);
            SecurePreferenceHelper.saveSecureString(context, "authorizationLetter",
                    authorizationLetterBase64);
            SecurePreferenceHelper.saveSecureString(context, "otherImages",
                    otherImagesBase64);
        }
    }

    // Reads the captured image, re-encodes it as JPEG with falling quality while it is larger
    // than 250 KB, keeps the Base64 result in encodedImage and returns the original as a bitmap.
    public Bitmap compressImage(String imagePath) {

        Bitmap bitmap = null;
        Bitmap decodedByte = null;
        File file = new File(imagePath);
        if (file.exists()) {
            // The buffer is sized to the whole file, so a single read normally fills it.
            byte[] rawData = new byte[(int) file.length()];
            int quality = 50;
            try {
                ByteArrayOutputStream ous = new ByteArrayOutputStream();
                FileInputStream ios = new FileInputStream(imagePath);
                try {
                    int read = 0;
                    while ((read = ios.read(rawData)) != -1) {
                        ous.write(rawData, 0, read);
                    }
                } catch (IOException e) {
                    AppLogger.errorWithThrowable(e);
                } finally {
                    if (ios != null)
                        ios.close();
                }

                // Size is counted in units of 1000 bytes.
                AppLogger.debug("BYTE ARRAY " + rawData.length / 1000);
                byte buffArray[] = ous.toByteArray();
                byte bitmapdata[] = buffArray;

                // Files of 250 units or less skip the loop and are encoded unchanged.
                int bitmapsize = rawData.length / 1000;
                Bitmap scaledBitmap = null;
                // Each pass decodes the original bytes again and compresses them at the current
                // quality, which starts at 50 and drops by 5. For example a 600-unit file
                // compressed to 300 at quality 50 tries again at 45, and stops once a pass comes
                // in at 250 or below or quality falls below 0.
                while (bitmapsize > 250 && quality >= 0) {
                    if (scaledBitmap != null) {
                        scaledBitmap.recycle();
                    }
                    scaledBitmap = BitmapFactory.decodeByteArray(ous.toByteArray(), 0,
                            rawData.length);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    bitmapdata = bos.toByteArray();
                    bitmapsize = bitmapdata.length / 1000;
                    quality -= 5;
                }
                // Flag 0 is Base64.DEFAULT, which wraps lines in the encoded text.
                encodedImage = Base64.encodeToString(bitmapdata, 0);
                // The preview bitmap comes from the original bytes, not the compressed ones.
                decodedByte = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
            } catch (FileNotFoundException e) {
                AppLogger.errorWithThrowable(e);
            } catch (IOException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        bitmap = decodedByte;
        return bitmap;
    }

    @Override
    public void onResume() {
        // Tells the activity that step 3 is showing each time the fragment resumes.
        super.onResume();
        ((PostPaidMainActivity3To6) getActivity()).updateSteps(3);
    }

    /**
     * Serializes each tariff parameter row as offerId (the field's tag, when set), offerItemName
     * (the label) and valueText. While bill services are shown it appends their tagged rows to the
     * same array, also marked with frmElmtCntrlName itrBillServiceOfferParameter.
     */
    private JSONArray buildOfferParameterList() {
        JSONArray parentJsonArray = new JSONArray();
        try {
            // Build Caf Offer Parameters.
            for (int i = 0; i < tariffParamsContainer.getChildCount(); i++) {
                JSONObject jsonObject = new JSONObject();
                View child = tariffParamsContainer.getChildAt(i);
                EditText strDoxText = (EditText) child.findViewById(R.id.et_tariffParamDoxCode);
                TextView tvOfferParameterId = (TextView) child.findViewById(R.id.tv_tariffParamName);
                if (strDoxText.getTag() != null) {
                    jsonObject.put("offerId", strDoxText.getTag().toString().trim());
                }
                jsonObject.put("offerItemName", tvOfferParameterId.getText().toString().trim());
                jsonObject.put("valueText", strDoxText.getText().toString().trim());
                parentJsonArray.put(jsonObject);
            }

            if (billServicesLayout.getVisibility() == View.VISIBLE) {
                try {
                    JSONArray jsonArrayBillServicesParams = new JSONArray();
                    try {
                        for (int i = 0; i < billServicesParamsLayout.getChildCount(); i++) {
                            View child = billServicesParamsLayout.getChildAt(i);
                            EditText strDoxText = (EditText) child.findViewById(R.id.et_bill_serv_param_dox_code);
                            TextView tvOfferParameterId = (TextView) child.findViewById(R.id.tv_bill_serv_param_name);
                            String strDoxCode = null, strOfferParameterId = null;
                            // Bill service rows without a tag are left out.
                            if (strDoxText.getTag() != null) {
                                JSONObject jsonObject = new JSONObject();
                                AppLogger.debug("Log  bill services tag = " + strDoxText.getTag());
                                strOfferParameterId = strDoxText.getTag().toString().trim();
                                strDoxCode = tvOfferParameterId.getText().toString().trim();
                                String valueText = strDoxText.getText().toString().trim();

                                jsonObject.put("frmElmtCntrlName", "itrBillServiceOfferParameter");
                                jsonObject.put("offerId", NameValidator.normalizeSpaces(strOfferParameterId));
                                jsonObject.put("offerItemName", strDoxCode);
                                jsonObject.put("valueText", valueText);

                                parentJsonArray.put(jsonObject);
                                AppLogger.debug("Log bill values :\nID  " + strOfferParameterId + " \ntextview: "
                                        + strDoxCode + "\nedittext : " + valueText);
                                AppLogger.debug("Log jsonArrayBillServicesParams: " + jsonArrayBillServicesParams);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    AppLogger.debug("Log jsonArrayBillServicesParams: " + parentJsonArray);
                } catch (Exception e) {
                    AppLogger.debug("Log error bill service + " + e);
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return parentJsonArray;
    }

    /**
     * Builds the request in cafFormJson. Form elements are FormSectionData entries, each with a
     * value, a control name and a section id. Tariff plan, scheme, official email, PAN and FOS
     * name are created early but appended at the end. Request-level fields come from secure
     * preferences and the order details, and the form, offer parameters and flexi packs are
     * wrapped into flexiPackView's flexi data.
     */
    private void buildCafRequest() {

        try {

            JSONObject formElementList = new JSONObject();
            JSONArray formElementArray = new JSONArray();

            // MSISDN NUMBER FIELD CONTROL
            FormSectionData msisdnNumberFormElement = new FormSectionData();
            // Number and SIM come from preferences written in earlier steps.
            msisdnNumberFormElement.setValueText(SecurePreferenceHelper.getSecureString(context, "lngMobileNumber"));
            msisdnNumberFormElement.setFrmElmtCntrlName("lngMobileNumber");
            msisdnNumberFormElement.setSectionId("21");
            formElementArray.put(msisdnNumberFormElement.getRequest());
            // SIM NUMBER FIELD CONTROL
            FormSectionData simNumberFormElement = new FormSectionData();
            simNumberFormElement.setValueText(SecurePreferenceHelper.getSecureString(context, "itrSIMNumber"));
            simNumberFormElement.setFrmElmtCntrlName("itrSIMNumber");
            simNumberFormElement.setSectionId("21");
            formElementArray.put(simNumberFormElement.getRequest());
            // Tariff Plan Control.
            FormSectionData tariffPlanElement = new FormSectionData();
            // tariffPlanId was stored by showMessage when a plan was applied.
            tariffPlanElement.setValueText(SecurePreferenceHelper.getSecureString(context, "tariffPlanId"));
            tariffPlanElement.setFrmElmtCntrlName("lngTariffPlanId");
            tariffPlanElement.setSectionId("32");

            // Tariff Scheme Control
            FormSectionData schemeIdElement = new FormSectionData();
            schemeIdElement.setValueText(SecurePreferenceHelper.getSecureString(context, "schemeId"));
            schemeIdElement.setFrmElmtCntrlName("lngSchemeId");
            schemeIdElement.setSectionId("32");

            // With a dealId, every waiver and VAS in the full lists is sent, not only the checked
            // ones; for example waiverList [A, B] with ids 7 and 9 gives 7,9.
            if (SecurePreferenceHelper.getSecureString(context, "dealId") != null && !SecurePreferenceHelper.getSecureString(context, "dealId").equals("")) {

                // Waiver Id Control
                FormSectionData waiverIdElement = new FormSectionData();
                waiverIdElement.setValueText(getWaiverIdsFromList());
                waiverIdElement.setFrmElmtCntrlName("lngWaiverId");
                waiverIdElement.setSectionId("32");
                formElementArray.put(waiverIdElement.getRequest());

                // VAS Id Control
                FormSectionData vasIdElement = new FormSectionData();
                vasIdElement.setValueText(getVasIdsFromList());
                vasIdElement.setFrmElmtCntrlName("arrVAS");
                vasIdElement.setSectionId("32");
                formElementArray.put(vasIdElement.getRequest());

            } else {
                // Waiver Id Control
                FormSectionData waiverIdElement = new FormSectionData();
                // Without a deal only the checked entries are sent, or an empty value when none
                // are checked.
                if (!getSelectedWaiverIds().equals("")) {
                    waiverIdElement.setValueText(getSelectedWaiverIds());
                } else {
                    waiverIdElement.setValueText("");
                }
                waiverIdElement.setFrmElmtCntrlName("lngWaiverId");
                waiverIdElement.setSectionId("32");
                formElementArray.put(waiverIdElement.getRequest());

                // VAS Id Control
                FormSectionData vasIdElement = new FormSectionData();
                if (!getSelectedVasIds().equals("")) {
                    vasIdElement.setValueText(getSelectedVasIds());
                } else {
                    vasIdElement.setValueText("");
                }
                vasIdElement.setFrmElmtCntrlName("arrVAS");
                vasIdElement.setSectionId("32");
                formElementArray.put(vasIdElement.getRequest());

            }

            // Bill Services Control
            if (billServicesLayout.getVisibility() == View.VISIBLE) {
                // Sent only for a real bill service; Select, or no list loaded yet, adds no element.
                if (billServicesSpinner.getSelectedItem() != null && !billServicesSpinner.getSelectedItem().equals("Select")) {
                    FormSectionData billservices = new FormSectionData();
                    billservices.setValueText(billServiceId);
                    billservices.setFrmElmtCntrlName("itrBillServiceCode");
                    billservices.setSectionId("33");
                    formElementArray.put(billservices.getRequest());
                    AppLogger.debug("Log billID : " + billServiceId + " billname : " + selectedBillService);
                }
            }
            // Personal Email Control
            if (personalEmailField != null) {
                // The personal email is sent only when entered, with spaces normalized.
                if (!personalEmailField.getText().toString().trim().equals("")) {
                    FormSectionData corpEmailIdElement = new FormSectionData();
                    corpEmailIdElement.setValueText(NameValidator.normalizeSpaces(personalEmailField.getText().toString().trim()));
                    corpEmailIdElement.setFrmElmtCntrlName("itrEmailIDPersonal");
                    corpEmailIdElement.setSectionId("25");
                    formElementArray.put(corpEmailIdElement.getRequest());
                }
            }

            // Official Email Control
            String NoSpaceEmail = officialEmailField.getText().toString();
            AppLogger.debug("Log official email =" + NoSpaceEmail + " after ="
                    + NameValidator.normalizeSpaces(NoSpaceEmail) + "//");
            FormSectionData emailIdElement = new FormSectionData();
            // The official email element is always sent, even when empty.
            emailIdElement.setValueText(NameValidator.normalizeSpaces(officialEmailField.getText().toString()));
            emailIdElement.setFrmElmtCntrlName("itrEmailIdOfficial");
            emailIdElement.setSectionId("25");

            // PAN NO FIELD CONTROL
            FormSectionData panNoElement = new FormSectionData();
            // With form 60 chosen the PAN is sent blank; without form 60 support the trimmed
            // upper-case PAN is always sent.
            if (isForm60Enabled) {
                if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_form_60) {
                    panNoElement.setValueText("");
                } else if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                    panNoElement.setValueText(panNumberField.getText().toString().trim().toUpperCase());
                }
            } else {
                panNoElement.setValueText(panNumberField.getText().toString().trim().toUpperCase());
            }
            panNoElement.setFrmElmtCntrlName("itrPanNumber");
            panNoElement.setSectionId("31");


            // The form 60 element is added only when form 60 is enabled for the circle, as Y or N
            // by the radio choice.
            if (isForm60Enabled) {
                FormSectionData form60Element = new FormSectionData();
                if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_form_60) {
                    form60Element.setValueText("Y");
                } else if (form60PanGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                    form60Element.setValueText("N");
                }
                form60Element.setFrmElmtCntrlName("itrForm60Number");
                form60Element.setSectionId("31");
                formElementArray.put(form60Element.getRequest());
            }

            // FOS Name Control
            FormSectionData flexi12 = new FormSectionData();
            // fosName stays null until a FOS is picked.
            flexi12.setValueText(fosName);
            flexi12.setFrmElmtCntrlName("flexField 12");
            flexi12.setSectionId("24");

            if (activationTypeCategory != null && !activationTypeCategory.equals("")) {

                // Signatory name, email and contact are sent only for the COIP categories.
                if ((activationTypeCategory.equals("COIP")
                        || activationTypeCategory.equals("MNP COIP")
                        || activationTypeCategory.equals("MNP COIP National"))) {

                    // **** Authorized Signatory Control **** //
                    FormSectionData authorizedSignatoryName = new FormSectionData();
                    if (authorizedSignatorySpinner.getSelectedItem() != null) {
                        authorizedSignatoryName.setValueText(authorizedSignatorySpinner.getSelectedItem().toString().trim());
                    } else {
                        authorizedSignatoryName.setValueText("");
                    }
                    authorizedSignatoryName.setFrmElmtCntrlName("itrAuthorizedSignatorName");
                    authorizedSignatoryName.setSectionId("26");
                    formElementArray.put(authorizedSignatoryName.getRequest());

                    // **** Authorized Signatory Email **** //
                    FormSectionData authorizedSignatoryEmailId = new FormSectionData();
                    authorizedSignatoryEmailId.setValueText(authorizedSignatoryEmailField.getText().toString().trim());
                    authorizedSignatoryEmailId.setFrmElmtCntrlName("itrAuthEmailId");
                    authorizedSignatoryEmailId.setSectionId("26");
                    formElementArray.put(authorizedSignatoryEmailId.getRequest());

                    // **** Authorized Signatory Contact **** //
                    FormSectionData authorizedSignatoryContact = new FormSectionData();
                    authorizedSignatoryContact.setValueText(authorizedContactField.getText().toString().trim());
                    authorizedSignatoryContact.setFrmElmtCntrlName("lngAuthSignContact");
                    authorizedSignatoryContact.setSectionId("26");
                    formElementArray.put(authorizedSignatoryContact.getRequest());
                }

                // The MNP categories add the subscriber and previous operator details.
                if (activationTypeCategory.equals("MNP IOIP")
                        || activationTypeCategory.equals("MNP IOIP National")
                        || activationTypeCategory.equals("MNP COIP")
                        || activationTypeCategory.equals("MNP COIP National")
                        || activationTypeCategory.equals("MNP_IOIP")) {

                    // Current Bill Control
                    FormSectionData currentBillValue = new FormSectionData();
                    currentBillValue.setValueText(currentBillValueField.getText().toString().trim());
                    currentBillValue.setFrmElmtCntrlName("lngCurrentBillValue");
                    currentBillValue.setSectionId("53");
                    formElementArray.put(currentBillValue.getRequest());

                    // Subscriber Type Control
                    FormSectionData subscriberType = new FormSectionData();
                    // The subscriber type radio choice is sent as the coded value shown for each
                    // option.
                    if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid) {
                        subscriberType.setValueText("226");
                    } else if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {
                        subscriberType.setValueText("227");
                    }
                    subscriberType.setFrmElmtCntrlName("lngExstSubscriberTypeId");
                    subscriberType.setSectionId("53");
                    formElementArray.put(subscriberType.getRequest());

                    // Last Bill Value Control
                    FormSectionData lastBillValue = new FormSectionData();
                    lastBillValue.setValueText(lastBillValueField.getText().toString().trim());
                    lastBillValue.setFrmElmtCntrlName("lngLastBillValue");
                    lastBillValue.setSectionId("53");
                    formElementArray.put(lastBillValue.getRequest());

                    // Port IN Code Control
                    FormSectionData portInCode = new FormSectionData();
                    portInCode.setValueText(portInCodeField.getText().toString().trim());
                    portInCode.setFrmElmtCntrlName("itrPortInCode");
                    portInCode.setSectionId("53");
                    formElementArray.put(portInCode.getRequest());

                    // Subscriber AON Control
                    FormSectionData subscriberAON = new FormSectionData();
                    subscriberAON.setValueText(subscriberAonField.getText().toString().trim());
                    subscriberAON.setFrmElmtCntrlName("lngSubscriberAON");
                    subscriberAON.setSectionId("53");
                    formElementArray.put(subscriberAON.getRequest());

                    // Bill Option Control
                    View billOptionParent = (View) billOptionGroup.getParent();
                    // The bill option and existing credit limit are sent only when their rows are
                    // shown.
                    if (billOptionParent.getVisibility() == View.VISIBLE) {
                        FormSectionData billOption = new FormSectionData();
                        if (billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
                            billOption.setValueText("13004");
                        } else if (billOptionGroup
                                .getCheckedRadioButtonId() == R.id.rb_without_bill) {
                            billOption.setValueText("13005");
                        }
                        billOption.setFrmElmtCntrlName("itrBillOption");
                        billOption.setSectionId("53");
                        formElementArray.put(billOption.getRequest());
                    }

                    // Existing Credit Limit Control
                    View existingCreditLimitParent = (View) existingCreditLimitField.getParent();
                    if (existingCreditLimitParent.getVisibility() == View.VISIBLE) {
                        FormSectionData existingCreditLimit = new FormSectionData();
                        existingCreditLimit.setValueText(existingCreditLimitField.getText().toString().trim());
                        existingCreditLimit.setFrmElmtCntrlName("lngExistingCreditLimit");
                        existingCreditLimit.setSectionId("53");
                        formElementArray.put(existingCreditLimit.getRequest());
                    }

                    // Last Paid Value Control
                    FormSectionData lastPaidValue = new FormSectionData();
                    lastPaidValue.setValueText(lastPaidValueField.getText().toString().trim());
                    lastPaidValue.setFrmElmtCntrlName("lngLastPaidValue");
                    lastPaidValue.setSectionId("53");
                    formElementArray.put(lastPaidValue.getRequest());

                    View competitorLayout = (View) competitorCreditLimitField.getParent();
                    // The competitor limit goes only when its row is shown and a value was
                    // entered.
                    if (competitorLayout.getVisibility() == View.VISIBLE
                            && !competitorCreditLimitField.getText().toString().trim().isEmpty()) {
                        // Competitor Credit Limit Control
                        FormSectionData competitorCreditLimit = new FormSectionData();
                        competitorCreditLimit.setValueText(competitorCreditLimitField.getText().toString().trim());
                        competitorCreditLimit.setFrmElmtCntrlName("lngCompetitorsCreditLimit");
                        competitorCreditLimit.setSectionId("26");
                        formElementArray.put(competitorCreditLimit.getRequest());
                    }

                    // UPC dates are sent only for circles in the mnpPostpaidDeclarationCircles
                    // configuration, as the raw dd/MM/yyyy text.
                    if (activationFacade.hasValue("mnpPostpaidDeclarationCircles")) {

                        // UPC Date Control
                        FormSectionData upcDate = new FormSectionData();
                        upcDate.setValueText(upcDateField.getText().toString());
                        upcDate.setFrmElmtCntrlName("dtUpcDate");
                        upcDate.setSectionId("53");
                        formElementArray.put(upcDate.getRequest());

                        // UPC Validity Date Control
                        FormSectionData upcValidityDate = new FormSectionData();
                        upcValidityDate.setValueText(upcValidityDateField.getText().toString());
                        upcValidityDate.setFrmElmtCntrlName("dtUpcValidityDate");
                        upcValidityDate.setSectionId("53");
                        formElementArray.put(upcValidityDate.getRequest());
                    }

                }
            }
            // Circle 23 stores and sends the connection count and reason; any other circle clears
            // the stored count.
            if (circleCode.equalsIgnoreCase("23")) {
                SecurePreferenceHelper.saveSecureString(context, "itrNoDecConn", noOfConnectionField.getText().toString().trim());
                // No Of Declared Connection Control
                FormSectionData noOfDeclaredConnection = new FormSectionData();
                noOfDeclaredConnection.setValueText(noOfConnectionField.getText().toString().trim());
                noOfDeclaredConnection.setFrmElmtCntrlName("itrNoDecConn");
                noOfDeclaredConnection.setSectionId("24");
                formElementArray.put(noOfDeclaredConnection.getRequest());

                FormSectionData flexiField15 = new FormSectionData();
                flexiField15.setValueText(NameValidator
                        .normalizeSpaces(reasonForNewConnectionField.getText().toString().trim()));
                flexiField15.setFrmElmtCntrlName("itrReasNewConn");
                flexiField15.setSectionId("24");
                formElementArray.put(flexiField15.getRequest());
            } else {
                SecurePreferenceHelper.saveSecureString(context, "itrNoDecConn", "");
            }
            // Building form element list.

            formElementArray.put(tariffPlanElement.getRequest());
            // The deferred elements are appended last, right after the tariff plan element.
            formElementArray.put(schemeIdElement.getRequest());
            formElementArray.put(emailIdElement.getRequest());
            formElementArray.put(panNoElement.getRequest());
            formElementArray.put(flexi12.getRequest());

            flexiPackView.setActTypeId(SecurePreferenceHelper.getSecureString(context, "activationTypeId"));
            flexiPackView.setCustTypeId(SecurePreferenceHelper.getSecureString(context, "customerTypeId"));
            flexiPackView.setCustClassId(SecurePreferenceHelper.getSecureString(context, "customerClassId"));
            flexiPackView.setPrimaryEntId(SecurePreferenceHelper.getSecureString(context, "retailerCode"));
            flexiPackView.setCorpAccountId(SecurePreferenceHelper.getSecureString(context, "corpAccountId"));
            flexiPackView.setOuId(SecurePreferenceHelper.getSecureString(context, "orgUnitId"));
            flexiPackView.setCircleId(SecurePreferenceHelper.getSecureString(context, "circleCode"));
            flexiPackView.setIsCorporate(SecurePreferenceHelper.getSecureString(context, "isCorporate"));
            flexiPackView.setIsFlexi(SecurePreferenceHelper.getSecureString(context, "isFlexi"));
            flexiPackView.setIsRed(SecurePreferenceHelper.getSecureString(context, "isRed"));
            flexiPackView.setIsHybrid(SecurePreferenceHelper.getSecureString(context, "isHybrid"));
            // isPreToPost is sent as Y only for a stored y or Y; empty, null or any other value
            // gives N.
            if (SecurePreferenceHelper.getSecureString(context, "isPreToPost") != null
                    && !SecurePreferenceHelper.getSecureString(context, "isPreToPost").equals("")) {
                if (SecurePreferenceHelper.getSecureString(context, "isPreToPost").equalsIgnoreCase("Y")) {
                    flexiPackView.setIsPreToPost("Y");
                } else {
                    flexiPackView.setIsPreToPost("N");
                }
            } else {
                flexiPackView.setIsPreToPost("N");
            }
            // Order details on the intent mark a digital sale and carry the order code, payment
            // mode and charge type; without them all three are sent empty or dropped.
            if (getActivity().getIntent() != null
                    && getActivity().getIntent().getStringExtra(
                    "orderDetailResponseDTO") != null
                    && !getActivity().getIntent().getStringExtra(
                    "orderDetailResponseDTO").isEmpty()) {
                final JSONObject jsonObject = new JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                String orderId = jsonObject.getString("order_Code");
                flexiPackView.setDigitalSale("Y");
                flexiPackView.setOrderCode(orderId);
                String From = SecurePreferenceHelper.getSecureString(getActivity(),
                        SessionKeys.splashFromKey);
                // isEcom is Y only when the stored splash source equals the literal checked here.
                if (From != null
                        && !From.isEmpty()
                        && From.equals("Ecomexpress")) {
                    flexiPackView.setIsEcom("Y");
                } else {
                    flexiPackView.setIsEcom("N");
                }

                if (jsonObject.has("PaymentMode")) {
                    String strPaymentMode = jsonObject.getString("PaymentMode");
                    flexiPackView.setPaymentMode(strPaymentMode);
                } else {
                    flexiPackView.setPaymentMode("");
                }
                if (jsonObject.has("ChargeType")) {
                    String strChargeType = jsonObject.getString("ChargeType");
                    flexiPackView.setChargeType(strChargeType);
                } else {
                    flexiPackView.setChargeType("");
                }
                flexiPackView.setIsResubmission("New");
            } else {
                flexiPackView.setDigitalSale("N");
                flexiPackView.setOrderCode("");
                flexiPackView.setIsEcom("N");
                // Drops PaymentMode and ChargeType from the request when there is no order.
                flexiPackView.getRequest().remove("PaymentMode");
                flexiPackView.getRequest().remove("ChargeType");
            }
            flexiPackView.setTransactionId(SecurePreferenceHelper.getSecureString(context, "transactionId"));
            flexiPackView.setUserId(SecurePreferenceHelper.getSecureString(context, "userId"));
            // The dealId is sent only for corporate users.
            if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("Y")) {
                flexiPackView.setDealId(SecurePreferenceHelper.getSecureString(context, "dealId"));
            }
            // Images come from the preferences written by saveImagesToPreferences; the last three
            // are sent only with the flag on.
            if (!crImageAndGreenBillEnabled) {
                flexiPackView.setTariffEnrolImage(SecurePreferenceHelper.getSecureString(context, "tariffEnrolImage"));
                flexiPackView.setEmployeeImage(SecurePreferenceHelper.getSecureString(context, "employeeImage"));
            } else {
                flexiPackView.setTariffEnrolImage(SecurePreferenceHelper.getSecureString(context, "tariffEnrolImage"));
                flexiPackView.setEmployeeImage(SecurePreferenceHelper.getSecureString(context, "employeeImage"));
                flexiPackView.setOtherImages(SecurePreferenceHelper.getSecureString(context, "otherImages"));
                flexiPackView.setPreviousOperatorBill(SecurePreferenceHelper.getSecureString(context, "previousOperatorBill"));
                flexiPackView.setAuthorizationLetter(SecurePreferenceHelper.getSecureString(context, "authorizationLetter"));
            }

            // The request wraps formElementList and offerParameterList, each holding a
            // formElementVO array, plus flexiFormElementList when isFlexi is Y.
            JSONObject form = new JSONObject();
            form.put("formElementVO", formElementArray);

            JSONObject parameterList = new JSONObject();
            parameterList.put("formElementVO", buildOfferParameterList());

            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("formElementList", form);
                jsonObject.put("offerParameterList", parameterList);
                if (SecurePreferenceHelper.getSecureString(context, "isFlexi").equals("Y")) {
                    jsonObject.put("flexiFormElementList", buildFlexiElementList());
                }
                flexiPackView.setFlexiData(jsonObject);
                // cafFormJson is replaced only when this line is reached.
                cafFormJson = flexiPackView.getRequest();

                AppLogger.debug("***CAF Validation Form Json"
                        + cafFormJson.toString().trim());
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Runs on focus change of tariffPlanField and both UPC date fields. Whenever the plan field is
     * not focused, its text must exactly match an entry in the list chosen by isFlexi and
     * isCorporate, or it is cleared with a toast; for example Plan 4 is cleared when only Plan 499
     * exists.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        ArrayList<String> strList = new ArrayList<>();


        AppLogger.debug("onfocus changed" + schemeSpinner.hasFocus());

        // When neither flag matches, the list stays empty and any text is cleared.
        if (!tariffPlanField.hasFocus()) {
            if (SecurePreferenceHelper.getSecureString(context, "isFlexi").equals("Y")) {
                strList = flexiTariffPlanNames;
            } else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("N")) {
                strList = consumerTariffPlanNames;
            } else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("Y")) {
                strList = corporateTariffPlanNames;
            }

            if (!strList.contains(tariffPlanField.getText().toString())) {
                Toast.makeText(context, "Please select Valid Tariff Plan", Toast.LENGTH_SHORT)
                        .show();
                tariffPlanField.setText("");
            }

        }
    }

    /**
     * Exact, case-sensitive lookup of the plan text in the flexi, consumer or corporate list,
     * chosen by the same preference rules as loadTariffPlans; returns false when no list applies.
     */
    public boolean isTariffPlanValid() {
        ArrayList<String> strList = new ArrayList<>();
        if (SecurePreferenceHelper.getSecureString(context, "isFlexi").equals("Y")) {
            strList = flexiTariffPlanNames;
        } else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("N")) {
            strList = consumerTariffPlanNames;
        } else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("Y")) {
            strList = corporateTariffPlanNames;
        }
        return (strList.contains(tariffPlanField.getText().toString()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch handling to the view.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    /**
     * Joins the VAS ids of the checked entries with commas; for example VAS ids 11 and 12 give
     * 11,12. No checked entries give an empty string, and any failure such as an unset map returns
     * empty.
     */
    final String getSelectedVasIds() {
        String stringToReturn = "";
        try {
            ArrayList selectedItems = vasSelector.getSelectedItems();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                jsonArray.put(selectedItems.get(i));
            }
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    String value = vasIds.get(jsonArray.get(j));
                    if (j == (jsonArray.length() - 1)) {
                        stringToReturn += value;
                    } else {
                        stringToReturn += value + ",";
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            stringToReturn = "";
        }
        return stringToReturn;
    }

    /**
     * Same as getSelectedVasIds for checked waivers; a failure outside the JSON lookups resets the
     * result to empty.
     */
    private String getSelectedWaiverIds() {
        String stringToReturn = "";
        try {
            ArrayList selectedItems = waiversSelector.getSelectedItems();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                jsonArray.put(selectedItems.get(i));
            }
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    String value = waiverIds.get(jsonArray.get(j));
                    if (j == (jsonArray.length() - 1)) {
                        stringToReturn += value;
                    } else {
                        stringToReturn += value + ",";
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            stringToReturn = "";
        }
        return stringToReturn;
    }

    /**
     * Joins the ids of every entry in vasList with commas, checked or not; this is the list used
     * on the deal path.
     */
    final String getVasIdsFromList() {
        ArrayList selectedAa = vasList;
        JSONArray jsonArray = new JSONArray();
        String stringToReturn = "";
        for (int i = 0; i < selectedAa.size(); i++) {
            jsonArray.put(selectedAa.get(i));
        }
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                String value = vasIds.get(jsonArray.get(j));
                if (j == (jsonArray.length() - 1)) {
                    stringToReturn += value;
                } else {
                    stringToReturn += value + ",";
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return stringToReturn;
    }

    /**
     * Joins the ids of every entry in waiverList with commas; used on the deal path of
     * buildCafRequest.
     */
    private String getWaiverIdsFromList() {
        String stringToReturn = "";
        try {
            ArrayList selectedAa = waiverList;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedAa.size(); i++) {
                jsonArray.put(selectedAa.get(i));
            }
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    String value = waiverIds.get(jsonArray.get(j));
                    if (j == (jsonArray.length() - 1)) {
                        stringToReturn += value;
                    } else {
                        stringToReturn += value + ",";
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            stringToReturn = "";
        }
        return stringToReturn;
    }

     /**
      * Rebuilds the waiver selector with every item checked or unchecked together. Checked, the
      * title is the names run together after a leading space, so [A, B] gives " AB"; unchecked it
      * is Select Waiver; an empty list leaves a single space.
      */
     void populateWaivers(ArrayList array, boolean isChecked) {
        ArrayList<StatusHolder> arList = new ArrayList<StatusHolder>();
        String title = " ";
        for (int i = 0; i < array.size(); i++) {
            StatusHolder sHS = new StatusHolder();
            sHS.setText(array.get(i).toString());
            sHS.setChecked(isChecked);
            arList.add(sHS);
            if (isChecked) {
                title = title + array.get(i).toString();
            } else {
                title = "Select Waiver";
            }
        }
        waiversSelector.setItems(arList, title, isChecked,
                new WaiverSelectCallback(this));
    }

    /**
     * Same as populateWaivers for VAS, with Select VAS as the unchecked title and
     * DealCheckCallback receiving changes.
     */
    final void populateVasServices(ArrayList array, boolean isChecked) {
        ArrayList<StatusHolder> arList = new ArrayList<StatusHolder>();
        String title = " ";
        for (int i = 0; i < array.size(); i++) {
            StatusHolder sHS = new StatusHolder();
            sHS.setText(array.get(i).toString());
            sHS.setChecked(isChecked);
            arList.add(sHS);
            if (isChecked) {
                title = title + array.get(i).toString();
            } else {
                title = "Select VAS";
            }
        }
        AppLogger.debug(" Title........" + title);
        vasSelector.setItems(arList, title, isChecked, new DealCheckCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.info("onPause");
    }

     /**
      * Shows the response message in an OK-only dialog, or a generic message when the response is
      * null.
      */
     void showResponseDialog(Response response, boolean isAction) {
        try {

            String message = "Something went wrong";
            if (response != null) {
                message = response.getMessage().toString();
            }
            DialogButton buttons[] = {DialogButton.OK};
            EmptyActionHandler gotoProductSelectionListener = new EmptyActionHandler(this);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", message,
                    gotoProductSelectionListener, buttons);
            customAlertDialog.show();
        } catch (Exception ex) {
            errorHandler.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * Applies a chosen plan name. Select does nothing but clear the validation guard. A consumer
     * or corporate name stores its id as tariffPlanId, then, without a dealId, reloads schemes,
     * clears and reloads plan parameters and loads VAS. A flexi name stores its id and either asks
     * before dropping existing flexi rows or starts the flexi lookups in parallel. An unknown name
     * stores nothing, so the previous tariffPlanId stays, but still takes the reload path.
     */
    @Override
    public void showMessage(String tariffPlanSpinnerSelectedItem) {
        try {
            boolean tariffPlanApplied = false;
            String tariffPlanID = "";
            if (tariffPlanSpinnerSelectedItem.equals("Select")) {
            } else {
                tariffPlanApplied = true;
                // A new plan in a tariff details circle needs fresh consent before validateCaf
                // will pass.
                if (activationFacade.hasValue("postpaidTariffDetailsCircle")) {
                    tariffDetailsAccepted = false;
                }
                if (consumerTariffPlanNames.contains(tariffPlanSpinnerSelectedItem)) {
                    tariffPlanID = consumerTariffPlanIds.get(tariffPlanSpinnerSelectedItem);

                    SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", tariffPlanID);

                    tariffPlanApplied = false;

                } else if (corporateTariffPlanNames
                        .contains(tariffPlanSpinnerSelectedItem)) {
                    tariffPlanID = corporateTariffPlanIds
                            .get(tariffPlanSpinnerSelectedItem);

                    SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", tariffPlanID);

                    tariffPlanApplied = false;

                } else if (flexiTariffPlanNames
                        .contains(tariffPlanSpinnerSelectedItem)) {
                    tariffPlanID = flexiTariffPlanIds
                            .get(tariffPlanSpinnerSelectedItem);

                    SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", tariffPlanID);

                    // With rows present, the ExitDialogListener confirmation decides what happens
                    // next, and no lookups start here.
                    if (flexiPacksContainer.getChildCount() > 0) {
                        try {
                            DialogButton buttons[] = {DialogButton.BOTH};
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(),
                                    "",
                                    "Currently added Flexi Packs will be deleted."
                                            + "Would you like to continue?",
                                    new ExitDialogListener(this), buttons);
                            customAlertDialog.show();
                        } catch (Exception ex) {
                            AppLogger.errorWithThrowable(ex);
                        }
                    } else {
                        // On API 11 and later the four lookups run in parallel on the thread pool
                        // instead of one after another.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "MinMaxCount").executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                            new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "Scheme").executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                            new TariffPlanTask(this, (Activity) context, true, getSelectedVasIds()).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                            new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "VasOnPricePlan").executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "MinMaxCount").execute();
                            new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "Scheme").execute();
                            new TariffPlanTask(this, (Activity) context, true, getSelectedVasIds()).execute();
                            new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "VasOnPricePlan").execute();
                        }

                    }
                } else {
                    tariffPlanApplied = false;
                }

                AppLogger.debug("***tariffPlanId : " + tariffPlanID);
                // Flexi plans stay marked as applied and skip this block; every other name reaches
                // it.
                if (!tariffPlanApplied) {
                    if (SecurePreferenceHelper.getSecureString(context, "dealId") == null
                            || SecurePreferenceHelper.getSecureString(context, "dealId").equals("")) {
                        new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "Scheme").execute();
                        tariffParamsContainer.removeAllViews();
                        new TariffPlanTask(this, (Activity) context, true, getSelectedVasIds()).execute();
                        new LovFetchTask2(this, (Activity) context, circleCode, retailerCode, "VasOnPricePlan").execute();
                    }

                }

            }
            // Every path, including failures, clears the guard that blocks the validate button.
            validationInProgress = false;
        } catch (Exception ex) {
            validationInProgress = false;
            AppLogger.errorWithThrowable(ex);
        }
    }

    /**
     * Stores whether the tariff details were accepted; validateCaf's final check reads this flag.
     */
    @Override
    public void setSuccess(Boolean success) {
        tariffDetailsAccepted = success;
        AppLogger.debug("checkConsentOfTariffDetails : " + tariffDetailsAccepted);
    }
}
