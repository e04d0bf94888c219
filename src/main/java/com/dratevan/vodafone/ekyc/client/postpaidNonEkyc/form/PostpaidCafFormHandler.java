/*
 * Drives a postpaid customer application form on Android. It finds widgets in a supplied root
 * view, acts as their listener, loads plan, scheme, FOS and bill service choices through
 * background tasks, checks the input and assembles the JSON request that ValidateCafTask sends.
 * The constructor runs clearTariffSelections, initFacades and initViews in that order, and
 * initViews ends with loadOrderDetails, which either fetches plan lists for a new form or fills
 * and locks the fields from an order JSON in the intent. Selected ids and captured images pass
 * between steps through SecurePreferenceHelper keys such as tariffPlanId, schemeId and the image
 * keys, which buildCafRequest reads back. A submission runs validateForm, then
 * submitCafValidation, which calls buildCafRequest and hands cafJson on; camera results arrive
 * through onImageResult.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ArrayAdapter;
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
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.DatePickerFragment;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter.StatusHolder;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.TariffDetailsDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.MultiSelectSpinner3To6;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FlexiPackData;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import com.dratevan.vodafone.ekyc.core.flexipack.data.OrderRequestData;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackView;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * A single instance serves as the click, focus, touch, item-selection and editor-action listener
 * for the form's widgets, so each handler switches on the view or spinner id to tell sources
 * apart. Helper objects such as LovFetchTask, FosListTask, the text watchers and the dialog
 * callbacks receive this instance in their constructors. Touch and editor actions are never
 * consumed here.
 */
@SuppressWarnings("unused")
public class PostpaidCafFormHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, ResultCallback {

    /**
     * Maps a consumer plan name to its id. showMessage reads it when consumerTariffPlans holds the
     * chosen name and stores the id under the tariffPlanId preference. For an existing order,
     * loadOrderDetails replaces it with a one-entry map built from the order JSON.
     */
    HashMap<String, String> tarrifPlanIdsByName;

    /**
     * Corporate plan name to id, consulted by showMessage when corporateTariffPlans holds the
     * chosen name.
     */
    HashMap<String, String> corporateTariffIdsByName;

    /**
     * Flexi plan name to id. A hit in showMessage also switches to the flexi path, which reloads
     * pack limits, scheme, tariff parameters and VAS.
     */
    HashMap<String, String> flexiTariffIdsByName;

    /**
     * Scheme name to id. Choosing a scheme saves the mapped id under schemeId, which
     * buildCafRequest sends as lngSchemeId; populateFormFields rebuilds the map with the order's
     * single scheme.
     */
    HashMap<String, String> schemeIdsByName;

    /**
     * Waiver name to id, used by getWaiverIds and getSelectedWaiverIds to turn chosen names into
     * the comma-joined lngWaiverId value.
     */
    HashMap<String, String> waiverIdsByName;

    /**
     * VAS name to id, joined the same way for arrVAS and for the value passed to TariffPlanTask.
     */
    HashMap<String, String> vasIdsByName;

    /**
     * Promo name to id. Selecting an entry in an sp_flexi_packs spinner stores the mapped id under
     * promoId.
     */
    HashMap<String, String> promoIdsByName;

    /**
     * Flexi pack type name to type id. buildFlexiPackJson uses it to turn each row's selected type
     * into the packTypeId that getFlexiPackJson matches on.
     */
    HashMap<String, String> packTypeIdsByName;

    HashMap<String, String> planIdsByName;

    /**
     * Signatory name to email address, paired with the contact map below. Selecting a signatory
     * copies a non-empty entry into the matching field and disables that field, so the stored
     * value is sent as it is.
     */
    HashMap<String, String> authSignatoryEmailsByName;

    HashMap<String, String> authSignatoryContactsByName;

    /**
     * FOS display name to code, read when the sp_fos_field selection changes to set fosCode.
     */
    HashMap<String, String> fosCodesByName;

    /**
     * Plan name to plan code. The Green Bill rule looks up the tariff field's text here and
     * compares the result with each entry of the red8.0PlanID preference.
     */
    HashMap<String, String> planCodesByName;

    /**
     * Holds one inflated flexi pack row per child. Row positions are fixed: buildFlexiPackJson and
     * validateFlexiPacks reach the type spinner, pack spinner, quantity and max-instance fields by
     * child index, so the row layout must keep that shape.
     */
    LinearLayout flexiPacksContainer;

    /**
     * Holds one tariff parameter row per child. Each row has a tv_tariffParamName label and an
     * et_tariffParamDoxCode field whose tag carries the offer id that buildTariffParamsJson sends.
     */
    LinearLayout tariffParamsContainer;

    Spinner schemeSpinner;

    private Spinner authSignatorySpinner;

    MultiSelectSpinner3To6 waiversSpinner;

    private MultiSelectSpinner3To6 vasSpinner;

    /**
     * The request object being filled. initFacades creates it, and submitCafValidation replaces it
     * with a fresh OrderRequestData for a first submission; a resubmission keeps the old object
     * and overwrites its fields.
     */
    private FlexiPackView cafRequest;

    EditText panNumberField;

    /**
     * Show the plan's pack count limits. validateFlexiPacks takes both labels being empty to mean
     * the selected tariff has no usable flexi packs, while the numeric bounds come from
     * minFlexiPacks and maxFlexiPacks.
     */
    TextView minFlexiPacksLabel, maxFlexiPacksLabel;

    private LinearLayout authSignatoryLayout;

    private Button printJsonButton;

    /**
     * Waiver and VAS names used when a dealId is stored; buildCafRequest then reads these lists
     * instead of the spinners' live selections. initViews starts both empty.
     */
    ArrayList selectedVasNames, selectedWaiverNames;

    private LinearLayout flexiDetailsLayout, flexiLabelLayout, lastBillValueLayout, lastPaidValueLayout,
            currentBillValueLayout;

    /**
     * Parsed tariffParameter array of an existing order, filled by populateTariffParamsJson.
     */
    JSONArray tariffParamsJson;

    /**
     * Parameter names that occur more than once in tariffParamsJson; only the first occurrence
     * gets a row, and the repeats are recorded here.
     */
    ArrayList<String> duplicateTariffParams;

    /**
     * With-bill or without-bill choice, sent as withBillCode or withoutBillCode under
     * itrBillOption. A postpaid subscriber without bill in an MNP activation may leave the
     * competitor credit limit empty.
     */
    RadioGroup billOptionGroup;

    /**
     * Prepaid or postpaid existing subscriber, sent as prepaidTypeCode or postpaidTypeCode under
     * lngExstSubscriberTypeId.
     */
    RadioGroup subscriberTypeGroup;

    /**
     * Parsed with Long.parseLong during validation; while its row shows inside the MNP section,
     * values below 100 are rejected.
     */
    EditText existingCreditLimitField;

    /**
     * Free-text plan name. It counts as chosen only when isTariffPlanValid finds the exact text in
     * the list picked by the isFlexi and isCorporate preferences; a focus change that leaves it
     * unfocused with any other text clears it.
     */
    EditText tariffPlanField;

    EditText competitorCreditLimitField;

    private EditText upcDateField, upcValidityDateField, lastPaidValueField;

    private TextView emailMandatoryLabel;

    private TextView termsConditionText;

    private TextView tariffDetailsLink;

    /**
     * Choice between Form 60 and a PAN number, used only when form60Enabled. The Form 60 choice
     * hides the PAN row, skips PAN validation and sends an empty itrPanNumber with itrForm60Number
     * set to Y.
     */
    RadioGroup panOptionGroup;

    /**
     * Provides configuration lookups through getConfig and hasValue for circle switches such as
     * postpaidTariffDetailsCircle and mnpPostpaidDeclarationCircles.
     */
    private KycService activationFacade;

    private TextView existingCreditLabel, currentBillMandatoryLabel, lastBillMandatoryLabel, lastPaidMandatoryLabel,
            billServiceMandatoryLabel;

    private EditText authSignatoryEmailField, authSignatoryContactField;

    private ImageView tariffEnrolImageView;

    /**
     * Reassigned for each row added, so it refers to the delete button of the most recent row;
     * each row's own remove listener receives that row's container directly.
     */
    private RelativeLayout flexiDeleteButton, searchFosLayout;

    CustomSpinnerAdapter schemeAdapter, authSignatoryAdapter;

    String circleCode;

    private String fosCode, fosName;

    String retailerCode;

    /**
     * Largest allowed day count between the UPC date and its validity date, from the
     * postpaidMnpUpcDateValidation config; a null or empty value skips that check in validateForm.
     */
    private String upcValidityDays;

    private LinearLayout coipLayout;

    /**
     * FOS choices with Select at index 0; validateForm refuses to go on while the placeholder or
     * an empty item is selected.
     */
    Spinner fosSpinner;

    ArrayList<String> fosNames;

    CustomSpinnerAdapter fosAdapter;

    private LinearLayout allMnpLayout;

    private ImageView prevOperatorBillImageView, authLetterImageView, employeeIdImageView, otherImagesView,
            photoImageView;

    /**
     * Which image slot the next camera result belongs to: 1 tariff enrolment, 2 previous operator
     * bill, 3 authorization letter, 4 employee ID, 5 other images, 6 photo. openCamera sets it and
     * onImageResult switches on it rather than on the request code.
     */
    private int pendingImageAction;

    private String imagePath;

    /**
     * Config switch read once in initViews. When true, the bill services section is shown for a
     * new order, the 40-character email limits are not applied, and all five images are saved and
     * sent rather than only the tariff enrolment and employee images.
     */
    private boolean crImageAndGreenBill;

    private TextView tariffEnrolLabel, prevOperatorBillLabel, authLetterLabel, employeeIdLabel, otherImagesLabel,
            personalEmailMandatoryLabel;

    private LinearLayout tariffImageLayout, tariffImageTextLayout, upcValidityLayout;

    /**
     * Parsed bill_Service_Parameter array of an existing order.
     */
    JSONArray billServicesJson;

    /**
     * Bill service parameter names seen again after their first occurrence, which get no row.
     */
    ArrayList<String> duplicateBillServices;

    /**
     * Holds the bill service parameter rows. Each row has tv_bill_serv_param_name and
     * et_bill_serv_param_dox_code, and only rows whose field carries a tag are sent.
     */
    LinearLayout billServicesContainer;

    private LinearLayout form60Layout, tariffDetailsLayout, tariffFormLayout, tariffFormTextLayout, jAndKLayout,
            waiversLayout, vasLayout;

    private EditText newConnectionReasonField;

    /**
     * Number of declared connections; checked against the range 0 to 5 while the jAndKLayout
     * section shows.
     */
    EditText noOfConnectionField;

    TextView newConnectionReasonMandatoryLabel, creditMandatoryLabel;

    private LinearLayout billServicesLayout;

    Spinner billServicesSpinner;

    CustomSpinnerAdapter billServicesAdapter;

    /**
     * Names shown in the bill services spinner, paired with ids in billServiceIdsByName;
     * showBillServiceParams resolves the chosen name to selectedBillId.
     */
    ArrayList<String> billServiceNames;

    HashMap<String, String> billServiceIdsByName;

    /**
     * Fetched with the same service key as activationFacade; used for the crImageAndGreenBill and
     * redTogetherCircle lookups.
     */
    KycService activationFacadeCopy;

    private LinearLayout fosLayout, fosSearchLayout;

    private FormRequestService prepaidNonEkyFacade;

    /**
     * JPEG quality for re-encoding captured images, taken from each camera result's
     * COMPRESSION_LEVEL extra, with 75 when the extra is absent.
     */
    private int compressionLevel;

    private Button validateButton;

    /**
     * The request JSON produced by buildCafRequest and handed to ValidateCafTask; it keeps its
     * previous value if a build fails before the assignment.
     */
    private JSONObject cafJson;

    private ImageView addFlexiButton;

    ImageView fosSearchButton;

    private ImageView upcValidityCalendarButton, upcDateCalendarButton;

    private EditText personalEmailField, officialEmailField, currentBillValueField, lastBillValueField, portInCodeField,
            subscriberAonField;

    EditText fosSearchField;

    /** Promos of the flexi tariff plan, filled by LovFetchTask; limits by promo id. */
    ArrayList<String> promoNames = new ArrayList<String>();
    HashMap<String, String> promoMaxInstancesById;
    /** Tariff plan names shown in the tariff search; packNames backs it. */
    ArrayAdapter<String> tariffPlanAdapter;
    /** Tariff search text before the latest change, so typing can be told from deleting. */
    String previousText = "";

    /**
     * The consumer, corporate and flexi lists are what isTariffPlanValid and onFocusChange test
     * the typed plan against. flexiPackSelections keeps one entry per flexi row, by row position,
     * for the rule that 2G and 3G packs are not mixed.
     */
    ArrayList<String> packNames, consumerTariffPlans, corporateTariffPlans, flexiTariffPlans, schemeNames,
            flexiPackNames, vasNames, authSignatoryNames, flexiPackSelections;

    /**
     * Cleared by validateTariffParams when a parameter row is empty or a delivery email fails the
     * pattern.
     */
    private boolean tariffPlanValid = true;

    String logTag = "PostpaidNonEkycValidateCafBusinessLogic";

    /**
     * Fetched once from PostpaidServiceLocator; the null check in initFacades keeps an instance
     * that is already set.
     */
    FlexiPackServiceFacade facade = null;

    /**
     * Pack count bounds as text, parsed with Integer.parseInt in validateFlexiPacks once at least
     * one row exists.
     */
    String minFlexiPacks = "", maxFlexiPacks = "", printJsonText = "";

    private String billServiceDefault = "";

    /**
     * flexiPackList holds pack objects with packName, packTypeId and packId that the lookup
     * methods search; an empty flexiPackTypes stops the add button from creating rows.
     */
    JSONArray flexiPackTypes = new JSONArray(), flexiPackList = new JSONArray();

    /**
     * True when the circle appears in the form60Postpaid config; decides whether the PAN or Form
     * 60 choice is offered.
     */
    private boolean form60Enabled = false;

    private String billValue = "";

    /**
     * Bill preference and green bill email of an existing order, copied from the order JSON in
     * loadOrderDetails before the form is filled, so that populateFormFields and
     * populateBillServices can use them.
     */
    String billPreferenceId = "", billPreferenceName = "", greenBillEmail = "";

    /**
     * selectedBillId is the id sent as itrBillServiceCode and the tag given to order bill service
     * rows; selectedBillName is the spinner text it came from.
     */
    private String isCorporate = "", billServiceSelected = "", selectedBillId = "", selectedBillName = "";

    /**
     * Base64 JPEG data per captured image. An empty string means nothing was captured, and the
     * validators test for that to demand the employee ID, authorization letter, NOC or previous
     * operator bill images.
     */
    private String otherImagesData = "", tariffEnrolImageData = "", prevOperatorBillData = "", employeeImageData = "",
            authLetterData = "", photoImageData = "";

    /**
     * The activationTypeCategory preference, compared against literal category names throughout to
     * pick layouts, required fields and request sections.
     */
    String activationType = "";

    /**
     * Set in initViews for the three MNP IOIP category names. It changes the credit limit label
     * and messages, and it adds the previous operator bill requirement.
     */
    Boolean isMnpActivation = false;

    /**
     * Guards the validate button against a second submission while one is under way. It is cleared
     * when validation fails and at the end of showMessage.
     */
    boolean isSubmitting = false;

    /**
     * Set by setSuccess. It starts true when the circle lacks postpaidTariffDetailsCircle and is
     * reset to false whenever such a circle chooses a new plan.
     */
    private Boolean tariffDetailsConsent = false;

    /**
     * isNewCaf comes from the hosting activity's isViewEnabled, and false means the form shows an
     * existing order. isResubmit records the last submitCafValidation argument and decides the
     * isResubmission value.
     */
    Boolean isNewCaf = true, isResubmit = true;

    /**
     * From the neoCrunchCircle config. When true, the current bill, last bill and last paid
     * markers are hidden, and because validation tests marker visibility those values become
     * optional.
     */
    boolean neoCrunchCircle = false;

    private final String generateIdentifierKey = "GENERATE_IDENTEFIER";

    /**
     * Codes sent for the existing subscriber type and the bill option. populateFormFields
     * overwrites them with the ids from an existing order, so the request echoes the order's own
     * values.
     */
    private String prepaidTypeCode = "226", postpaidTypeCode = "227", withBillCode = "13004",
            withoutBillCode = "13005";

    /**
     * The from intent extra, read only when the host is not PostpaidNeoNonEkycActivity.
     */
    private String fromScreen = "";

    private View rootView;

    Activity activity;

    AnalyticsTracker analyticsTracker;

    /**
     * Receives the camera activity result, hosts the date pickers and supplies the activity passed
     * to ValidateCafTask.
     */
    SimexFragment simexFragment;

    /**
     * Construction runs three steps in a fixed order and leaves the form wired up, with plan or
     * order data loading in background tasks.
     */
    public PostpaidCafFormHandler(Activity activity, SimexFragment simexFragment, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        this.analyticsTracker = AnalyticsTracker.getInstance(activity);
        this.simexFragment = simexFragment;
        // Blanks the stored plan, scheme, promo and waiver ids before anything reads them, so
        // selections from an earlier form do not carry into this one; it uses activity, so it must
        // follow the field assignments above.
        this.clearTariffSelections();
        // initViews needs activationFacade, circleCode and retailerCode from initFacades, so these
        // two calls cannot be swapped.
        this.initFacades();
        this.initViews();
    }

    public void setSimexFragment(SimexFragment simexFragment) {
        this.simexFragment = simexFragment;
    }

    /**
     * Resolves the three services and reads circle settings and stored codes that initViews and
     * the background tasks need.
     */
    private void initFacades() {
        cafRequest = new OrderRequestData();

        if (this.facade == null) {
            this.facade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService(
                    "SER_CAF_FACADE");
        }

        if (this.activationFacade == null) {
            this.activationFacade = (KycService) ServiceLocator.getInstance(activity).getService(
                    "SER_ACTIVATION_FACDE");
        }

        if (this.prepaidNonEkyFacade == null) {
            this.prepaidNonEkyFacade = (FormRequestService) ServiceLocator.getInstance(activity).getService(
                    "SER_PREPAID_NON_EKY_FACDE");
        }
        // Read before initViews so that validateForm can compare the gap between the UPC dates
        // against it.
        upcValidityDays = activationFacade.getConfig("postpaidMnpUpcDateValidation");
        circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

        activationFacadeCopy = (KycService) ServiceLocator.getInstance(activity)
                .getService("SER_ACTIVATION_FACDE");
        // buildCafRequest copies this stored key into the request, so the blank value keeps an
        // image stored in an earlier session from being sent.
        SecurePreferenceHelper.saveSecureString(activity, "tariffEnrolImage", "");
        // Read here because initViews tests it to hide the bill value markers.
        this.neoCrunchCircle = activationFacade.hasValue("neoCrunchCircle");

        // On PostpaidNeoNonEkycActivity the from extra is not read and fromScreen stays empty.
        if (!(activity instanceof PostpaidNeoNonEkycActivity)) {
            fromScreen = activity.getIntent().getStringExtra("from");
        }
    }

    /**
     * isViewEnabled decides between a new CAF and an existing order. A new CAF fetches plans from
     * the server. For an existing order, the order's plan becomes the only valid plan, and the
     * form is filled and locked from the intent JSON. Any failure is logged and may leave the form
     * partly filled.
     */
    private void loadOrderDetails() {
        // Other activity types leave isNewCaf at its default of true, so they always fetch plan
        // lists.
        if (activity instanceof PostpaidNonEkycActivity) {
            isNewCaf = ((PostpaidNonEkycActivity) activity).isViewEnabled();
        } else if (activity instanceof PostpaidNeoNonEkycActivity) {
            isNewCaf = ((PostpaidNeoNonEkycActivity) activity).isViewEnabled();
        }
        if (isNewCaf) {
            fetchTariffPlans();
        } else {
            try {
                // getString throws when a key is absent or the extra is not JSON; the catch below
                // then stops at that point, and fields set before it stay set.
                JSONObject jsonObject = new JSONObject(activity.getIntent().getStringExtra("orderDetailResponseDTO"));

                tarrifPlanIdsByName = new HashMap<String, String>();
                consumerTariffPlans = new ArrayList<String>();
                String tarrifPlanId = jsonObject.getString("tarrif_Plan_Id");
                String tarrifPlanname = jsonObject.getString("tarrif_Plan_Name");

                consumerTariffPlans.add(tarrifPlanname);
                tarrifPlanIdsByName.put(tarrifPlanname, tarrifPlanId);

                tariffPlanField.setText(tarrifPlanname);

                // The name was added just above, so this branch always runs and stores the order's
                // plan id under tariffPlanId for buildCafRequest.
                if (consumerTariffPlans.contains(tarrifPlanname)) {
                    tarrifPlanId = tarrifPlanIdsByName.get(tarrifPlanname);
                    SecurePreferenceHelper.saveSecureString(activity, "tariffPlanId", tarrifPlanId);
                }
                Collections.sort(consumerTariffPlans);
                // Keeps the order's plan fixed. isTariffPlanValid accepts it only when the
                // preferences select consumerTariffPlans, the list filled here.
                tariffPlanField.setEnabled(false);
                billPreferenceId = jsonObject.getString("billpreferenceId");
                billPreferenceName = jsonObject.getString("billpreferenceName");
                // onItemSelected compares later bill service selections with this default, so the
                // spinner's first selection of the same name does not reload the parameters.
                billServiceDefault = billPreferenceName;
                if (jsonObject.has("green_Bill_Email"))
                    greenBillEmail = jsonObject.getString("green_Bill_Email");
                // Must come after the bill preference fields are set, because populateFormFields
                // builds the bill service spinner from them.
                fillFormFromJson(jsonObject, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }

    }

    /**
     * Picks the plan list to load from two stored flags. isFlexi Y loads TarrifPlanFlexi;
     * otherwise isCorporate N loads TarrifPlanConsumer; isCorporate Y loads tarrif when a
     * non-empty dealId is stored and TarrifPlanEnterprise when not. Any other isCorporate value
     * starts no task.
     */
    private void fetchTariffPlans() {

        if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("Y")) {
            new LovFetchTask(this, activity, circleCode, retailerCode, "TarrifPlanFlexi").execute();
        } else if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("N")) {
            new LovFetchTask(this, activity, circleCode, retailerCode, "TarrifPlanConsumer").execute();
        } else {
            if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
                if (SecurePreferenceHelper.getSecureString(activity, "dealId") != null
                        && !SecurePreferenceHelper.getSecureString(activity, "dealId").equals("")) {
                    new LovFetchTask(this, activity, circleCode, retailerCode, "tarrif").execute();
                } else {
                    new LovFetchTask(this, activity, circleCode, retailerCode, "TarrifPlanEnterprise").execute();
                }
            }
        }
    }

    /**
     * Creates the FOS spinner holding only the Select placeholder. A FosListTask is started by the
     * search button or, for an existing order, by populateFormFields.
     */
    private void initFosViews() {
        fosSearchField = (EditText) rootView.findViewById(R.id.et_fos);
        fosSearchButton = (ImageView) rootView.findViewById(R.id.fos_search_btn);
        fosSearchButton.setOnClickListener(this);
        fosSpinner = (Spinner) rootView.findViewById(R.id.sp_fos_field);
        fosNames = new ArrayList<String>();
        fosNames.add(0, "Select");
        fosCodesByName = new HashMap<String, String>();
        fosAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, fosNames, fosSpinner);
        fosAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        fosSpinner.setAdapter(fosAdapter);
        fosSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Looks up every widget from rootView, attaches listeners and adapters, applies circle and
     * activation-type visibility, then loads plan or order data. Most statements only need views
     * found earlier in the method, but the calls near the end must keep their order.
     */
    private void initViews() {
        this.printJsonText = "";
        this.printJsonButton = (Button) rootView.findViewById(R.id.btn_print_json);
        this.printJsonButton.setOnClickListener(this);

        this.upcDateField = (EditText) rootView.findViewById(R.id.tv_upc_date_field);
        this.upcValidityDateField = (EditText) rootView.findViewById(R.id.tv_upc_date_validity_field);
        this.termsConditionText = (TextView) rootView.findViewById(R.id.tv_cif_terms_condition_txt);
        this.upcDateField.setOnFocusChangeListener(this);
        this.upcValidityDateField.setOnFocusChangeListener(this);
        this.tariffEnrolImageView = (ImageView) rootView.findViewById(R.id.iv_tarrif_enrollment_form);
        this.tariffEnrolImageView.setOnClickListener(this);
        this.prevOperatorBillImageView = (ImageView) rootView.findViewById(R.id.iv_previous_operator_bill);
        this.prevOperatorBillImageView.setOnClickListener(this);
        this.authLetterImageView = (ImageView) rootView.findViewById(R.id.iv_authorization_letter);
        this.authLetterImageView.setOnClickListener(this);
        this.employeeIdImageView = (ImageView) rootView.findViewById(R.id.iv_employee_id);
        this.employeeIdImageView.setOnClickListener(this);
        this.otherImagesView = (ImageView) rootView.findViewById(R.id.iv_other_images);
        this.otherImagesView.setOnClickListener(this);
        this.upcValidityCalendarButton = (ImageView) rootView.findViewById(R.id.ib_upc_validity_date_calendar);
        this.upcValidityCalendarButton.setOnClickListener(this);
        this.upcDateCalendarButton = (ImageView) rootView.findViewById(R.id.ib_upc_date_calendar);
        this.upcDateCalendarButton.setOnClickListener(this);
        this.emailMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_email_address_official_mandatory);
        this.creditMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_credit_mandatory_mnp);
        personalEmailField = (EditText) rootView.findViewById(R.id.et_email_address_personal);
        officialEmailField = (EditText) rootView.findViewById(R.id.et_email_address_official);
        panNumberField = (EditText) rootView.findViewById(R.id.et_pan_no);
        existingCreditLimitField = (EditText) rootView.findViewById(R.id.et_existing_credit_limit);
        competitorCreditLimitField = (EditText) rootView.findViewById(R.id.et_competitor_credit_limit_mnp);
        lastPaidValueField = (EditText) rootView.findViewById(R.id.et_last_paid_value_mnp);
        lastPaidMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_last_paid_mandetory);
        this.billOptionGroup = (RadioGroup) rootView.findViewById(R.id.rg_bill_option);
        this.subscriberTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_subscriber_type);
        this.panOptionGroup = (RadioGroup) rootView.findViewById(R.id.rg_form_60_pan_no);
        this.form60Layout = (LinearLayout) rootView.findViewById(R.id.ll_form_60_pan_no);
        tariffFormLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif_form);
        tariffFormLayout.setVisibility(View.GONE);
        tariffFormTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif_form_text);
        tariffFormTextLayout.setVisibility(View.GONE);
        subscriberTypeGroup.setOnCheckedChangeListener(new AddressTypeChangeListener(this));
        billOptionGroup.setOnCheckedChangeListener(new BillRadioGroupListener(this));
        form60Enabled = isForm60Circle();
        if (form60Enabled) {
            this.form60Layout.setVisibility(View.VISIBLE);
            panOptionGroup.setOnCheckedChangeListener(new Form60RadioGroupListener(this));
            // The PAN row is the field's parent layout. It is hidden for the Form 60 choice and
            // shown for the PAN choice, and it keeps its layout visibility if neither button is
            // checked.
            LinearLayout layout = (LinearLayout) panNumberField.getParent();
            if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_form_60)
                layout.setVisibility(View.GONE);
            else if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                layout.setVisibility(View.VISIBLE);
            }

        } else {
            // Without Form 60 support the PAN row is always shown and validateForm always requires
            // a PAN.
            LinearLayout layout = (LinearLayout) panNumberField.getParent();
            layout.setVisibility(View.VISIBLE);
            this.form60Layout.setVisibility(View.GONE);
        }

        tariffPlanField = (EditText) rootView.findViewById(R.id.et_tariff_plan);
        tariffPlanField.setOnFocusChangeListener(this);
        schemeSpinner = (Spinner) rootView.findViewById(R.id.sp_scheme);
        waiversSpinner = (MultiSelectSpinner3To6) rootView.findViewById(R.id.sWaivers);
        vasSpinner = (MultiSelectSpinner3To6) rootView.findViewById(R.id.sValue_added_services);
        selectedWaiverNames = new ArrayList<String>();
        // With the empty lists just created, the spinners get no options and the title " ",
        // because the title only changes inside the per-option loop.
        this.setWaiverOptions(this.selectedWaiverNames, false);
        selectedVasNames = new ArrayList<String>();
        this.setVasOptions(this.selectedVasNames, false);
        authSignatorySpinner = (Spinner) rootView.findViewById(R.id.sp_authorized_signatory_field);

        this.packNames = new ArrayList<String>();
        this.tariffPlanAdapter = new ArrayAdapter<String>(activity, R.layout.layout_custom_list_item, this.packNames);
        this.consumerTariffPlans = new ArrayList<String>();
        this.corporateTariffPlans = new ArrayList<String>();
        this.flexiTariffPlans = new ArrayList<String>();
        this.schemeNames = new ArrayList<String>();
        this.flexiPackNames = new ArrayList<String>();
        this.authSignatoryNames = new ArrayList<String>();
        this.flexiPackSelections = new ArrayList<String>();
        this.vasNames = new ArrayList<String>();
        this.billServiceNames = new ArrayList<String>();

        schemeAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, schemeNames,
                schemeSpinner);
        schemeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        schemeSpinner.setAdapter(schemeAdapter);
        schemeSpinner.setOnItemSelectedListener(this);

        coipLayout = (LinearLayout) rootView.findViewById(R.id.ll_coip_mnp_coip);
        tariffParamsContainer = (LinearLayout) rootView.findViewById(R.id.ll_TariffPlan);
        this.authSignatoryEmailField = (EditText) rootView
                .findViewById(R.id.et_authorized_signatory_email_field);
        authSignatoryContactField = (EditText) rootView.findViewById(R.id.et_authorized_contact_field);
        allMnpLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_mnp);

        existingCreditLabel = (TextView) rootView.findViewById(R.id.tv_existing_credit_limit);

        this.authSignatoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_authorized_signatory);

        flexiLabelLayout = (LinearLayout) rootView.findViewById(R.id.ll_label_flexi);
        flexiDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_flexi_details);

        upcValidityLayout = (LinearLayout) rootView.findViewById(R.id.ll_upc_validity_date);
        this.upcValidityLayout.setVisibility(View.GONE);

        this.waiversLayout = (LinearLayout) rootView.findViewById(R.id.ll_waivers);
        this.vasLayout = (LinearLayout) rootView.findViewById(R.id.ll_vas);

        // MNP
        currentBillValueField = (EditText) rootView.findViewById(R.id.et_current_bill_value);
        currentBillMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_current_bill_mandetory);
        lastBillValueField = (EditText) rootView.findViewById(R.id.et_last_bill_value);
        portInCodeField = (EditText) rootView.findViewById(R.id.et_port_in_code);
        lastBillMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_last_bill_mandetory);
        subscriberAonField = (EditText) rootView.findViewById(R.id.et_subscriber_aon);
        minFlexiPacksLabel = (TextView) rootView.findViewById(R.id.tv_minflexi_packs_field);
        maxFlexiPacksLabel = (TextView) rootView.findViewById(R.id.tv_maxflexi_packs_field);
        addFlexiButton = (ImageView) rootView.findViewById(R.id.iv_add);
        addFlexiButton.setOnClickListener(this);

        flexiPacksContainer = (LinearLayout) rootView.findViewById(R.id.ll_flexi_packs_container);
        authSignatoryAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, authSignatoryNames,
                authSignatorySpinner);
        authSignatoryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        authSignatorySpinner.setAdapter(authSignatoryAdapter);
        authSignatorySpinner.setOnItemSelectedListener(this);
        billServicesLayout = (LinearLayout) rootView.findViewById(R.id.ll_bill_services);
        billServicesSpinner = (Spinner) rootView.findViewById(R.id.sp_bill_services);
        this.billServiceMandatoryLabel = (TextView) rootView.findViewById(R.id.tv_bill_service_mandatory);
        this.billServicesAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, billServiceNames,
                billServicesSpinner);
        this.billServicesAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        billServicesSpinner.setAdapter(this.billServicesAdapter);
        billServicesSpinner.setOnItemSelectedListener(this);
        // Stays disabled for a new order. enableFormFields turns it on, and the mandatory Green
        // Bill rule selects an entry and locks it.
        billServicesSpinner.setSelection(0);
        billServicesSpinner.setEnabled(false);

        tariffImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_tarrif);
        tariffImageTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_text);

        this.tariffEnrolLabel = (TextView) rootView.findViewById(R.id.tv_tarrif_enr_img);
        this.prevOperatorBillLabel = (TextView) rootView.findViewById(R.id.tv_prevoious_operator_bill_img);
        this.authLetterLabel = (TextView) rootView.findViewById(R.id.tv_authorization_letter_img);
        this.employeeIdLabel = (TextView) rootView.findViewById(R.id.tv_employee_id_img);
        this.otherImagesLabel = (TextView) rootView.findViewById(R.id.tv_other_img);
        billServicesContainer = (LinearLayout) rootView.findViewById(R.id.ll_bill_services_params);
        fosLayout = (LinearLayout) rootView.findViewById(R.id.ll_fos);
        fosSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_foslayout);
        personalEmailMandatoryLabel = (TextView) rootView
                .findViewById(R.id.tv_email_address_personal_mandatory);
        // Circles without postpaidTariffDetailsCircle get these label texts; fillFormFromJson and
        // enableFormFields set the same texts in every circle.
        if (!activationFacade.hasValue("postpaidTariffDetailsCircle")) {
            tariffEnrolLabel.setText("Tariff Enrolment Form");
            otherImagesLabel.setText("Other Images");
        }
        // Read before setActivityTypeVisibility and the later visibility calls that depend on it.
        crImageAndGreenBill = activationFacadeCopy.hasValue("crImageAndGreenBill");
        activationType = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
        // Runs after allMnpLayout, coipLayout, authSignatoryLayout and emailMandatoryLabel are
        // found above, because it changes their visibility.
        setActivityTypeVisibility();
        if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("N")) {
            flexiDetailsLayout.setVisibility(View.GONE);
            flexiLabelLayout.setVisibility(View.GONE);
        }

        tariffPlanField.addTextChangedListener(new FlexiSearchTextWatcher(this));
        // With the local reference flag Y and activation_Type_Name set, the other-images slot is
        // relabelled; validateAonAndPortIn then demands an image there by comparing this exact
        // label text.
        if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null
                && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty()
                && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y")
                && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")) {
            otherImagesLabel.setText("NOC Document");
        }
        AppLogger.debug("Log bill circle" + crImageAndGreenBill);

        isCorporate = SecurePreferenceHelper.getSecureString(activity, "isCorporate");

        tariffDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif_details);
        tariffDetailsLayout.setVisibility(View.GONE);

        tariffDetailsLink = (TextView) rootView.findViewById(R.id.tv_tariff_plan_details);
        tariffDetailsLink.setOnClickListener(this);
        // Circles that do not use the tariff details dialog are treated as having given consent.
        if (!activationFacade.hasValue("postpaidTariffDetailsCircle")) {
            tariffDetailsLayout.setVisibility(View.GONE);
            tariffDetailsConsent = true;
        }
        searchFosLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_fos);

        lastBillValueLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_bill_value);
        lastPaidValueLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_paid_value);
        currentBillValueLayout = (LinearLayout) rootView.findViewById(R.id.ll_current_bill_value);
        // These two must run before loadOrderDetails, which for an existing order disables
        // noOfConnectionField and, through populateFormFields, hides searchFosLayout found above.
        initFosViews();
        initJAndKViews();
        loadOrderDetails();
        applyTypefaces();
        // Runs after loadOrderDetails because it reads isNewCaf, which loadOrderDetails sets from
        // the hosting activity.
        applyBillServiceVisibility();
        if (activationType.equals("MNP IOIP") || activationType.equals("MNP IOIP National") || activationType.equals("MNP_IOIP")) {
            isMnpActivation = true;
        }
        // For MNP IOIP the competitor credit marker is hidden, which is what lets validateForm
        // accept an empty competitor credit limit.
        if (isMnpActivation) {
            existingCreditLabel.setText("Previous Operator credit limit.");
            this.creditMandatoryLabel.setVisibility(View.GONE);
            this.existingCreditLimitField.addTextChangedListener(new ExistingCreditWatcher(this));
        }
        // validateForm and validateAonAndPortIn check these markers' visibility, so hiding them
        // also makes the three bill values optional.
        if (neoCrunchCircle) {
            currentBillMandatoryLabel.setVisibility(View.GONE);
            lastBillMandatoryLabel.setVisibility(View.GONE);
            lastPaidMandatoryLabel.setVisibility(View.GONE);
        }
        // IOIP-type activations hide waivers and VAS; onItemSelected also skips the Waiver lookup
        // for them.
        if (isIoipActivation()) {
            waiversLayout.setVisibility(View.GONE);
            vasLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bill services section and starts BillServicesTask only for a new order in a
     * crImageAndGreenBill circle. Without the flag the section is hidden; for an existing order
     * fillFormFromJson shows it with the order's single bill service. Without the flag, COIP-type
     * activations also hide the tariff image rows, and IOIP-type ones hide the employee ID image
     * as well.
     */
    private void applyBillServiceVisibility() {
        try {
            if (!crImageAndGreenBill) {
                billServicesLayout.setVisibility(View.GONE);
            } else {
                if (isNewCaf) {
                    billServicesLayout.setVisibility(View.VISIBLE);
                    new BillServicesTask(this, activity, circleCode).execute();
                }
            }
            if ((activationType.equals("COIP")) || (activationType.equals("MNP COIP")) || (activationType
                    .equals("MNP COIP National"))) {
                if (!crImageAndGreenBill) {
                    tariffImageLayout.setVisibility(View.GONE);
                    tariffImageTextLayout.setVisibility(View.GONE);
                }
            } else if (isIoipActivation()) {
                if (!crImageAndGreenBill) {
                    employeeIdImageView.setVisibility(View.GONE);
                    employeeIdLabel.setVisibility(View.GONE);
                    tariffImageLayout.setVisibility(View.GONE);
                    tariffImageTextLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * True for five category names: Individual, IOIP and the three MNP IOIP spellings. COIP and
     * MNP COIP categories give false.
     */
    private boolean isIoipActivation() {
        return this.activationType.equals("Individual")
                || this.activationType.equals("IOIP")
                || this.activationType.equals("MNP IOIP")
                || this.activationType.equals("MNP IOIP National")
                || activationType.equals("MNP_IOIP");
    }

    /**
     * Finds the connection-count widgets and shows their section only for circle code 23; the
     * NoConnectionWatcher is attached in every circle.
     */
    private void initJAndKViews() {
        jAndKLayout = (LinearLayout) rootView.findViewById(R.id.ll_JAndK);
        noOfConnectionField = (EditText) rootView.findViewById(R.id.et_no_Connection);
        newConnectionReasonField = (EditText) rootView.findViewById(R.id.et_reasonforNewConnection);
        newConnectionReasonMandatoryLabel = (TextView) rootView
                .findViewById(R.id.iv_mandatory_reasonforNewConnection);
        if (circleCode.equalsIgnoreCase("23")) {

            jAndKLayout.setVisibility(View.VISIBLE);
        }
        circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        noOfConnectionField.addTextChangedListener(new NoConnectionWatcher(this));
    }

    /**
     * Reads form60Postpaid as a JSON array of circle codes and compares each entry exactly with
     * the stored circleCode. For the config ["11","14"] and circleCode 14, the loop stops at the
     * second entry and returns true. A null, empty or unparsable config, or any exception, gives
     * false.
     */
    private boolean isForm60Circle() {
        boolean isForm60Circle = false;
        try {
            String circleId = SecurePreferenceHelper.getSecureString(activity, "circleCode");
            String configuredCircles = activationFacade.getConfig("form60Postpaid");

            if (configuredCircles != null && !configuredCircles.isEmpty()) {
                JSONArray circleIds = JsonUtils.parseArray(configuredCircles);
                if (circleIds != null) {
                    for (int i = 0; i < circleIds.length(); i++) {
                        if (circleId.equals(circleIds.getString(i))) {
                            isForm60Circle = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return isForm60Circle;
    }

    /**
     * Inflates one flexi pack row, tags its spinners and delete button with the row's position,
     * and appends it to flexiPacksContainer. The position is the child count before adding, so the
     * first row is 0, and flexiPackSelections gets a placeholder entry at that index.
     */
    private void addFlexiPackRow() {
        try {
            final int currentChildCount = flexiPacksContainer.getChildCount();
            this.flexiPackSelections.add(currentChildCount, "" + String.valueOf(currentChildCount));
            // A separate copy of flexiPackNames for each row, so inserting the Select placeholder
            // below changes only this row's list.
            ArrayList<String> packNames = new ArrayList<String>();
            packNames.clear();
            packNames.addAll(this.flexiPackNames);
            final RelativeLayout flexiConainer = (RelativeLayout) activity.getLayoutInflater().inflate(
                    R.layout.layout_flexi_packs, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);

            Spinner flexiPacksSpinner = (Spinner) flexiConainer.findViewById(R.id.sp_flexi_packs);
            Spinner flexiTypesSpinner = (Spinner) flexiConainer.findViewById(R.id.sp_flexi_types);
            final EditText maxInstancesText = (EditText) flexiConainer.findViewById(R.id.et_max_instance);
            // The max instance field cannot be typed into, yet validateFlexiPacks requires it to
            // hold a value and caps the row's quantity with it.
            maxInstancesText.setEnabled(false);

            flexiPacksSpinner.setTag(String.valueOf(currentChildCount));
            flexiTypesSpinner.setTag(String.valueOf(currentChildCount));

            CustomSpinnerAdapter flexiPackTypesAdapter = new CustomSpinnerAdapter(activity,
                    R.layout.layout_custom_spinner, packNames, flexiTypesSpinner);
            flexiPackTypesAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            flexiTypesSpinner.setAdapter(flexiPackTypesAdapter);

            // Inserted into the same list object the adapter was built with, so the placeholder is
            // meant to become the first choice.
            packNames.add(0, "Select");

            // SpinnerSelectionListener2 receives this handler, both of this row's spinners and its
            // max instance field.
            flexiTypesSpinner.setOnItemSelectedListener(
                    new SpinnerSelectionListener2(this, maxInstancesText, flexiPacksSpinner, flexiTypesSpinner));

            // initialization of delete button
            flexiDeleteButton = (RelativeLayout) flexiConainer.findViewById(R.id.rl_delete_btn);
            flexiDeleteButton.setVisibility(View.VISIBLE);
            flexiDeleteButton.setTag(String.valueOf(currentChildCount));
            flexiDeleteButton.setOnClickListener(new FlexiPackRemoveListener(this, flexiConainer));

            // The row was inflated without a parent, so the layout params with 10-pixel top and
            // bottom margins are applied here.
            this.flexiPacksContainer.addView(flexiConainer, params);
            AppLogger.debug("Flexi Packs Count" + this.flexiPacksContainer.getChildCount());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Keeps 2G and 3G packs apart. It scans every recorded selection: if one starts with 2G while
     * packTypeName is 3G or 3G/4G, or one starts with 3G while packTypeName is 2G, it shows a
     * toast, resets both spinners to index 0, blanks the entry at position and returns false.
     * Example: the selections ["2G Basic", "1"] with packTypeName 3G/4G fail on the first entry.
     * An empty list returns false; otherwise true.
     */
    final boolean validateFlexiPackSelection(final String packTypeName, final AdapterView<?> spinner,
                                             final AdapterView<?> parent, final int position) {
        boolean valid = false;
        if (this.flexiPackSelections.size() > 0) {
            for (int i = 0; i < this.flexiPackSelections.size(); i++) {
                if (this.flexiPackSelections.get(i).startsWith("2G")
                        && (packTypeName.equalsIgnoreCase("3G") || packTypeName.equalsIgnoreCase("3G/4G"))) {
                    Toast.makeText(activity, "Cannot select 3G Flexi Pack with existing 2G Flexi Pack", Toast.LENGTH_SHORT)
                            .show();
                    spinner.setSelection(0);
                    parent.setSelection(0);
                    this.flexiPackSelections.set(position, "");
                    return valid;
                }
                if (this.flexiPackSelections.get(i).startsWith("3G")
                        && (packTypeName.equalsIgnoreCase("2G"))) {
                    Toast.makeText(activity, "Cannot select 2G Flexi Pack with existing 3G Flexi Pack", Toast.LENGTH_SHORT)
                            .show();
                    spinner.setSelection(0);
                    parent.setSelection(0);
                    this.flexiPackSelections.set(position, "");
                    return valid;
                }
            }
            return true;
        }
        return valid;
    }

    /**
     * Returns the packName of every entry whose packTypeId equals packType, ignoring case, in list
     * order. An entry that lacks either key is logged and skipped; a null or empty list gives an
     * empty result.
     */
    public ArrayList<String> getFlexiPackNamesByType(String packType) {
        JSONObject tempObject;
        ArrayList<String> flexiPackNames = new ArrayList<String>();
        if (this.flexiPackList != null && !this.flexiPackList.isEmpty()) {
            for (int i = 0; i < this.flexiPackList.length(); i++) {
                try {
                    tempObject = this.flexiPackList.getJSONObject(i);
                    if (tempObject.get("packTypeId").toString().equalsIgnoreCase(packType)) {
                        flexiPackNames.add(tempObject.get("packName").toString());
                    }
                } catch (JSONException e) {

                    AppLogger.errorWithThrowable(e);
                }
            }
        }

        return flexiPackNames;
    }

    /**
     * Finds a pack by name, ignoring case. When packType is empty the name alone decides;
     * otherwise packTypeId must match too. A null or empty list gives a new empty JSONObject, and
     * its lack of packId makes buildFlexiPackJson throw on it.
     */
    public JSONObject getFlexiPackJson(String packName, String packType) {
        JSONObject tempObject = new JSONObject();
        if (this.flexiPackList != null && !this.flexiPackList.isEmpty()) {
            for (int i = 0; i < this.flexiPackList.length(); i++) {
                try {
                    tempObject = this.flexiPackList.getJSONObject(i);
                    if (tempObject.get("packName").toString().equalsIgnoreCase(packName) && (tempObject
                            .get("packTypeId").toString().equalsIgnoreCase(packType))) {
                        break;
                    } else if (tempObject.get("packName").toString().equalsIgnoreCase(packName)
                            && ("".equals(packType))) {
                        break;
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }

        return tempObject;
    }

    /**
     * Called from the constructor to reset stored plan selections; each key is set to an empty
     * string rather than removed.
     */
    public void clearTariffSelections() {
        SecurePreferenceHelper.saveSecureString(activity, "tariffPlanId", "");
        SecurePreferenceHelper.saveSecureString(activity, "schemeId", "");
        SecurePreferenceHelper.saveSecureString(activity, "promoId", "");
        SecurePreferenceHelper.saveSecureString(activity, "waiverId", "");
    }

    /**
     * Builds {"FlexiElementVO":[...]} from the rows in flexiPacksContainer, one FlexiPackData
     * request per row with pack id, quantity, pack name and type id. With no rows the result is an
     * empty object. A row whose pack lookup lacks packId throws to the outer catch, so the put
     * below is never reached and the whole array is lost; a failure inside one row's FlexiPackData
     * only skips that row.
     */
    public JSONObject buildFlexiPackJson() {
        String packId, packTypeId;
        JSONObject packJson, json = new JSONObject();
        JSONArray flexiArray;
        try {
            flexiArray = new JSONArray();
            if (this.flexiPacksContainer.getChildCount() > 0) {
                for (int i = 0; i < flexiPacksContainer.getChildCount(); i++) {
                    // The row's RelativeLayout wraps one LinearLayout whose children 0, 1 and 2
                    // are sub-layouts holding the type spinner, pack spinner and quantity field at
                    // child index 2.
                    LinearLayout layout = (LinearLayout) ((RelativeLayout) this.flexiPacksContainer.getChildAt(i))
                            .getChildAt(0);
                    Spinner packType = (Spinner) ((LinearLayout) layout.getChildAt(0)).getChildAt(2);
                    Spinner packName = (Spinner) ((LinearLayout) layout.getChildAt(1)).getChildAt(2);
                    EditText quantity = (EditText) ((LinearLayout) layout.getChildAt(2)).getChildAt(2);

                    // The type name is first mapped to an id for the lookup; the packTypeId of the
                    // matched pack JSON then replaces it.
                    packTypeId = packTypeIdsByName.get(packType.getSelectedItem().toString());

                    packJson = this.getFlexiPackJson(packName.getSelectedItem().toString(), packTypeId);
                    packId = packJson.get("packId").toString();
                    packTypeId = packJson.get("packTypeId").toString();
                    AppLogger.debug("PackId" + packId);
                    AppLogger.debug("packTypeId" + packTypeId);
                    try {
                        FlexiPackData data = new FlexiPackData();
                        data.setFlexiPackId(packId.trim());
                        data.setQuantity(quantity.getText().toString().trim());
                        data.setFlexiPackName(packName.getSelectedItem().toString().trim());
                        data.setFlexiType(packTypeId.trim());
                        flexiArray.put(data.getRequest());
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
                json.put("FlexiElementVO", flexiArray);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return json;
    }

    /**
     * Shows and hides the signatory, COIP and MNP sections for the stored activationTypeCategory.
     * Individual and IOIP hide all three; COIP shows signatory and COIP; the MNP IOIP names show
     * only MNP; the MNP COIP names show all three. Both COIP groups also start the AuthSignatory
     * lookup. Unknown names change no section, and a null or empty category changes nothing, not
     * even the email marker.
     */
    public void setActivityTypeVisibility() {
        String activationTypeCategory = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
        AppLogger.debug("***activationTypeCategory: " + activationTypeCategory);
        if (activationTypeCategory != null && !activationTypeCategory.equals("")) {
            if ((activationTypeCategory.equals("Individual")) || (activationTypeCategory.equals("IOIP"))) {
                allMnpLayout.setVisibility(View.GONE);
                coipLayout.setVisibility(View.GONE);
                authSignatoryLayout.setVisibility(View.GONE);
            } else if (activationTypeCategory.equals("COIP")) {
                new LovFetchTask(this, activity, circleCode, retailerCode, "AuthSignatory").execute();
                coipLayout.setVisibility(View.VISIBLE);
                authSignatoryLayout.setVisibility(View.VISIBLE);
                allMnpLayout.setVisibility(View.GONE);
            } else if ((activationTypeCategory.equals("MNP IOIP")) || (activationTypeCategory.equals("MNP IOIP National"))
                    || (activationTypeCategory.equals("MNP_IOIP"))) {

                allMnpLayout.setVisibility(View.VISIBLE);
                coipLayout.setVisibility(View.GONE);
                authSignatoryLayout.setVisibility(View.GONE);
            } else if ((activationTypeCategory.equals("MNP COIP")) || (activationTypeCategory.equals("MNP COIP National"))) {
                new LovFetchTask(this, activity, circleCode, retailerCode, "AuthSignatory").execute();
                coipLayout.setVisibility(View.VISIBLE);
                allMnpLayout.setVisibility(View.VISIBLE);
                authSignatoryLayout.setVisibility(View.VISIBLE);

            }

            // The official email marker follows the same rule validateForm uses: required for
            // every category except Individual and IOIP.
            if (!activationTypeCategory.equals("Individual") && !activationTypeCategory.equals("IOIP")) {

                this.emailMandatoryLabel.setVisibility(View.VISIBLE);
            } else {
                this.emailMandatoryLabel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Applies the regular font asset to the text inputs and the two subscriber type radio buttons;
     * the typeface is loaded from the assets on each call.
     */
    private void applyTypefaces() {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "Fonts/Roboto-Regular.ttf");

        personalEmailField.setTypeface(tf);
        officialEmailField.setTypeface(tf);
        panNumberField.setTypeface(tf);
        authSignatoryEmailField.setTypeface(tf);
        authSignatoryContactField.setTypeface(tf);
        currentBillValueField.setTypeface(tf);
        subscriberAonField.setTypeface(tf);
        lastBillValueField.setTypeface(tf);
        portInCodeField.setTypeface(tf);

        fosSearchField.setTypeface(tf);

        RadioButton prepaidRadio = (RadioButton) rootView.findViewById(R.id.rb_prepaid);
        RadioButton postpaidRadio = (RadioButton) rootView.findViewById(R.id.rb_postpaid);
        prepaidRadio.setTypeface(tf);
        postpaidRadio.setTypeface(tf);

    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which focuses the offending
     * field where one applies and shows a toast. Some failures return false at once; others set
     * isValid and fall through the if-else chain. The order is emails, PAN, tariff plan, scheme,
     * bill service rows, signatory, MNP bill and credit values, tariff parameters, AON and
     * port-in, FOS, flexi packs, employee image, connections, UPC dates and the Green Bill rule.
     * true comes only from the last branch.
     */
    public boolean validateForm() {
        boolean isValid;
        // An empty personal email fails here, so the personal email is required for every
        // activation type.
        if (personalEmailField != null && personalEmailField.getText().toString().trim().equals("")) {
            personalEmailField.requestFocus();
            Toast.makeText(activity, "Personal Email Address should not empty.", Toast.LENGTH_SHORT).show();

            isValid = false;
        } else {
            if (personalEmailField != null) {
                if (!personalEmailField.getText().toString().trim().equals("")
                        && !personalEmailField.getText().toString().trim().matches("[_A-Za-z0-9-]+" + "(\\.[_A-Za-z0-9-]+)*@"
                        + "[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]+)")) {
                    personalEmailField.requestFocus();
                    Toast.makeText(activity, "Invalid email address", Toast.LENGTH_SHORT).show();

                    return false;
                }
                // check condition for email length
                if (!crImageAndGreenBill && !personalEmailField.getText().toString().trim().equals("")
                        && personalEmailField.getText().toString().trim().length() > 40) {
                    // Reached only when crImageAndGreenBill is false and the trimmed email is
                    // longer than 40 characters.
                    personalEmailField.requestFocus();
                    Toast.makeText(activity, "Personal email address cannot be greater than 40.", Toast.LENGTH_SHORT).show();

                    return false;
                }
            }

            if (officialEmailField != null) {
                // The official email is required for every category except Individual and IOIP,
                // matching the marker set in setActivityTypeVisibility.
                if (officialEmailField.getText().toString().trim().equals("")
                        && !activationType.equals("Individual") && !activationType.equals("IOIP")) {
                    officialEmailField.requestFocus();
                    Toast.makeText(activity, "Official email address cannot be empty.", Toast.LENGTH_SHORT).show();

                    return false;
                }
                String officialEmail = officialEmailField.getText().toString().trim();
                if (officialEmail.length() > 0 && !officialEmail.matches("[_A-Za-z0-9-]+" + "(\\.[_A-Za-z0-9-]+)*@"
                        + "[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]+)")) {
                    officialEmailField.requestFocus();
                    Toast.makeText(activity, "Invalid email address", Toast.LENGTH_SHORT).show();

                    return false;
                }
                // check condition for email length
                if (!officialEmailField.getText().toString().trim().equals("") && !crImageAndGreenBill
                        && officialEmailField.getText().toString().trim().length() > 40) {
                    officialEmailField.requestFocus();
                    Toast.makeText(activity, "Official email address cannot be greater than 40.", Toast.LENGTH_SHORT).show();

                    return false;
                }
            }

            if (panNumberField != null) {

                // With Form 60 enabled, PAN is checked only when the PAN button is checked, and
                // the Form 60 choice skips it. Without Form 60 support, PAN is always required.
                if (form60Enabled) {
                    if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                        if (panNumberField.getText().toString().trim().equals("")) {
                            panNumberField.requestFocus();
                            Toast.makeText(activity, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();

                            return false;
                        }

                        String panNo = panNumberField.getText().toString().trim().toUpperCase();
                        // After upper-casing: five letters, four digits and one letter. abcde1234f
                        // becomes ABCDE1234F and passes, while ABCD12345F fails.
                        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                        Matcher matcher = pattern.matcher(panNo);
                        if (!matcher.matches()) {
                            panNumberField.requestFocus();
                            Toast.makeText(activity, "PAN no is not valid.", Toast.LENGTH_LONG).show();

                            return false;
                        }
                    }
                } else {
                    if (panNumberField.getText().toString().trim().equals("")) {
                        panNumberField.requestFocus();
                        Toast.makeText(activity, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();

                        return false;
                    }

                    String panNo = panNumberField.getText().toString().trim().toUpperCase();
                    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                    Matcher matcher = pattern.matcher(panNo);
                    if (!matcher.matches()) {
                        panNumberField.requestFocus();
                        Toast.makeText(activity, "PAN no is not valid.", Toast.LENGTH_LONG).show();

                        return false;
                    }

                }

            }

            // An empty text or the literal Select fails only while the field is visible.
            if (tariffPlanField.getVisibility() == View.VISIBLE && (tariffPlanField.getText() == null || tariffPlanField
                    .getText().toString().isEmpty() || tariffPlanField.getText().toString().equals("Select"))) {
                tariffPlanField.requestFocus();
                Toast.makeText(activity, "Please select tariff plan", Toast.LENGTH_LONG).show();
                isValid = false;
            } else if (!isTariffPlanValid()) {
                // Text not found in the active plan list is cleared below, so the user has to pick
                // again.
                Toast.makeText(activity, "Please select Valid Tariff Plan", Toast.LENGTH_SHORT).show();
                tariffPlanField.requestFocus();
                tariffPlanField.setText("");
                isValid = false;
            } else if (schemeSpinner.getVisibility() == View.VISIBLE && (schemeSpinner.getSelectedItem() == null || schemeSpinner
                    .getSelectedItem().toString().isEmpty() || schemeSpinner.getSelectedItem().equals("Select"))) {
                schemeSpinner.requestFocus();
                Toast.makeText(activity, "Please select Scheme", Toast.LENGTH_LONG).show();
                isValid = false;
            } else if (billServicesLayout.getVisibility() == View.VISIBLE && !this.validateBillServiceParams()) {
                // Every bill service row must be filled, and a Delivery email ID row must match
                // the email pattern.
                isValid = false;
            } else if (coipLayout.getVisibility() == View.VISIBLE && authSignatorySpinner.getVisibility() == View.VISIBLE
                    && (authSignatorySpinner.getSelectedItem() == null || authSignatorySpinner.getSelectedItem().toString()
                    .isEmpty() || authSignatorySpinner.getSelectedItem().toString().equals("Select"))) {
                // Signatory checks only apply while the COIP section shows.
                authSignatorySpinner.requestFocus();
                Toast.makeText(activity, "Please select authorized signatory", Toast.LENGTH_LONG).show();
                isValid = false;
            } else {
                // The signatory email, when its field shows, must be present, match the email
                // pattern and, unless crImageAndGreenBill, stay within 40 characters.
                if (coipLayout.getVisibility() == View.VISIBLE && authSignatoryEmailField.getVisibility() == View.VISIBLE) {
                    if (authSignatoryEmailField.getText().toString().trim().isEmpty()) {
                        authSignatoryEmailField.requestFocus();
                        Toast.makeText(activity, "Please enter authorized signatory email address.", Toast.LENGTH_LONG).show();
                        return false;

                    }
                    if (!authSignatoryEmailField.getText().toString().trim().matches("[_A-Za-z0-9-]+" + "(\\.[_A-Za-z0-9-]+)*@"
                            + "[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]+)")) {

                        authSignatoryEmailField.requestFocus();
                        Toast.makeText(activity, "Invalid authorized signatory email address", Toast.LENGTH_SHORT).show();

                        return false;
                    }
                    if (!crImageAndGreenBill && authSignatoryEmailField.getText().toString().trim().length() > 40) {

                        authSignatoryEmailField.requestFocus();
                        Toast.makeText(activity, "Authorized signatory email address cannot be greater than 40", Toast.LENGTH_SHORT).show();
                        return false;

                    }
                }
                // The contact must be exactly 10 characters after trimming; 98765 fails.
                if (coipLayout.getVisibility() == View.VISIBLE && authSignatoryContactField.getVisibility() == View.VISIBLE) {

                    if (authSignatoryContactField != null && authSignatoryContactField.getText().toString().trim().equals("")) {
                        authSignatoryContactField.requestFocus();
                        Toast.makeText(activity, "Authorized Contact number cannot be empty.", Toast.LENGTH_SHORT).show();

                        return false;

                    }
                    if (authSignatoryContactField.getText().toString().trim().length() != 10) {
                        authSignatoryContactField.requestFocus();
                        Toast.makeText(activity, "Please enter 10 digit Authorized Contact number.", Toast.LENGTH_SHORT).show();

                        return false;

                    }

                }
                // The current bill value is required only when the MNP section, its own row and
                // its mandatory marker all show; neoCrunchCircle hides the marker and so skips
                // this check.
                View currentBillParent = (View) currentBillValueField.getParent();
                if (allMnpLayout.getVisibility() == View.VISIBLE && currentBillParent.getVisibility() == View.VISIBLE && currentBillMandatoryLabel
                        .getVisibility() == View.VISIBLE && (currentBillValueField.getText().toString() == null || currentBillValueField.getText()
                        .toString().trim().isEmpty())) {
                    currentBillValueField.requestFocus();
                    Toast.makeText(activity, "Please enter current bill value", Toast.LENGTH_LONG).show();
                    isValid = false;
                } else {
                    View existingCreditParent = (View) this.existingCreditLimitField.getParent();
                    if (allMnpLayout.getVisibility() == View.VISIBLE && existingCreditParent.getVisibility() == View.VISIBLE
                            && (this.existingCreditLimitField.getText().toString() == null || this.existingCreditLimitField.getText()
                            .toString().trim().isEmpty())) {
                        this.existingCreditLimitField.requestFocus();
                        if (isMnpActivation) {

                            Toast.makeText(activity, "Please enter Previous Operator credit limit.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "Please enter Existing credit limit.", Toast.LENGTH_LONG).show();

                        }
                        isValid = false;
                    } else if (allMnpLayout.getVisibility() == View.VISIBLE && existingCreditParent.getVisibility() == View.VISIBLE
                            && (this.existingCreditLimitField.getText().toString() != null || (!this.existingCreditLimitField.getText()
                            .toString().trim().isEmpty())) && Long.parseLong(this.existingCreditLimitField.getText().toString()) < 100) {
                        // Values below 100 fail, while 100 itself passes. The toast differs for
                        // MNP IOIP because the field then holds the previous operator's limit.
                        this.existingCreditLimitField.requestFocus();
                        if (isMnpActivation) {

                            Toast.makeText(activity, "Previous Operator credit limit must be greater than 100.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "Existing credit limit must be greater than 100.", Toast.LENGTH_LONG).show();

                        }
                        isValid = false;
                    } else {
                        View competitorCreditParent = (View) this.competitorCreditLimitField.getParent();
                        // An empty competitor limit is allowed for a postpaid subscriber without
                        // bill in an MNP activation, and also whenever creditMandatoryLabel is
                        // hidden, as initViews does for MNP activations.
                        if (allMnpLayout.getVisibility() == View.VISIBLE && competitorCreditParent.getVisibility() == View.VISIBLE
                                && (this.competitorCreditLimitField.getText().toString() == null || this.competitorCreditLimitField.getText()
                                .toString().trim().isEmpty())) {
                            if ((this.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid)
                                    && (this.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill)
                                    && this.isMnpActivation) {
                                AppLogger.debug("Case of sub : postpaid , bill : without bill ,activationType : MNP ");

                            } else if (creditMandatoryLabel.getVisibility() == View.VISIBLE) {
                                this.competitorCreditLimitField.requestFocus();
                                Toast.makeText(activity, "Please enter competitor credit limit.", Toast.LENGTH_LONG).show();

                                return false;
                            }
                        }
                        // A non-empty competitor limit below 100 fails, whether or not the field
                        // was required.
                        if (allMnpLayout.getVisibility() == View.VISIBLE && competitorCreditParent.getVisibility() == View.VISIBLE
                                && this.competitorCreditLimitField.getText().toString() != null
                                && !this.competitorCreditLimitField.getText().toString().trim().isEmpty()
                                && Long.parseLong(this.competitorCreditLimitField.getText().toString()) < 100) {
                            this.competitorCreditLimitField.requestFocus();
                            Toast.makeText(activity, "Competitor credit limit must be greater than 100.", Toast.LENGTH_LONG).show();
                            isValid = false;
                        } else if (!this.validateTariffParams()) {
                            isValid = false;
                        } else if (allMnpLayout.getVisibility() == View.VISIBLE && !this.validateAonAndPortIn()) {
                            isValid = false;
                        } else if (!fosSpinner.getSelectedItem().toString().isEmpty() && !fosSpinner.getSelectedItem().equals("Select")) {
                            // Reached only when a FOS is chosen. Flexi rows are checked only while
                            // both flexi layouts show.
                            if (flexiDetailsLayout.getVisibility() == View.VISIBLE && flexiLabelLayout.getVisibility() == View.VISIBLE && !validateFlexiPacks()) {
                                isValid = false;
                            } else if ((!activationType.equals("COIP") && !activationType.equals("MNP COIP")
                                    && !activationType.equals("MNP COIP National")) || !employeeImageData.equals("")) {
                                // J&K connection details
                                if (this.jAndKLayout.getVisibility() == View.VISIBLE) {
                                    String numCon = this.noOfConnectionField.getText().toString();
                                    if (this.noOfConnectionField.getText().toString().trim().isEmpty()) {
                                        this.noOfConnectionField.requestFocus();
                                        Toast.makeText(activity, "Please Enter No of Connection .", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    // Accepts 0 to 5: 6 fails the range, 0 passes without a
                                    // reason, and 2 needs a reason for the new connection.
                                    if (Integer.parseInt(numCon) < 0 || Integer.parseInt(numCon) >= 6) {
                                        this.noOfConnectionField.requestFocus();
                                        Toast.makeText(activity, "No of connection should be between 0 to 5.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    if (Integer.parseInt(numCon) != 0 && this.newConnectionReasonField.getText().toString().trim().isEmpty()) {
                                        this.newConnectionReasonField.requestFocus();
                                        Toast.makeText(activity, "Please enter Reason for new connection", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }
                                // upc and validity dates
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                                // Dates use dd/MM/yyyy in GMT and are compared with the current
                                // time as seconds since the epoch. When the UPC date parses, the
                                // validity field is rewritten to the UPC date plus 15 days, so a
                                // validity date picked earlier is replaced. A parse failure is
                                // logged and leaves the affected seconds at 0.
                                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Long upcSelected = 0L, upcValidity = 0L, dayDiff;
                                Long finaldayDiff = 0L, todaysDate = 0L;
                                try {
                                    todaysDate = new Date().getTime() / 1000;
                                    AppLogger.debug("current date", "" + todaysDate);
                                    if (!this.upcDateField.toString().equals("")) {
                                        Date dateObject = sdf2.parse(this.upcDateField.getText().toString());
                                        upcSelected = dateObject.getTime() / 1000;
                                        Calendar c2 = Calendar.getInstance();
                                        c2.setTime(dateObject);
                                        c2.add(Calendar.DATE, 15);
                                        this.upcValidityDateField.setText(sdf2.format(c2.getTime()));
                                    }
                                    if (!(this.upcValidityDateField.getText().toString().equals(""))) {
                                        Date dateObject2 = sdf2.parse(this.upcValidityDateField.getText().toString());
                                        upcValidity = dateObject2.getTime() / 1000;
                                    }
                                } catch (ParseException e) {
                                    AppLogger.errorWithThrowable(e);
                                }
                                // Seconds become whole days by integer division: a 15-day gap is
                                // 1296000 seconds, and 1296000 / 60 / 60 / 24 = 15. With
                                // upcValidityDays 10 that fails, because 15 > 10; with 15 it
                                // passes.
                                dayDiff = (upcValidity - upcSelected);

                                finaldayDiff = (dayDiff / 60) / 60 / 24;
                                // Checked in order: UPC date present, validity date present, UPC
                                // date not after now, validity not before now, then the configured
                                // day limit.
                                if (allMnpLayout.getVisibility() == View.VISIBLE && upcDateField.getText().toString().equals("")) {
                                    upcDateField.requestFocus();
                                    Toast.makeText(activity, "Please enter upc date", Toast.LENGTH_SHORT).show();
                                    isValid = false;
                                } else if (allMnpLayout.getVisibility() == View.VISIBLE && upcValidityDateField.getText().toString().equals("")) {
                                    upcValidityDateField.requestFocus();
                                    Toast.makeText(activity, "Please enter upc validity date", Toast.LENGTH_SHORT).show();
                                    isValid = false;
                                } else if (allMnpLayout.getVisibility() == View.VISIBLE && upcSelected > todaysDate) {
                                    upcDateField.requestFocus();
                                    Toast.makeText(activity, "Future date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
                                    isValid = false;
                                } else if (allMnpLayout.getVisibility() == View.VISIBLE && upcValidity < todaysDate) {
                                    Toast.makeText(activity, "Past validity date not allowed,Please select valid date", Toast.LENGTH_SHORT)
                                            .show();
                                    isValid = false;
                                } else if (allMnpLayout.getVisibility() == View.VISIBLE && upcValidityDays != null
                                        && !upcValidityDays.isEmpty() && finaldayDiff > Long.parseLong(upcValidityDays)) {
                                    Toast.makeText(activity, "Date should not greater than 15 days", Toast.LENGTH_SHORT).show();
                                    isValid = false;
                                } else if (this.billServiceMandatoryLabel.getVisibility() == View.VISIBLE && !(this.billServicesSpinner.getSelectedItem().toString()
                                        .equalsIgnoreCase("Green Bill"))) {
                                    // When the Green Bill rule has shown the mandatory marker, any
                                    // other bill service selection fails, and the user is told to
                                    // change the plan.
                                    Toast.makeText(activity, "Please change your tariff plan.", Toast.LENGTH_SHORT).show();
                                    this.tariffPlanField.requestFocus();
                                    isValid = false;
                                } else {
                                    isValid = true;
                                }
                            } else {
                                // COIP-type categories without an employee ID image stop here;
                                // other categories skip that requirement.
                                Toast.makeText(activity, "Please Capture Employee ID image.", Toast.LENGTH_SHORT).show();
                                isValid = false;
                            }
                        } else {
                            fosSpinner.requestFocus();
                            Toast.makeText(activity, "Please Select Fos Code .", Toast.LENGTH_SHORT).show();
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Returns true only when every MNP check passes. Each failure shows a toast and gives false,
     * and any exception, such as a non-numeric AON, is logged and also gives false. The checks
     * are: AON present and at least 91, last bill and last paid values when their markers show,
     * the port-in code format and images, then the previous operator bill image.
     */
    private boolean validateAonAndPortIn() {
        boolean isValid = false;
        long aon = 0;
        try {
            String aonString = this.subscriberAonField.getText().toString();

            if (aonString != null && !(aonString.isEmpty())) {
                aon = Long.parseLong(aonString);
            }
            if (this.subscriberAonField.getText().toString() != null && !this.subscriberAonField
                    .getText().toString().trim().isEmpty()) {
                // Values up to 90 fail: 90 fails and 91 passes.
                if (aon < 91) {
                    this.subscriberAonField.requestFocus();
                    Toast.makeText(activity, "Please enter subscriber AON must be greater than 90", Toast.LENGTH_LONG).show();
                } else if (lastBillMandatoryLabel.getVisibility() == View.VISIBLE && (this.lastBillValueField.getText()
                        .toString() == null || this.lastBillValueField.getText().toString().trim()
                        .isEmpty())) {
                    this.lastBillValueField.requestFocus();
                    Toast.makeText(activity, "Please enter last bill value", Toast.LENGTH_LONG).show();
                } else if (lastPaidMandatoryLabel.getVisibility() == View.VISIBLE && (this.lastPaidValueField.getText()
                        .toString() == null || this.lastPaidValueField.getText().toString().trim()
                        .isEmpty())) {
                    this.lastPaidValueField.requestFocus();
                    Toast.makeText(activity, "Please enter last paid value", Toast.LENGTH_LONG).show();
                } else {
                    String portIn = this.portInCodeField.getText().toString();
                    if (portInCodeField.getText().toString() != null && !this.portInCodeField
                            .getText().toString().trim().isEmpty()) {
                        // The stricter local-reference path applies only with the flag Y,
                        // activation_Type_Name set, not pre-to-post, not corporate and not on
                        // PostpaidNeoNonEkycActivity; the same condition decides whether
                        // onImageResult applies the image size limit.
                        if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null
                                && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty()
                                && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y")
                                && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
                                && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")
                                && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")
                                && !(activity instanceof PostpaidNeoNonEkycActivity)) {

                            // On this path the code is C, two capital letters and five digits, for
                            // example CAB12345. This path also requires the employee ID and
                            // authorization letter and, while the slot is labelled NOC Document,
                            // an other-images capture.
                            if (!portIn.matches("C{1}[A-Z]{2}[0-9]{5}")) {
                                this.portInCodeField.requestFocus();
                                Toast.makeText(activity, "Please enter valid port in code", Toast.LENGTH_SHORT).show();
                                return isValid;
                            }
                            if (employeeImageData.equals("")) {
                                Toast.makeText(activity, "Please Capture Employee ID image.", Toast.LENGTH_SHORT).show();
                                return isValid;
                            }
                            if (authLetterData.equals("")) {
                                Toast.makeText(activity, "Please Capture Authorization Letter image.", Toast.LENGTH_SHORT).show();
                                return isValid;
                            }
                            if ((otherImagesData == null || otherImagesData.isEmpty()) && otherImagesLabel.getText().equals("NOC Document")) {
                                Toast.makeText(activity, "Please Capture NOC Document image.", Toast.LENGTH_SHORT).show();
                                return isValid;
                            }
                        } else if (!portIn.matches("^[A-Z1-9]{2}[1-9]{6}$")) {
                            // Elsewhere the code is two characters from A to Z or 1 to 9, then six
                            // digits from 1 to 9: AB123456 passes, and AB123450 fails because 0 is
                            // outside both ranges.
                            this.portInCodeField.requestFocus();
                            Toast.makeText(activity, "Please enter valid port in code", Toast.LENGTH_SHORT).show();
                            return isValid;
                        }

                        // A postpaid subscriber with bill in an MNP activation must also have
                        // captured the previous operator bill.
                        if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid
                                && billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill
                                && prevOperatorBillData.trim().equals("") && isMnpActivation) {
                            Toast.makeText(activity, "Please select previous operator bill image", Toast.LENGTH_SHORT).show();
                        } else {
                            isValid = true;
                        }
                    } else {
                        this.portInCodeField.requestFocus();
                        Toast.makeText(activity, "Please enter port in code", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.subscriberAonField.requestFocus();
                Toast.makeText(activity, "Please enter subscriber AON", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return isValid;
    }

    /**
     * Checks each tariff parameter row. An empty value fails with a toast naming the label, and a
     * row labelled Delivery email ID must be at most 100 characters and match the email pattern.
     * With no rows the result is true. tariffPlanValid is reset to true first, so it reflects only
     * this call.
     */
    private boolean validateTariffParams() {
        boolean isValid = false;
        tariffPlanValid = true;
        for (int index = 0; index < tariffParamsContainer.getChildCount(); index++) {

            View view = this.tariffParamsContainer.getChildAt(index);
            EditText textField = (EditText) view.findViewById(R.id.et_tariffParamDoxCode);
            TextView labelTextView = (TextView) view.findViewById(R.id.tv_tariffParamName);

            if (textField.getText().toString().trim().equalsIgnoreCase("")) {
                tariffPlanValid = false;
                Toast.makeText(activity, "Enter " + labelTextView.getText().toString(), Toast.LENGTH_SHORT).show();
                return isValid;
            }
            // email field
            if (!labelTextView.getText().toString().trim().equalsIgnoreCase("") && labelTextView.getText()
                    .toString().equalsIgnoreCase("Delivery email ID")) {
                if (textField.getText().toString().trim().length() > 100) {
                    textField.requestFocus();
                    Toast.makeText(activity, "Delivery email address cannot be greater than 100", Toast.LENGTH_SHORT)
                            .show();
                    return isValid;
                }
                if (!textField.getText().toString().trim().matches("[_A-Za-z0-9-]+" + "(\\.[_A-Za-z0-9-]+)*@"
                        + "[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]+)")) {
                    tariffPlanValid = false;
                    Toast.makeText(activity, "Invalid Delivery email address", Toast.LENGTH_SHORT).show();
                    return isValid;
                }
            }
        }

        isValid = tariffPlanValid;
        return isValid;
    }

    /**
     * Applies the same row rules as validateTariffParams to the bill service rows, without
     * touching tariffPlanValid; an empty container passes.
     */
    private boolean validateBillServiceParams() {
        boolean isValid = false;

        for (int index = 0; index < this.billServicesContainer.getChildCount(); index++) {

            View view = this.billServicesContainer.getChildAt(index);
            EditText textField = (EditText) view.findViewById(R.id.et_bill_serv_param_dox_code);
            TextView labelTextView = (TextView) view.findViewById(R.id.tv_bill_serv_param_name);

            if (textField.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(activity, "Enter " + labelTextView.getText().toString(), Toast.LENGTH_SHORT).show();
                return isValid;
            }
            // email field
            if (!labelTextView.getText().toString().trim().equalsIgnoreCase("") && labelTextView.getText()
                    .toString().equalsIgnoreCase("Delivery email ID")) {
                if (textField.getText().toString().trim().length() > 100) {
                    textField.requestFocus();
                    Toast.makeText(activity, "Delivery email address cannot be greater than 100", Toast.LENGTH_SHORT)
                            .show();
                    return isValid;
                }
                if (!textField.getText().toString().trim().matches("[_A-Za-z0-9-]+" + "(\\.[_A-Za-z0-9-]+)*@"
                        + "[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]+)")) {

                    Toast.makeText(activity, "Invalid Delivery email address", Toast.LENGTH_SHORT).show();
                    return isValid;
                }
            }
        }
        isValid = true;
        return isValid;
    }

    /**
     * Requires the flexi limit labels to show something and at least one row. Each row needs a
     * type, a pack, a quantity that is neither empty nor 0, and a max instance, with the quantity
     * not above the max instance. The sum of quantities must lie between minFlexiPacks and
     * maxFlexiPacks inclusive: with min 2 and max 4, quantities 1 and 2 give 3 and pass, while 3
     * and 2 give 5 and fail.
     */
    private boolean validateFlexiPacks() {
        boolean isValid = false;
        String flexiType, flexiPack, quantityText, packInstance;

        if (minFlexiPacksLabel.getText().toString().trim().equals("") && maxFlexiPacksLabel.getText().toString()
                .trim().equals("")) {
            Toast.makeText(activity, "Please Select Tariff plan with valid Flexi Packs", Toast.LENGTH_LONG).show();

        } else {
            if (flexiPacksContainer.getChildCount() > 0) {
                int totalQuantity = 0;
                for (int i = 0; i < flexiPacksContainer.getChildCount(); i++) {
                    // Same fixed row structure as in buildFlexiPackJson, plus the max instance
                    // field in sub-layout 3.
                    LinearLayout layout = (LinearLayout) ((RelativeLayout) this.flexiPacksContainer
                            .getChildAt(i)).getChildAt(0);
                    Spinner packType = (Spinner) ((LinearLayout) layout.getChildAt(0)).getChildAt(2);
                    Spinner packName = (Spinner) ((LinearLayout) layout.getChildAt(1)).getChildAt(2);
                    EditText quantity = (EditText) ((LinearLayout) layout.getChildAt(2)).getChildAt(2);
                    EditText maxInstance = (EditText) ((LinearLayout) layout.getChildAt(3)).getChildAt(2);

                    quantityText = quantity.getText().toString().trim();
                    packInstance = maxInstance.getText().toString().trim();
                    flexiType = packType.getSelectedItem().toString().trim();
                    flexiPack = packName.getSelectedItem().toString().trim();

                    if (flexiType.equals("Select") || flexiType.equals("")) {
                        packType.requestFocus();
                        Toast.makeText(activity, "Please Select Flexi Types", Toast.LENGTH_LONG).show();
                        return isValid;
                    }
                    if (flexiPack.equals("Select") || flexiPack.equals("")) {
                        packName.requestFocus();
                        Toast.makeText(activity, "Please Select Flexi Packs", Toast.LENGTH_LONG).show();
                        return isValid;
                    }
                    if (quantityText.equals("")) {
                        quantity.requestFocus();
                        Toast.makeText(activity, "Please Enter Quantity", Toast.LENGTH_LONG).show();
                        return isValid;
                    }
                    if (quantityText.equals("0")) {
                        quantity.requestFocus();
                        Toast.makeText(activity, "Please Enter Quantity more than 0", Toast.LENGTH_LONG).show();
                        return isValid;
                    }
                    if (packInstance.equals("")) {
                        packType.requestFocus();
                        Toast.makeText(activity, "Please select Flexi Type with Max Instance", Toast.LENGTH_LONG).show();
                        return isValid;
                    }
                    // A quantity of 3 with a max instance of 2 fails; equal values pass.
                    if (Integer.parseInt(quantityText) > Integer.parseInt(packInstance)) {
                        quantity.requestFocus();
                        Toast.makeText(activity, "Please Enter Quantity less than Max Instance", Toast.LENGTH_LONG).show();
                        return isValid;
                    }
                    totalQuantity += Integer.parseInt(quantityText);

                }
                if (totalQuantity < Integer.parseInt(minFlexiPacks)) {
                    Toast.makeText(activity, "Total Quantity should be more than minimum Flexi Packs to be selected",
                            Toast.LENGTH_LONG).show();
                    return isValid;
                }
                if (totalQuantity > Integer.parseInt(maxFlexiPacks)) {
                    Toast.makeText(activity, "Total Quantity should be less than maximum Flexi Packs to be selected",
                            Toast.LENGTH_LONG).show();
                    return isValid;
                }
                return true;
            }
            Toast.makeText(activity, "Please Add Flexi Packs", Toast.LENGTH_LONG).show();

        }
        return isValid;

    }

    /**
     * Dispatches clicks by view id. Image buttons call openCamera with the slot number that
     * onImageResult later switches on, the date buttons open a picker for their own field, and the
     * add button creates a flexi row only when flexiPackTypes is not empty.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fos_search_btn:
                if (!fosSearchField.getText().toString().equals("")) {
                    new FosListTask(this, activity, circleCode, retailerCode, fosSearchField.getText().toString())
                            .execute();
                } else {
                    Toast.makeText(activity, "Please enter Value", Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.iv_tarrif_enrollment_form:
                this.openCamera(1);
                break;

            case R.id.iv_add:
                if (this.flexiPackTypes.length() > 0) {
                    this.addFlexiPackRow();
                    Toast.makeText(activity, "Flexi Pack Added", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "No Flexi Pack Types Available.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_print_json:
                // Builds the request JSON without validating or sending it.
                this.buildCafRequest();
                break;

            case R.id.btn_validate_caf:
                // isSubmitting stays true after validation passes, so repeated taps do nothing. It
                // is reset here only when validation fails; showMessage also clears it.
                if (!isSubmitting) {
                    isSubmitting = true;
                    validateButton.setEnabled(false);
                    if (validateForm()) {
                        submitCafValidation(false);
                    } else {
                        isSubmitting = false;
                    }
                    validateButton.setEnabled(true);
                }
                break;
            case R.id.tv_tariff_plan_details:
                // The dialog needs a valid plan because it is given the plan id stored under
                // tariffPlanId, together with the circle and transaction ids and this handler.
                if (isTariffPlanValid()) {
                    String transactionId = SecurePreferenceHelper.getSecureString(activity, "transactionId");
                    String tariffId = SecurePreferenceHelper.getSecureString(activity, "tariffPlanId");

                    TariffDetailsDialog dialog = new TariffDetailsDialog(activity, this, circleCode, transactionId,
                            tariffId);
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    tariffPlanField.requestFocus();
                    Toast.makeText(activity, "Please select Valid tariff Plan to view tariff details", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.ib_upc_date_calendar:
                // Both pickers are shown on simexFragment's fragment manager and receive the field
                // they belong to.
                new DatePickerFragment(activity, upcDateField, "fromMNP")
                        .show(simexFragment.getFragmentManager(), "datePicker");
                break;
            case R.id.ib_upc_validity_date_calendar:
                new DatePickerFragment(activity, upcValidityDateField, "fromMNP")
                        .show(simexFragment.getFragmentManager(), "datePicker");
                break;

            case R.id.iv_previous_operator_bill:
                this.openCamera(2);
                break;

            case R.id.iv_other_images:
                this.openCamera(5);
                break;

            case R.id.iv_authorization_letter:
                this.openCamera(3);
                break;

            case R.id.iv_employee_id:
                this.openCamera(4);
                break;

            default:
                break;
        }

    }

    /**
     * Shows msg in a dialog with only an OK button; the ServiceCallback is built with this handler
     * and the resubmit flag.
     */
    void showImageSizeDialogOrMessage(String msg, boolean resubmit) {
        try {
            DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
            ServiceCallback callback = new ServiceCallback(this, resubmit);

            new CustomAlertDialog(activity, "", msg, callback, dialogButtons).show();
        } catch (Exception e) {
            analyticsTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * signupPage true gives only an OK button, otherwise both buttons; HomeScreenNavigator
     * receives the same flag. Both Green Bill calls use the OK-only form.
     */
    private void showConfirmDialog(String msg, boolean signupPage) {
        try {
            DialogButton[] dialogButtons = new DialogButton[1];
            if (signupPage) {
                dialogButtons[0] = DialogButton.OK;
            } else {
                dialogButtons[0] = DialogButton.BOTH;
            }
            HomeScreenNavigator callback = new HomeScreenNavigator(this, signupPage);
            new CustomAlertDialog(activity, "", msg, callback, dialogButtons).show();
        } catch (Exception e) {
            analyticsTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Handles every spinner wired to this instance, switching on its id. A scheme choice stores
     * schemeId and may start the Waiver lookup and apply the Green Bill rule; the signatory, FOS,
     * bill service and flexi pack spinners copy their choice into fields, preferences or parameter
     * rows. Any exception, such as a null map, is logged and the selection is otherwise ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int choice, long id) {
        Spinner spinner = (Spinner) parent;
        String item = null;
        try {
            switch (spinner.getId()) {
                case R.id.sp_tariff_plan:
                    showMessage((String) spinner.getSelectedItem());
                    break;
                case R.id.sp_scheme:
                    item = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected Scheme: " + item);
                    AppLogger.debug("Selected Scheme ID: " + this.schemeIdsByName.get(item));
                    // Existing orders show a single fixed scheme, so nothing is stored or fetched
                    // for them here.
                    if (isNewCaf) {
                        if (this.isTariffPlanValid()) {
                            if (!item.equals("Select")) {
                                SecurePreferenceHelper.saveSecureString(activity, "schemeId",
                                        this.schemeIdsByName.get(item));
                                // Waivers are loaded only when no dealId is stored and the
                                // category is not IOIP-type.
                                if ((SecurePreferenceHelper.getSecureString(activity, "dealId") == null
                                        || SecurePreferenceHelper.getSecureString(activity, "dealId").equals(""))
                                        && !isIoipActivation()) {
                                    new LovFetchTask(this, activity, circleCode, retailerCode, "Waiver").execute();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "Please select Valid Tariff Plan", Toast.LENGTH_SHORT).show();
                            tariffPlanField.setText("");
                        }
                        if (SecurePreferenceHelper.getSecureString(activity, "dealId") != null
                                && !SecurePreferenceHelper.getSecureString(activity, "dealId").equals("")) {
                            if (SecurePreferenceHelper.getSecureString(activity, "isBillServiceMandatory")
                                    .equalsIgnoreCase("Y")) {

                                // red8.0PlanID holds comma-separated plan codes that may carry
                                // quotes, which are stripped before comparing. A stored value such
                                // as "P1","P2" with its quotes splits into two parts that compare
                                // as P1 and P2 against the plan code of the typed plan name.
                                String[] colPlanIds = SecurePreferenceHelper.getSecureString(activity, "red8.0PlanID")
                                        .split(",");
                                boolean containsPlan = false;
                                for (String plan : colPlanIds) {
                                    if (plan.replaceAll("[\"]", "").trim().equalsIgnoreCase(
                                            this.planCodesByName.get(tariffPlanField.getText().toString()))) {
                                        containsPlan = true;
                                        break;
                                    }
                                }
                                // If the plan is listed and the bill services section shows, Green
                                // Bill becomes mandatory. It is selected and the spinner locked
                                // or, if the list has no Green Bill, an OK-only dialog says the
                                // user cannot go on.
                                if (containsPlan && this.billServicesLayout.getVisibility() == View.VISIBLE) {
                                    billServiceMandatoryLabel.setVisibility(View.VISIBLE);
                                    boolean greenBillFound = false;
                                    for (int i = 0; i < billServiceNames.size(); i++) {
                                        if (billServiceNames.get(i).equalsIgnoreCase("Green Bill")) {
                                            greenBillFound = true;
                                            this.billServicesSpinner.setSelection(i);
                                            this.billServicesSpinner.setEnabled(false);
                                            break;
                                        }
                                    }
                                    if (!greenBillFound) {
                                        String msg = "Sorry you cannot proceed further,as for your tariff plan Green Bill Service is not available.";
                                        showConfirmDialog(msg, true);
                                        this.billServicesSpinner.setEnabled(false);
                                    }
                                } else {
                                    // For other plans the marker is hidden and the spinner goes
                                    // back to its first entry.
                                    billServiceMandatoryLabel.setVisibility(View.GONE);
                                    this.billServicesSpinner.setSelection(0);
                                }
                            }
                        }
                    }
                    break;
                case R.id.sp_authorized_signatory_field:
                    item = (String) spinner.getSelectedItem();
                    // Only non-empty values are copied and locked; a signatory without an email
                    // leaves the email field editable.
                    if (this.authSignatoryEmailsByName.get(item) != null && !(this.authSignatoryEmailsByName
                            .get(item).equalsIgnoreCase(""))) {

                        authSignatoryEmailField.setText(this.authSignatoryEmailsByName.get(item));
                        authSignatoryEmailField.setEnabled(false);
                    }
                    if (this.authSignatoryContactsByName.get(item) != null && !(this.authSignatoryContactsByName
                            .get(item).equalsIgnoreCase(""))) {
                        authSignatoryContactField.setText(this.authSignatoryContactsByName.get(item));
                        authSignatoryContactField.setEnabled(false);
                    }
                    break;

                case R.id.sp_fos_field:
                    item = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected FosName: " + item);
                    // fosName is what buildCafRequest sends under flexField 12.
                    this.fosName = item;
                    this.fosCode = this.fosCodesByName.get(item);
                    AppLogger.debug("Selected fosCode: " + this.fosCodesByName.get(item));
                    break;

                case R.id.sp_bill_services:
                    if (this.billServicesLayout.getVisibility() == View.VISIBLE) {
                        item = (String) spinner.getSelectedItem();
                        if (isNewCaf) {
                            this.showBillServiceParams(item);
                        } else {
                            // For an existing order, the parameters reload only when the choice
                            // differs from the previous one, starting from the order's own bill
                            // preference.
                            if (!item.equalsIgnoreCase(billServiceDefault)) {
                                billServiceDefault = item;
                                this.showBillServiceParams(item);
                            }
                        }
                    }
                    break;
                case R.id.sp_flexi_types:

                    item = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected Promo: " + item);
                    break;

                case R.id.sp_flexi_packs:

                    item = (String) spinner.getSelectedItem();
                    AppLogger.debug("Selected Promo: " + item);
                    AppLogger.debug("Selected Promo ID: " + this.promoIdsByName.get(item));
                    // Stores the promo id of the chosen item under promoId for later steps.
                    SecurePreferenceHelper.saveSecureString(activity, "promoId", this.promoIdsByName.get(item));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Clears the bill service rows. When ids are known, it records the chosen name and its id and
     * starts BillServicesTask2 for that id. An empty choice or select in any case leaves the rows
     * empty, and an empty id map clears the rows without recording anything.
     */
    public void showBillServiceParams(String strBillServices) {
        this.billServicesContainer.removeAllViews();
        if (!this.billServiceIdsByName.isEmpty()) {
            AppLogger.debug("Log strBillServices : " + strBillServices);
            this.selectedBillName = strBillServices;
            this.selectedBillId = billServiceIdsByName.get(selectedBillName);

            if (!strBillServices.isEmpty() && !strBillServices.equalsIgnoreCase("select")) {
                new BillServicesTask2(this, activity, true, selectedBillId).execute();
            }
            AppLogger.debug("Log Selected Bill : " + strBillServices + "\n\bbill id=" + selectedBillId);
        }
    }

    /**
     * Prepares the Pictures/Cam folder, records which image slot is being captured and starts
     * ActivityCamp in DOCUMENT mode with request code 2 through simexFragment. Only one slot can
     * be pending at a time, since a second call overwrites pendingImageAction. Nothing starts if
     * no activity resolves the intent.
     */
    void openCamera(int action) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cam");
        if (!folder.exists()) {
            folder.mkdirs();

            File nomediaFile = new File(folder, ".nomedia");

            AppLogger.info("nomediaFile" + nomediaFile);

        }
        this.pendingImageAction = action;
        AppLogger.debug("Log action image : " + action);
        Intent takePictureIntent = new Intent(activity, ActivityCamp.class);
        takePictureIntent.putExtra("MODE", "DOCUMENT");
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            simexFragment.startActivityForResult(takePictureIntent, 2);
        }
    }

    /**
     * For a non-null result, decodes the BYTE_ARRAY extra, re-encodes it as JPEG at
     * compressionLevel, shows it in the slot's view and keeps it as Base64. Under the
     * local-reference condition, slots 2 to 5 are first checked against the
     * imageSizeCCoded_local_reference limit in kilobytes; an oversized image is not kept, and
     * showImageSizeDialog offers a retake. A null intent skips everything, including saving and
     * cleanup.
     */
    public void onImageResult(int requestCode, int resultCode, Intent data) {
        if ((data != null)) {
            this.imagePath = "";
            AppLogger.debug("imagePath" + data.getStringExtra("IMAGE_PATH"));
            switch (pendingImageAction) {
                case 1:
                    try {
                        byte[] bytes1 = data.getByteArrayExtra("BYTE_ARRAY");
                        this.compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
                        if (bytes1 != null) {
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
                            byte[] byteArray = stream.toByteArray();
                            tariffEnrolImageView.setImageBitmap(imageBitmap);
                            tariffEnrolImageView.setBackground(null);
                            tariffEnrolImageData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }

                    break;

                case 2:
                    try {
                        byte[] bytes1 = data.getByteArrayExtra("BYTE_ARRAY");
                        this.compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
                        if (bytes1 != null) {
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
                            byte[] byteArray = stream.toByteArray();

                            if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null
                                    && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty()
                                    && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y")
                                    && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")
                                    && !(activity instanceof PostpaidNeoNonEkycActivity)) {

                                String imgStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                // number of '=' padding characters at the end of the encoded data
                                int padding = 2;
                                // Counts the trailing = padding characters: == gives 2, a single =
                                // gives 1, none gives 0.
                                if (!imgStr.substring(imgStr.length() - 2).equals("==")) {
                                    padding = imgStr.substring(imgStr.length() - 1).equals("=") ? 1 : 0;
                                }
                                // Estimates the decoded bytes as length times 3/4 minus padding,
                                // then integer-divides by 1024. A 4000-character string ending in
                                // == gives 4000 * 3 / 4 - 2 = 2998 bytes, which is 2 in these
                                // units, so it passes a limit of 2 and fails a limit of 1.
                                int decoded_image_size = (imgStr.length() * 3 / 4 - padding) / 1024;
                                // The limit is parsed with Long.parseLong; a non-numeric stored
                                // value throws, and the catch below logs it, so the image is not
                                // kept.
                                if (decoded_image_size <= Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"))) {
                                    prevOperatorBillImageView.setImageBitmap(imageBitmap);
                                    prevOperatorBillImageView.setBackground(null);
                                    prevOperatorBillData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                } else {
                                    String message = activity.getResources().getString(R.string.c_coded_image_size_excced_massage);

                                    showImageSizeDialog(message, imageBitmap, 2);
                                }

                            } else {
                                prevOperatorBillImageView.setImageBitmap(imageBitmap);
                                prevOperatorBillImageView.setBackground(null);
                                prevOperatorBillData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            }

                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                case 3:

                    try {
                        byte[] bytes1 = data.getByteArrayExtra("BYTE_ARRAY");
                        this.compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
                        if (bytes1 != null) {
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
                            byte[] byteArray = stream.toByteArray();
                            if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null
                                    && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty()
                                    && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y")
                                    && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")
                                    && !(activity instanceof PostpaidNeoNonEkycActivity)) {

                                String imgStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                int padding = 2;
                                if (!imgStr.substring(imgStr.length() - 2).equals("==")) {
                                    padding = imgStr.substring(imgStr.length() - 1).equals("=") ? 1 : 0;
                                }
                                int decoded_image_size = (imgStr.length() * 3 / 4 - padding) / 1024;
                                if (decoded_image_size <= Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"))) {
                                    authLetterImageView.setImageBitmap(imageBitmap);
                                    authLetterImageView.setBackground(null);
                                    authLetterData = Base64.encodeToString(byteArray, Base64.DEFAULT);

                                } else {
                                    String message = activity.getResources().getString(R.string.c_coded_image_size_excced_massage);
                                    showImageSizeDialog(message, imageBitmap, 3);

                                }

                            } else {
                                authLetterImageView.setImageBitmap(imageBitmap);
                                authLetterImageView.setBackground(null);
                                authLetterData = Base64.encodeToString(byteArray, Base64.DEFAULT);

                            }
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                case 4:
                    try {
                        byte[] bytes1 = data.getByteArrayExtra("BYTE_ARRAY");
                        this.compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
                        if (bytes1 != null) {
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
                            byte[] byteArray = stream.toByteArray();
                            long imgSize = byteArray.length;
                            if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null
                                    && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty()
                                    && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y")
                                    && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")
                                    && !(activity instanceof PostpaidNeoNonEkycActivity)) {

                                String imgStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                int decodedBytes = imgStr.length();
                                int padding = 2;
                                if (!imgStr.substring(imgStr.length() - 2).equals("==")) {
                                    padding = imgStr.substring(imgStr.length() - 1).equals("=") ? 1 : 0;
                                }
                                int decoded_image_size = (imgStr.length() * 3 / 4 - padding) / 1024;

                                if (decoded_image_size <= Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"))) {
                                    employeeIdImageView.setImageBitmap(imageBitmap);
                                    employeeIdImageView.setBackground(null);
                                    employeeImageData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                } else {
                                    String message = activity.getResources().getString(R.string.c_coded_image_size_excced_massage);
                                    showImageSizeDialog(message, imageBitmap, 4);

                                }
                            } else {
                                employeeIdImageView.setImageBitmap(imageBitmap);
                                employeeIdImageView.setBackground(null);
                                employeeImageData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                case 5:
                    try {
                        byte[] bytes1 = data.getByteArrayExtra("BYTE_ARRAY");
                        this.compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
                        if (bytes1 != null) {
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
                            byte[] byteArray = stream.toByteArray();
                            if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null
                                    && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty()
                                    && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y")
                                    && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")
                                    && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")
                                    && !(activity instanceof PostpaidNeoNonEkycActivity)) {

                                String imgStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                int padding = 2;
                                if (!imgStr.substring(imgStr.length() - 2).equals("==")) {
                                    padding = imgStr.substring(imgStr.length() - 1).equals("=") ? 1 : 0;
                                }
                                int decoded_image_size = (imgStr.length() * 3 / 4 - padding) / 1024;
                                if (decoded_image_size <= Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"))) {
                                    otherImagesView.setImageBitmap(imageBitmap);
                                    otherImagesView.setBackground(null);
                                    otherImagesData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                } else {
                                    String message = activity.getResources().getString(R.string.c_coded_image_size_excced_massage);
                                    showImageSizeDialog(message, imageBitmap, 5);

                                }

                            } else {
                                otherImagesView.setImageBitmap(imageBitmap);
                                otherImagesView.setBackground(null);
                                otherImagesData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 6:
                    try {
                        byte[] bytes1 = data.getByteArrayExtra("BYTE_ARRAY");
                        this.compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
                        if (bytes1 != null) {
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
                            byte[] byteArray = stream.toByteArray();
                            photoImageView.setImageBitmap(imageBitmap);
                            photoImageView.setBackground(null);
                            photoImageData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;

                default:
                    break;
            }

            // save the images in session
            this.saveImagesToSession();

            // remove the captured files
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cam");
            // saveImagesToSession above runs after every result and rewrites the session keys with
            // the current data, even when this slot was rejected. After that, every entry in the
            // Cam folder is deleted, since the image was already taken from the extras.
            if (folder.exists() && folder.isDirectory()) {
                String[] children = folder.list();
                for (int i = 0; i < children.length; i++) {
                    AppLogger.debug("isfileDeleted :: " + new File(folder, children[i]).delete());
                }
            }
        }

    }

    /**
     * Writes the image strings to secure preferences, where buildCafRequest reads them back. The
     * tariff enrolment and employee images are always written; the previous operator bill,
     * authorization letter and other images only when crImageAndGreenBill is true.
     */
    private void saveImagesToSession() {
        if (!crImageAndGreenBill) {
            SecurePreferenceHelper.saveSecureString(activity, "tariffEnrolImage", tariffEnrolImageData);
            SecurePreferenceHelper.saveSecureString(activity, "employeeImage", employeeImageData);
        } else {
            SecurePreferenceHelper.saveSecureString(activity, "tariffEnrolImage", tariffEnrolImageData);
            SecurePreferenceHelper.saveSecureString(activity, "employeeImage", employeeImageData);
            SecurePreferenceHelper.saveSecureString(activity, "previousOperatorBill", prevOperatorBillData);
            SecurePreferenceHelper.saveSecureString(activity, "authorizationLetter", authLetterData);
            SecurePreferenceHelper.saveSecureString(activity, "otherImages", otherImagesData);
        }
    }

    /**
     * Produces the offer parameter list: one object per tariff row, with offerId from the field
     * tag when present, offerItemName from the label and valueText from the field, all trimmed. A
     * row labelled Delivery email ID with value abc and tag D1 becomes
     * {"offerId":"D1","offerItemName":"Delivery email ID","valueText":"abc"}. When the bill
     * services section shows, its tagged rows are appended to the same array with frmElmtCntrlName
     * itrBillServiceOfferParameter; untagged rows are left out.
     */
    private JSONArray buildTariffParamsJson() {
        JSONArray jsonArray = new JSONArray();

        try {
            for (int index = 0; index < this.tariffParamsContainer.getChildCount(); index++) {
                JSONObject jsonObject = new JSONObject();
                View view = this.tariffParamsContainer.getChildAt(index);
                EditText textField = (EditText) view.findViewById(R.id.et_tariffParamDoxCode);
                TextView labelTextView = (TextView) view.findViewById(R.id.tv_tariffParamName);

                if (textField.getTag() != null)
                    jsonObject.put("offerId", textField.getTag().toString().trim());
                jsonObject.put("offerItemName", labelTextView.getText().toString().trim());
                jsonObject.put("valueText", textField.getText().toString().trim());

                jsonArray.put(jsonObject);

            }

            if (this.billServicesLayout.getVisibility() == View.VISIBLE) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonArrayBillServicesParams = new JSONArray();
                    try {
                        for (int index = 0; index < this.billServicesContainer.getChildCount(); index++) {

                            View view = this.billServicesContainer.getChildAt(index);
                            EditText textField = (EditText) view.findViewById(R.id.et_bill_serv_param_dox_code);
                            TextView labelTextView = (TextView) view.findViewById(R.id.tv_bill_serv_param_name);

                            if (textField.getTag() != null) {
                                jsonObject = new JSONObject();
                                AppLogger.debug("Log  bill services tag = " + textField.getTag());
                                String paramId = textField.getTag().toString().trim();
                                String paramName = labelTextView.getText().toString().trim();
                                String paramValue = textField.getText().toString().trim();
                                jsonObject.put("frmElmtCntrlName", "itrBillServiceOfferParameter");
                                jsonObject.put("offerId", NameValidator.normalizeSpaces(paramId));
                                jsonObject.put("offerItemName", paramName);
                                jsonObject.put("valueText", paramValue);
                                jsonArray.put(jsonObject);
                                AppLogger.debug(
                                        "Log bill values :\nID  " + paramId + " \ntextview: " + paramName + "\nedittext : "
                                                + paramValue);
                                AppLogger.debug("Log jsonArrayBillServicesParams: " + jsonArrayBillServicesParams);
                            }

                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    AppLogger.debug("Log jsonArrayBillServicesParams: " + jsonArray);
                } catch (Exception e) {
                    AppLogger.debug("Log error bill service + " + e);
                }
            }
        } catch (Exception e) {
            // An exception ends the loops but still returns the rows added so far.
            AppLogger.errorWithThrowable(e);

        }
        return jsonArray;
    }

    /**
     * Assembles the request. It collects form elements as FormSectionData entries, each with a
     * value, a control name and a section id, sets header fields on cafRequest from preferences
     * and the intent, then nests the form elements, the offer parameters and, for flexi plans, the
     * flexi packs into the flexi data, and stores the final JSON in cafJson. The plan, scheme,
     * official email, PAN and FOS entries are created early but appended near the end, so they
     * follow the other elements in the array.
     */
    private void buildCafRequest() {
        JSONObject formElementJsonObject;
        JSONArray formElementsArray;
        try {
            formElementJsonObject = new JSONObject();
            formElementsArray = new JSONArray();

            // On PostpaidNonEkycActivity, the primary and SIM numbers are attached unless both
            // isAddOnFlow and isAddOnPretoPostFlow return false. On any other activity these three fields
            // are cleared.
            if (activity instanceof PostpaidNonEkycActivity) {
                if (!((PostpaidNonEkycActivity) activity).isAddOnFlow()
                        && !((PostpaidNonEkycActivity) activity).isAddOnPretoPostFlow()) {
                    cafRequest.setIsAddOn(null);
                    cafRequest.setAddOnPrimaryNumber(null);
                    cafRequest.setAddOnPrimarySimNumber(null);

                } else {
                    cafRequest.setIsAddOn("Y");
                    cafRequest.setAddOnPrimaryNumber(SecurePreferenceHelper.getSecureString(activity, "primaryNumber"));
                    cafRequest.setAddOnPrimarySimNumber(SecurePreferenceHelper.getSecureString(activity, "simNumber"));
                }
            } else {
                cafRequest.setIsAddOn(null);
                cafRequest.setAddOnPrimaryNumber(null);
                cafRequest.setAddOnPrimarySimNumber(null);

            }

            // The mobile and SIM numbers come from preferences, not from this form.
            FormSectionData formSectionData = new FormSectionData();
            formSectionData.setValueText(SecurePreferenceHelper.getSecureString(activity, "lngMobileNumber"));
            formSectionData.setFrmElmtCntrlName("lngMobileNumber");
            formSectionData.setSectionId("21");
            formElementsArray.put(formSectionData.getRequest());

            formSectionData = new FormSectionData();
            formSectionData.setValueText(SecurePreferenceHelper.getSecureString(activity, "itrSIMNumber"));
            formSectionData.setFrmElmtCntrlName("itrSIMNumber");
            formSectionData.setSectionId("21");
            formElementsArray.put(formSectionData.getRequest());

            FormSectionData tariffFSD = new FormSectionData();
            tariffFSD.setValueText(SecurePreferenceHelper.getSecureString(activity, "tariffPlanId"));
            tariffFSD.setFrmElmtCntrlName("lngTariffPlanId");
            tariffFSD.setSectionId("32");

            FormSectionData schemeFSD = new FormSectionData();
            schemeFSD.setValueText(SecurePreferenceHelper.getSecureString(activity, "schemeId"));
            schemeFSD.setFrmElmtCntrlName("lngSchemeId");
            schemeFSD.setSectionId("32");

            // With a deal, waivers and VAS come from selectedWaiverNames and selectedVasNames;
            // without one, from the current selections of the two multi-select spinners.
            if ((SecurePreferenceHelper.getSecureString(activity, "dealId") != null)
                    && !SecurePreferenceHelper.getSecureString(activity, "dealId").equals("")) {
                FormSectionData waverFSD = new FormSectionData();
                waverFSD.setValueText(getSelectedWaiverIds());
                waverFSD.setFrmElmtCntrlName("lngWaiverId");
                waverFSD.setSectionId("32");
                formElementsArray.put(waverFSD.getRequest());

                FormSectionData vasFSD = new FormSectionData();
                vasFSD.setValueText(getSelectedVasIds());
                vasFSD.setFrmElmtCntrlName("arrVAS");
                vasFSD.setSectionId("32");
                formElementsArray.put(vasFSD.getRequest());
            } else {
                FormSectionData waverFSD = new FormSectionData();
                if (!(getWaiverIds().equals("")))
                    waverFSD.setValueText(getWaiverIds());
                else
                    waverFSD.setValueText("");
                waverFSD.setFrmElmtCntrlName("lngWaiverId");
                waverFSD.setSectionId("32");
                formElementsArray.put(waverFSD.getRequest());

                FormSectionData vasFSD = new FormSectionData();
                if (!(getVasIds().equals("")))
                    vasFSD.setValueText(getVasIds());
                else
                    vasFSD.setValueText("");
                vasFSD.setFrmElmtCntrlName("arrVAS");
                vasFSD.setSectionId("32");
                formElementsArray.put(vasFSD.getRequest());
            }

            // The bill service code is sent only when the section shows and something other than
            // Select is chosen.
            if ((this.billServicesLayout.getVisibility() == View.VISIBLE) && !this.billServicesSpinner
                    .getSelectedItem().equals("Select")) {
                FormSectionData billServiceFSD = new FormSectionData();
                billServiceFSD.setValueText(selectedBillId);
                billServiceFSD.setFrmElmtCntrlName("itrBillServiceCode");
                billServiceFSD.setSectionId("33");
                formElementsArray.put(billServiceFSD.getRequest());
                AppLogger.debug("Log billID : " + selectedBillId + " billname : " + selectedBillName);
            }

            // An empty personal email is left out entirely; a non-empty one is also saved under
            // EmailID.
            if (personalEmailField != null && !personalEmailField.getText().toString().trim().equals("")) {
                FormSectionData personalEmailFSD = new FormSectionData();
                personalEmailFSD.setValueText(NameValidator.normalizeSpaces(personalEmailField.getText().toString().trim()));
                SecurePreferenceHelper.saveSecureString(activity, "EmailID", personalEmailField.getText().toString().trim());
                personalEmailFSD.setFrmElmtCntrlName("itrEmailIDPersonal");
                personalEmailFSD.setSectionId("25");
                formElementsArray.put(personalEmailFSD.getRequest());
            }

            String officialEmailString = officialEmailField.getText().toString();
            AppLogger.debug("Log official email =" + officialEmailString + " after =" + NameValidator
                    .normalizeSpaces(officialEmailString) + "//");
            FormSectionData officialEmailFSD = new FormSectionData();
            // The official email is always sent, with its spaces normalized, even when it is
            // empty.
            officialEmailFSD.setValueText(NameValidator.normalizeSpaces(officialEmailField.getText().toString()));
            officialEmailFSD.setFrmElmtCntrlName("itrEmailIdOfficial");
            officialEmailFSD.setSectionId("25");

            FormSectionData panNumberFSD = new FormSectionData();
            // The Form 60 choice sends an empty PAN; the PAN choice, or a circle without Form 60
            // support, sends the upper-cased number.
            if (form60Enabled) {
                if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_form_60)
                    panNumberFSD.setValueText("");
                else if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_pan_no)
                    panNumberFSD.setValueText(panNumberField.getText().toString().trim().toUpperCase());

            } else
                panNumberFSD.setValueText(panNumberField.getText().toString().trim().toUpperCase());
            panNumberFSD.setFrmElmtCntrlName("itrPanNumber");
            panNumberFSD.setSectionId("31");

            // The Form 60 flag is sent as Y or N only in Form 60 circles.
            if (form60Enabled) {

                FormSectionData form60FSD = new FormSectionData();

                if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_form_60)
                    form60FSD.setValueText("Y");
                else if (panOptionGroup.getCheckedRadioButtonId() == R.id.rb_pan_no)
                    form60FSD.setValueText("N");

                form60FSD.setFrmElmtCntrlName("itrForm60Number");
                form60FSD.setSectionId("31");
                formElementsArray.put(form60FSD.getRequest());
            }

            FormSectionData fosFSD = new FormSectionData();
            fosFSD.setValueText(this.fosName);
            fosFSD.setFrmElmtCntrlName("flexField 12");
            fosFSD.setSectionId("24");

            if (this.activationType != null && !this.activationType.equals("")) {
                // COIP-type categories send the signatory name, email and contact; with no spinner
                // item, an empty name is sent.
                if (this.activationType.equals("COIP") || this.activationType.equals("MNP COIP")
                        || this.activationType.equals("MNP COIP National")) {
                    FormSectionData aSFSD = new FormSectionData();
                    if (this.authSignatorySpinner.getSelectedItem() != null)
                        aSFSD.setValueText(this.authSignatorySpinner.getSelectedItem().toString().trim());
                    else
                        aSFSD.setValueText("");
                    aSFSD.setFrmElmtCntrlName("itrAuthorizedSignatorName");
                    aSFSD.setSectionId("26");
                    formElementsArray.put(aSFSD.getRequest());

                    FormSectionData aSIdFSD = new FormSectionData();
                    aSIdFSD.setValueText(this.authSignatoryEmailField.getText().toString().trim());
                    aSIdFSD.setFrmElmtCntrlName("itrAuthEmailId");
                    aSIdFSD.setSectionId("26");
                    formElementsArray.put(aSIdFSD.getRequest());

                    FormSectionData aSContactFSD = new FormSectionData();
                    aSContactFSD.setValueText(this.authSignatoryContactField.getText().toString().trim());
                    aSContactFSD.setFrmElmtCntrlName("lngAuthSignContact");
                    aSContactFSD.setSectionId("26");
                    formElementsArray.put(aSContactFSD.getRequest());
                }

                // MNP categories send the bill, subscriber type, port-in and AON values. The bill
                // option and existing credit limit are sent only when their rows show, the
                // competitor limit only when it shows and is non-empty, and the UPC dates only in
                // mnpPostpaidDeclarationCircles circles.
                if ((this.activationType.equals("MNP IOIP")) || (this.activationType.equals("MNP IOIP National")) || (this.activationType
                        .equals("MNP COIP")) || (this.activationType
                        .equals("MNP COIP National") || (this.activationType.equals("MNP_IOIP")))) {
                    FormSectionData currentBillValueFSD = new FormSectionData();
                    currentBillValueFSD.setValueText(this.currentBillValueField.getText().toString().trim());
                    currentBillValueFSD.setFrmElmtCntrlName("lngCurrentBillValue");
                    currentBillValueFSD.setSectionId("53");
                    formElementsArray.put(currentBillValueFSD.getRequest());

                    FormSectionData existingSubscriberTypeFSD = new FormSectionData();
                    if (this.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid)
                        existingSubscriberTypeFSD.setValueText(this.prepaidTypeCode);
                    else if (this.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid)
                        existingSubscriberTypeFSD.setValueText(this.postpaidTypeCode);
                    existingSubscriberTypeFSD.setFrmElmtCntrlName("lngExstSubscriberTypeId");
                    existingSubscriberTypeFSD.setSectionId("53");
                    formElementsArray.put(existingSubscriberTypeFSD.getRequest());

                    FormSectionData lastBillValueFSD = new FormSectionData();
                    lastBillValueFSD.setValueText(this.lastBillValueField.getText().toString().trim());
                    lastBillValueFSD.setFrmElmtCntrlName("lngLastBillValue");
                    lastBillValueFSD.setSectionId("53");
                    formElementsArray.put(lastBillValueFSD.getRequest());

                    FormSectionData portInCodeFSD = new FormSectionData();
                    portInCodeFSD.setValueText(this.portInCodeField.getText().toString().trim());
                    portInCodeFSD.setFrmElmtCntrlName("itrPortInCode");
                    portInCodeFSD.setSectionId("53");
                    formElementsArray.put(portInCodeFSD.getRequest());

                    FormSectionData subscriberAonFSD = new FormSectionData();
                    subscriberAonFSD.setValueText(this.subscriberAonField.getText().toString().trim());
                    subscriberAonFSD.setFrmElmtCntrlName("lngSubscriberAON");
                    subscriberAonFSD.setSectionId("53");
                    formElementsArray.put(subscriberAonFSD.getRequest());

                    // The bill option is sent only while its radio group's row shows; with neither
                    // button checked, its value text is never set.
                    if (((View) billOptionGroup.getParent()).getVisibility() == View.VISIBLE) {
                        FormSectionData billOptionFSD = new FormSectionData();
                        if (this.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill)
                            billOptionFSD.setValueText(this.withBillCode);
                        else if (this.billOptionGroup.getCheckedRadioButtonId()
                                == R.id.rb_without_bill)
                            billOptionFSD.setValueText(this.withoutBillCode);
                        billOptionFSD.setFrmElmtCntrlName("itrBillOption");
                        billOptionFSD.setSectionId("53");
                        formElementsArray.put(billOptionFSD.getRequest());
                    }

                    if (((View) this.existingCreditLimitField.getParent()).getVisibility() == View.VISIBLE) {
                        FormSectionData existingCreditLimitFSD = new FormSectionData();
                        existingCreditLimitFSD.setValueText(this.existingCreditLimitField.getText().toString().trim());
                        existingCreditLimitFSD.setFrmElmtCntrlName("lngExistingCreditLimit");
                        existingCreditLimitFSD.setSectionId("53");
                        formElementsArray.put(existingCreditLimitFSD.getRequest());
                    }

                    FormSectionData lastPaidValueFSD = new FormSectionData();
                    lastPaidValueFSD.setValueText(this.lastPaidValueField.getText().toString().trim());
                    lastPaidValueFSD.setFrmElmtCntrlName("lngLastPaidValue");
                    lastPaidValueFSD.setSectionId("53");
                    formElementsArray.put(lastPaidValueFSD.getRequest());

                    if (((View) this.competitorCreditLimitField.getParent()).getVisibility() == View.VISIBLE && !this.competitorCreditLimitField
                            .getText().toString().trim().isEmpty()) {
                        FormSectionData competitorCreditLimitFSD = new FormSectionData();
                        competitorCreditLimitFSD.setValueText(this.competitorCreditLimitField.getText().toString().trim());
                        competitorCreditLimitFSD.setFrmElmtCntrlName("lngCompetitorsCreditLimit");
                        competitorCreditLimitFSD.setSectionId("26");
                        formElementsArray.put(competitorCreditLimitFSD.getRequest());
                    }

                    if (activationFacade.hasValue("mnpPostpaidDeclarationCircles")) {
                        FormSectionData upcDateFD = new FormSectionData();
                        upcDateFD.setValueText(this.upcDateField.getText().toString());
                        upcDateFD.setFrmElmtCntrlName("dtUpcDate");
                        upcDateFD.setSectionId("53");
                        formElementsArray.put(upcDateFD.getRequest());

                        FormSectionData upcValidityDateFD = new FormSectionData();
                        upcValidityDateFD.setValueText(this.upcValidityDateField.getText().toString());
                        upcValidityDateFD.setFrmElmtCntrlName("dtUpcValidityDate");
                        upcValidityDateFD.setSectionId("53");
                        formElementsArray.put(upcValidityDateFD.getRequest());
                    }
                }
            }
            // J&K connection details
            if (circleCode.equalsIgnoreCase("23")) {
                // Circle 23 sends the connection count and reason and stores the count under
                // itrNoDecConn; every other circle blanks that key.
                SecurePreferenceHelper.saveSecureString(activity, "itrNoDecConn",
                        this.noOfConnectionField.getText().toString().trim());
                FormSectionData noConnectionFD = new FormSectionData();
                noConnectionFD.setValueText(this.noOfConnectionField.getText().toString().trim());
                noConnectionFD.setFrmElmtCntrlName("itrNoDecConn");
                noConnectionFD.setSectionId("24");
                formElementsArray.put(noConnectionFD.getRequest());

                FormSectionData noConnectionReasonFD = new FormSectionData();
                noConnectionReasonFD
                        .setValueText(NameValidator.normalizeSpaces(this.newConnectionReasonField.getText().toString().trim()));
                noConnectionReasonFD.setFrmElmtCntrlName("itrReasNewConn");
                noConnectionReasonFD.setSectionId("24");
                formElementsArray.put(noConnectionReasonFD.getRequest());
            } else {
                SecurePreferenceHelper.saveSecureString(activity, "itrNoDecConn", "");
            }
            // Appended last, after the activation-specific elements.
            formElementsArray.put(tariffFSD.getRequest());
            formElementsArray.put(schemeFSD.getRequest());
            formElementsArray.put(officialEmailFSD.getRequest());
            formElementsArray.put(panNumberFSD.getRequest());
            formElementsArray.put(fosFSD.getRequest());

            cafRequest.setActTypeId(SecurePreferenceHelper.getSecureString(activity, "activationTypeId"));
            cafRequest.setCustTypeId(SecurePreferenceHelper.getSecureString(activity, "customerTypeId"));
            cafRequest.setCustClassId(SecurePreferenceHelper.getSecureString(activity, "customerClassId"));
            cafRequest.setPrimaryEntId(SecurePreferenceHelper.getSecureString(activity, "retailerCode"));
            cafRequest.setCorpAccountId(SecurePreferenceHelper.getSecureString(activity, "corpAccountId"));
            cafRequest.setOuId(SecurePreferenceHelper.getSecureString(activity, "orgUnitId"));
            cafRequest.setCircleId(SecurePreferenceHelper.getSecureString(activity, "circleCode"));
            cafRequest.setIsCorporate(SecurePreferenceHelper.getSecureString(activity, "isCorporate"));
            cafRequest.setIsFlexi(SecurePreferenceHelper.getSecureString(activity, "isFlexi"));
            cafRequest.setIsRed(SecurePreferenceHelper.getSecureString(activity, "isRed"));
            cafRequest.setIsHybrid(SecurePreferenceHelper.getSecureString(activity, "isHybrid"));

            // Any stored value other than Y, ignoring case, including null, sends N.
            if ((SecurePreferenceHelper.getSecureString(activity, "isPreToPost") != null)
                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("")
                    && SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")) {
                cafRequest.setIsPreToPost("Y");
            } else {
                cafRequest.setIsPreToPost("N");
            }
            // An order JSON in the intent marks a digital sale and copies order_Code, plus
            // PaymentMode and ChargeType when present, or empty strings when not.
            if ((activity.getIntent() != null)
                    && (activity.getIntent().getStringExtra("orderDetailResponseDTO") != null)
                    && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
                JSONObject neoDataJsonObject = new JSONObject(
                        activity.getIntent().getStringExtra("orderDetailResponseDTO"));
                String orderCode = neoDataJsonObject.getString("order_Code");
                cafRequest.setDigitalSale("Y");
                cafRequest.setOrderCode(orderCode);

                String originScreen = SecurePreferenceHelper.getSecureString(activity, SessionKeys.splashFromKey);
                // Only this exact splash origin value sets isEcom to "Y"; a missing or
                // different origin gives "N".
                if (originScreen != null && !originScreen.isEmpty() && originScreen.equals("Ecomexpress")) {
                    cafRequest.setIsEcom("Y");

                } else {
                    cafRequest.setIsEcom("N");
                }
                if (neoDataJsonObject.has("PaymentMode")) {
                    String paymentMode = neoDataJsonObject.getString("PaymentMode");
                    cafRequest.setPaymentMode(paymentMode);
                } else {
                    cafRequest.setPaymentMode("");
                }
                if (neoDataJsonObject.has("ChargeType")) {
                    String chargeType = neoDataJsonObject.getString("ChargeType");
                    cafRequest.setChargeType(chargeType);
                } else {
                    cafRequest.setChargeType("");
                }
                // Resubmit is sent only when isResubmit is false on PostpaidNeoNonEkycActivity;
                // every other case sends New.
                if (!isResubmit && activity instanceof PostpaidNeoNonEkycActivity) {
                    cafRequest.setIsResubmission("Resubmit");
                } else {
                    cafRequest.setIsResubmission("New");
                }

            } else {
                cafRequest.setDigitalSale("N");
                cafRequest.setOrderCode("");
                cafRequest.setIsEcom("N");
                // Removes the keys outright, so a resubmission that reuses cafRequest does not
                // carry values set by an earlier build.
                cafRequest.getRequest().remove("PaymentMode");
                cafRequest.getRequest().remove("ChargeType");

            }

            cafRequest.setTransactionId(SecurePreferenceHelper.getSecureString(activity, "transactionId"));
            cafRequest.setUserId(SecurePreferenceHelper.getSecureString(activity, "userId"));

            // The deal id is attached only for corporate customers.
            if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
                cafRequest.setDealId(SecurePreferenceHelper.getSecureString(activity, "dealId"));
            }

            // The images come from the session keys written by saveImagesToSession, not from the
            // image fields directly.
            if (!crImageAndGreenBill) {

                cafRequest.setTariffEnrolImage(SecurePreferenceHelper.getSecureString(activity, "tariffEnrolImage"));
                cafRequest.setEmployeeImage(SecurePreferenceHelper.getSecureString(activity, "employeeImage"));
            } else {
                cafRequest.setTariffEnrolImage(SecurePreferenceHelper.getSecureString(activity, "tariffEnrolImage"));
                cafRequest.setEmployeeImage(SecurePreferenceHelper.getSecureString(activity, "employeeImage"));
                cafRequest.setOtherImages(SecurePreferenceHelper.getSecureString(activity, "otherImages"));
                cafRequest.setPreviousOperatorBill(SecurePreferenceHelper.getSecureString(activity, "previousOperatorBill"));
                cafRequest.setAuthorizationLetter(SecurePreferenceHelper.getSecureString(activity, "authorizationLetter"));
            }
            if (activationFacadeCopy.hasValue("redTogetherCircle") && SecurePreferenceHelper
                    .getSecureString(activity, "isCorporate").equalsIgnoreCase("N")) {
                cafRequest.setIsRedTogetherOpt(SecurePreferenceHelper.getSecureString(activity, "isRedTogetherOpt"));
            }
            // The nesting is
            // {"formElementList":{"formElementVO":[...]},"offerParameterList":{"formElementVO":[...]}},
            // with flexiFormElementList added for flexi plans.
            formElementJsonObject.put("formElementVO", formElementsArray);
            JSONObject offerParameterJsonObject = new JSONObject();
            offerParameterJsonObject.put("formElementVO", buildTariffParamsJson());
            try {
                JSONObject redCafJson = new JSONObject();

                redCafJson.put("formElementList", formElementJsonObject);
                redCafJson.put("offerParameterList", offerParameterJsonObject);

                if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("Y")) {
                    redCafJson.put("flexiFormElementList", buildFlexiPackJson());
                }

                cafRequest.setFlexiData(redCafJson);
                this.cafJson = cafRequest.getRequest();
                // isDigitalCAF is added to the JSON object that getRequest returns.
                this.cafJson.put("isDigitalCAF", "Y");
                AppLogger.debug("***CAF Validation Form Json" + this.cafJson.toString().trim());
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Registered on the tariff field and both UPC date fields. Whenever a focus change leaves the
     * tariff field unfocused, its text must be in the plan list for the stored flags, or it is
     * cleared with a toast. If neither flag matches, the list is empty and any text is cleared.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        AppLogger.debug("onfocus changed" + schemeSpinner.hasFocus());
        if (!tariffPlanField.hasFocus()) {
            ArrayList<String> names = new ArrayList<String>();
            if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("Y"))
                names = this.flexiTariffPlans;
            else if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("N"))
                names = this.consumerTariffPlans;
            else if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y"))
                names = this.corporateTariffPlans;
            if (!names.contains(tariffPlanField.getText().toString())) {
                Toast.makeText(activity, "Please select Valid Tariff Plan", Toast.LENGTH_SHORT).show();
                tariffPlanField.setText("");
            }

        }

    }

    /**
     * Tests exact, case-sensitive membership of the tariff field's text in the plan list chosen by
     * isFlexi Y, then isCorporate N, then isCorporate Y. "Plan A " with a trailing space fails
     * against "Plan A". If no flag matches, the result is false.
     */
    public boolean isTariffPlanValid() {
        ArrayList<String> names = new ArrayList<String>();
        if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("Y")) {
            names = this.flexiTariffPlans;
        } else if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("N")) {
            names = this.consumerTariffPlans;
        } else if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
            names = this.corporateTariffPlans;
        }
        return (names.contains(tariffPlanField.getText().toString()));

    }

    /**
     * Returns false, so touch events go on to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returns false, leaving editor actions to their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Joins the ids of the VAS spinner's selected names with commas and no trailing comma: names A
     * and B with ids 10 and 20 give "10,20", and no selection gives "". An exception outside the
     * per-item try returns "". The result also feeds TariffPlanTask in showMessage.
     */
    final String getVasIds() {
        String vasIds;
        try {
            vasIds = "";
            ArrayList vasArray = this.vasSpinner.getSelectedItems();
            JSONArray jsonArray = new JSONArray();
            for (int index = 0; index < vasArray.size(); index++) {
                jsonArray.put(vasArray.get(index));
            }

            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    String id = this.vasIdsByName.get(jsonArray.get(index));
                    if (index == jsonArray.length() - 1) {
                        vasIds += id;
                    } else {
                        vasIds += id + ",";
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }

            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            vasIds = "";
        }
        return vasIds;
    }

    /**
     * Same joining rule as getVasIds, over the waiver spinner's selections and waiverIdsByName.
     */
    private String getWaiverIds() {
        String waiverIds;
        try {
            waiverIds = "";
            ArrayList waiverArray = this.waiversSpinner.getSelectedItems();
            JSONArray jsonArray = new JSONArray();
            for (int index = 0; index < waiverArray.size(); index++) {
                jsonArray.put(waiverArray.get(index));
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    String id = this.waiverIdsByName.get(jsonArray.get(index));
                    if (index == jsonArray.length() - 1) {
                        waiverIds += id;
                    } else {
                        waiverIds += id + ",";
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }

            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            waiverIds = "";
        }
        return waiverIds;
    }

    /**
     * Same joining rule over selectedVasNames, used when a deal is stored; it has no outer catch.
     */
    final String getSelectedVasIds() {
        String vasIds = "";
        ArrayList vasArray = this.selectedVasNames;
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < vasArray.size(); index++) {
            jsonArray.put(vasArray.get(index));
        }

        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                String id = this.vasIdsByName.get(jsonArray.get(index));
                if (index == jsonArray.length() - 1) {
                    vasIds += id;
                } else {
                    vasIds += id + ",";
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

        }
        return vasIds;
    }

    /**
     * Same joining rule over selectedWaiverNames, giving an empty result on failure.
     */
    private String getSelectedWaiverIds() {
        String waiverIds;
        try {
            waiverIds = "";
            ArrayList waiverArray = this.selectedWaiverNames;
            JSONArray jsonArray = new JSONArray();
            for (int index = 0; index < waiverArray.size(); index++) {
                jsonArray.put(waiverArray.get(index));
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    String id = this.waiverIdsByName.get(jsonArray.get(index));
                    if (index == jsonArray.length() - 1) {
                        waiverIds += id;
                    } else {
                        waiverIds += id + ",";
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }

            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            waiverIds = "";
        }
        return waiverIds;
    }

     /**
      * Rebuilds the waiver multi-select with one StatusHolder per option, checked when isEditable.
      * When editable, the title joins the names without separators after a leading space, so W1
      * and W2 give " W1W2"; otherwise it is Select Waiver, and an empty list keeps " ".
      * WaiverSelectionHandler receives this instance.
      */
     void setWaiverOptions(ArrayList options, boolean isEditable) {
        String name = " ";
        ArrayList<StatusHolder> list = new ArrayList<StatusHolder>();
        StatusHolder holder;
        for (int i = 0; i < options.size(); i++) {
            holder = new StatusHolder();
            holder.setText(options.get(i).toString());
            holder.setChecked(isEditable);
            list.add(holder);
            name = isEditable ? name + options.get(i).toString() : "Select Waiver";

        }
        this.waiversSpinner.setItems(list, name, isEditable, new WaiverSelectionHandler(this));
    }

     /**
      * Same construction for VAS, titled Select VAS when not editable, with DealReloadHandler as
      * the handler.
      */
     void setVasOptions(ArrayList options, boolean isEditable) {
        String name = " ";
        ArrayList<StatusHolder> list = new ArrayList<StatusHolder>();
        StatusHolder holder;
        for (int i = 0; i < options.size(); i++) {
            holder = new StatusHolder();
            holder.setText(options.get(i).toString());
            holder.setChecked(isEditable);
            list.add(holder);
            name = isEditable ? name + options.get(i).toString() : "Select VAS";
        }
        AppLogger.debug(" Title........" + name);
        this.vasSpinner.setItems(list, name, isEditable, new DealReloadHandler(this));
    }

     /**
      * Shows the response message, or Something went wrong for a null response, in an OK-only
      * dialog with EmptyActionCallback; signupPage does not change the result.
      */
     void showResponseDialog(Response response, boolean signupPage) {
        try {
            DialogButton[] dialogButtons;
            String message = response != null ? response.getMessage().toString() : "Something went wrong";
            dialogButtons = new DialogButton[]{DialogButton.OK};
            EmptyActionCallback callback = new EmptyActionCallback(this);
            new CustomAlertDialog(activity, "", message, callback, dialogButtons).show();
        } catch (Exception e) {
            analyticsTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Handles a chosen tariff plan name. It stores the plan id under tariffPlanId from whichever
     * list holds the name, checked in the order consumer, corporate, flexi. A flexi plan with rows
     * already added asks through DataLoadCallback before anything reloads; without rows it starts
     * MinMaxCount, Scheme, TariffPlanTask and VasOnPricePlan. A non-flexi plan without a dealId
     * clears the parameter rows and starts Scheme, TariffPlanTask and VasOnPricePlan. The Green
     * Bill rule then runs as in onItemSelected. Select changes nothing.
     */
    @Override
    public void showMessage(final String item) {
        try {
            String tariffPlanId = "";
            boolean flagFlexi = false;
            if (!item.equals("Select")) {
                if (activationFacade.hasValue("postpaidTariffDetailsCircle"))
                    tariffDetailsConsent = false;
                if (this.consumerTariffPlans.contains(item)) {
                    tariffPlanId = this.tarrifPlanIdsByName.get(item);
                    SecurePreferenceHelper.saveSecureString(activity, "tariffPlanId", tariffPlanId);
                } else if (this.corporateTariffPlans.contains(item)) {
                    tariffPlanId = this.corporateTariffIdsByName.get(item);
                    SecurePreferenceHelper.saveSecureString(activity, "tariffPlanId", tariffPlanId);
                } else if (this.flexiTariffPlans.contains(item)) {
                    flagFlexi = true;
                    tariffPlanId = this.flexiTariffIdsByName.get(item);
                    SecurePreferenceHelper.saveSecureString(activity, "tariffPlanId", tariffPlanId);
                    if (flexiPacksContainer.getChildCount() > 0) {
                        try {
                            DialogButton[] dialogButtons;

                            dialogButtons = new DialogButton[]{DialogButton.BOTH};

                            new CustomAlertDialog(activity, "",
                                    "Currently added Flexi Packs will be deleted.Would you like to continue?",
                                    new DataLoadCallback(this), dialogButtons).show();

                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {
                        // On Honeycomb and later the four tasks are put on the thread pool
                        // executor so they can run in parallel; older versions use plain execute.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new LovFetchTask(this, activity, circleCode, retailerCode, "MinMaxCount")
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            new LovFetchTask(this, activity, circleCode, retailerCode, "Scheme")
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            new TariffPlanTask(this, activity, true, getVasIds())
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            new LovFetchTask(this, activity, circleCode, retailerCode, "VasOnPricePlan")
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new LovFetchTask(this, activity, circleCode, retailerCode, "MinMaxCount").execute();
                            new LovFetchTask(this, activity, circleCode, retailerCode, "Scheme").execute();
                            new TariffPlanTask(this, activity, true, getVasIds()).execute();
                            new LovFetchTask(this, activity, circleCode, retailerCode, "VasOnPricePlan").execute();
                        }
                    }
                }
                AppLogger.debug("***tariffPlanId : " + tariffPlanId);
                if (!flagFlexi) {
                    if (SecurePreferenceHelper.getSecureString(activity, "dealId") == null
                            || SecurePreferenceHelper.getSecureString(activity, "dealId").equals("")) {
                        new LovFetchTask(this, activity, circleCode, retailerCode, "Scheme").execute();
                        // Removes the previous plan's parameter rows before TariffPlanTask is
                        // started for the new plan.
                        this.tariffParamsContainer.removeAllViews();
                        new TariffPlanTask(this, activity, true, getVasIds()).execute();
                        new LovFetchTask(this, activity, circleCode, retailerCode, "VasOnPricePlan").execute();
                    }
                }

                if (SecurePreferenceHelper.getSecureString(activity, "isBillServiceMandatory")
                        .equalsIgnoreCase("Y")) {

                    String[] colPlanIds = SecurePreferenceHelper.getSecureString(activity, "red8.0PlanID").split(",");
                    boolean containsPlan = false;
                    for (String plan : colPlanIds) {
                        if (plan.replaceAll("[\"]", "").trim().equalsIgnoreCase(
                                this.planCodesByName.get(tariffPlanField.getText().toString()))) {
                            containsPlan = true;
                            break;
                        }
                    }
                    if (containsPlan && this.billServicesLayout.getVisibility() == View.VISIBLE) {
                        billServiceMandatoryLabel.setVisibility(View.VISIBLE);
                        boolean greenBillFound = false;
                        for (int i = 0; i < billServiceNames.size(); i++) {
                            if (billServiceNames.get(i).equalsIgnoreCase("Green Bill")) {
                                greenBillFound = true;
                                this.billServicesSpinner.setSelection(i);
                                this.billServicesSpinner.setEnabled(false);
                                break;
                            }
                        }
                        if (!greenBillFound) {
                            String msg = "Sorry you can't proceed,Green Bill Service is mandatory.";
                            showConfirmDialog(msg, true);
                            this.billServicesSpinner.setEnabled(false);
                        }
                    } else {
                        billServiceMandatoryLabel.setVisibility(View.GONE);
                        this.billServicesSpinner.setSelection(0);

                    }
                }
            }
            // isSubmitting is cleared on both the normal and the exceptional exit.
            isSubmitting = false;
        } catch (Exception e) {
            isSubmitting = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Records the consent reported through ResultCallback; the next plan choice in a
     * tariff-details circle resets it to false.
     */
    @Override
    public void setSuccess(Boolean success) {
        tariffDetailsConsent = success;
        AppLogger.debug("checkConsentOfTariffDetails : " + tariffDetailsConsent);
    }

    /**
     * Locks the form for an existing order. It disables the PAN, email, plan, scheme, bill service
     * and connection inputs, shows the bill services section, and hides tariff details, waivers
     * and VAS; for MNP IOIP it also hides the bill value rows and locks subscriber type, bill
     * option and AON. With fromOrderResponse true the fields are then filled from the JSON; with
     * false, the parameter rows, port-in, competitor limit, FOS, calendar and image controls are
     * disabled instead.
     */
    public void fillFormFromJson(JSONObject neoDataJsonObject, Boolean fromOrderResponse) {
        boolean isMnpIoip = false;
        AppLogger.debug("neoDataJsonObject : " + neoDataJsonObject.toString());
        if ((activationType.equals("MNP IOIP")) || (activationType.equals("MNP IOIP National")) || (activationType
                .equals("MNP_IOIP"))) {
            isMnpIoip = true;
        }
        for (int i = 0; i < panOptionGroup.getChildCount(); i++) {
            panOptionGroup.getChildAt(i).setEnabled(false);
        }
        panNumberField.setEnabled(false);
        panNumberField.setTextColor(Color.GRAY);
        personalEmailField.setEnabled(false);
        personalEmailField.setTextColor(Color.GRAY);
        officialEmailField.setEnabled(false);
        officialEmailField.setTextColor(Color.GRAY);
        tariffPlanField.setEnabled(false);
        tariffPlanField.setTextColor(Color.GRAY);
        schemeSpinner.setEnabled(false);

        billServicesLayout.setVisibility(View.VISIBLE);
        billServicesSpinner.setEnabled(false);
        noOfConnectionField.setEnabled(false);
        noOfConnectionField.setTextColor(Color.GRAY);

        tariffDetailsLayout.setVisibility(View.GONE);

        tariffEnrolLabel.setText("Tariff Enrolment Form");
        otherImagesLabel.setText("Other Images");
        if (isMnpIoip) {
            lastBillValueLayout.setVisibility(View.GONE);
            lastPaidValueLayout.setVisibility(View.GONE);
            currentBillValueLayout.setVisibility(View.GONE);
            upcValidityLayout.setVisibility(View.GONE);
            for (int i = 0; i < subscriberTypeGroup.getChildCount(); i++) {
                subscriberTypeGroup.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < billOptionGroup.getChildCount(); i++) {
                billOptionGroup.getChildAt(i).setEnabled(false);
            }
            subscriberAonField.setEnabled(false);
            subscriberAonField.setTextColor(Color.GRAY);
        }

        hideBundleLayouts();

        if (fromOrderResponse) {
            populateFormFields(neoDataJsonObject, isMnpIoip);
        } else {
            // Disable layouts

            for (int index = 0; index < this.billServicesContainer.getChildCount(); index++) {
                View view = this.billServicesContainer.getChildAt(index);
                EditText textField = (EditText) view.findViewById(R.id.et_bill_serv_param_dox_code);
                textField.setEnabled(false);
                textField.setTextColor(Color.GRAY);
            }

            for (int index = 0; index < this.tariffParamsContainer.getChildCount(); index++) {
                View view = this.tariffParamsContainer.getChildAt(index);
                EditText textField = (EditText) view.findViewById(R.id.et_tariffParamDoxCode);
                textField.setEnabled(false);
                textField.setTextColor(Color.GRAY);
            }

            upcDateCalendarButton.setEnabled(false);
            portInCodeField.setEnabled(false);
            competitorCreditLimitField.setEnabled(false);
            fosSearchField.setEnabled(false);
            fosSearchButton.setEnabled(false);
            fosSpinner.setEnabled(false);
            otherImagesView.setEnabled(false);
            prevOperatorBillImageView.setEnabled(false);
            authLetterImageView.setEnabled(false);
            tariffEnrolImageView.setEnabled(false);
            employeeIdImageView.setEnabled(false);
        }
    }

    private void hideBundleLayouts() {
        this.waiversLayout.setVisibility(View.GONE);
        this.vasLayout.setVisibility(View.GONE);
    }

    /**
     * Fills fields from the order JSON: the Form 60 flag (with the PAN only when it is N), the
     * emails, a single scheme whose id is stored under schemeId, and a single bill service from
     * the preference fields set in loadOrderDetails. It starts a FosListTask, hides FOS search and
     * adds read-only parameter rows when the strings parse as arrays. For MNP IOIP it sets
     * subscriber type, bill option and AON, replacing the codes that buildCafRequest later sends
     * with the order's ids.
     */
    private void populateFormFields(JSONObject neoDataJsonObject, Boolean isMnpIoip) {
        String form60, email, officeEmail, pan, schemeName, schemeId, tarrifParameters, billServiceParameters;
        form60 = neoDataJsonObject.optString("form60");
        email = neoDataJsonObject.optString("email_Id");
        officeEmail = neoDataJsonObject.optString("OfficialEmailID");
        schemeName = neoDataJsonObject.optString("scheme_name");
        schemeId = neoDataJsonObject.optString("scheme_id");
        tarrifParameters = neoDataJsonObject.optString("tarrifParameter");
        billServiceParameters = neoDataJsonObject.optString("bill_Service_Parameter");

        // A value other than Y or N, in any case, checks neither button.
        if (form60.equalsIgnoreCase("Y")) {
            panOptionGroup.check(R.id.rb_form_60);
        } else if (form60.equalsIgnoreCase("N")) {
            panOptionGroup.check(R.id.rb_pan_no);
            pan = neoDataJsonObject.optString("pan_number");
            panNumberField.setText(pan);

        }

        personalEmailField.setText(email);
        officialEmailField.setText(officeEmail);
        this.schemeNames.clear();
        this.schemeIdsByName = new HashMap<String, String>();
        this.schemeNames.add(schemeName);
        this.schemeIdsByName.put(schemeName, schemeId);
        SecurePreferenceHelper.saveSecureString(activity, "schemeId", this.schemeIdsByName.get(schemeName));
        schemeAdapter.notifyDataSetChanged();

        billServiceNames.clear();
        billServiceIdsByName = new HashMap<String, String>();
        billServiceNames.add(billPreferenceName);
        billServiceIdsByName.put(billPreferenceName, billPreferenceId);
        selectedBillId = billPreferenceId;
        personalEmailMandatoryLabel.setVisibility(View.VISIBLE);
        billServicesAdapter.notifyDataSetChanged();

        // Started with an empty search text and an extra true flag.
        new FosListTask(this, activity, this.circleCode, this.retailerCode, "", true).execute();

        this.searchFosLayout.setVisibility(View.GONE);

        if (JsonUtils.parseArray(tarrifParameters) != null) {
            populateTariffParamsJson(tarrifParameters);

        }
        if (JsonUtils.parseArray(billServiceParameters) != null) {
            populateBillServices(billServiceParameters);

        }

        if (isMnpIoip) {
            String subscriberTypeId, subscriberTypeName, billOptionName, billOptionCode, subscriberAON;
            subscriberTypeId = neoDataJsonObject.optString("existing_subscriber_typeId");
            subscriberTypeName = neoDataJsonObject.optString("existing_subscriber_type_name");
            billOptionName = neoDataJsonObject.optString("bill_option_name");
            billOptionCode = neoDataJsonObject.optString("bill_option_id");
            subscriberAON = neoDataJsonObject.optString("subscriber_AON");

            if (subscriberTypeName.equalsIgnoreCase("prepaid")) {
                subscriberTypeGroup.check(R.id.rb_prepaid);
                prepaidTypeCode = subscriberTypeId;
            } else if (subscriberTypeName.equalsIgnoreCase("postpaid")) {
                subscriberTypeGroup.check(R.id.rb_postpaid);
                postpaidTypeCode = subscriberTypeId;
            }

            if (billOptionName.equalsIgnoreCase("withBill")) {
                billOptionGroup.check(R.id.rb_with_bill);
                withBillCode = billOptionCode;
            } else if (billOptionName.equalsIgnoreCase("withOutBill")) {
                billOptionGroup.check(R.id.rb_without_bill);
                withoutBillCode = billOptionCode;
            }

            subscriberAonField.setText(subscriberAON);
        }

        if (jAndKLayout.getVisibility() == View.VISIBLE) {
            String noOfConnection = neoDataJsonObject.optString("no_of_connection");
            noOfConnectionField.setText(noOfConnection);
            noOfConnectionField.setTextColor(Color.GRAY);
        }

    }

    // adds the bill service parameters of the tariff plan
    private void populateBillServices(String billServices) {
        // Parses the parameter array and adds one read-only row per distinct paramName, keeping
        // the first value; later duplicates go to duplicateBillServices. Every row is tagged with
        // selectedBillId, so buildTariffParamsJson sends it. A row labelled Delivery email ID
        // shows greenBillEmail instead when that value is non-empty. Any parse error is logged and
        // stops adding rows.
        try {
            AppLogger.debug("Data Bill Services Plan" + billServices);
            billServicesJson = new JSONArray(billServices);
            if (this.duplicateBillServices != null) {
                this.duplicateBillServices.clear();
                this.duplicateBillServices.add(0, "Select");
            } else {
                this.duplicateBillServices = new ArrayList<String>();
            }
            ArrayList<String> tempBillServiceNames = new ArrayList<String>();
            ArrayList<String> tempBillServiceValues = new ArrayList<String>();
            String id = "";
            for (int i = 0; i < billServicesJson.length(); i++) {
                if (!tempBillServiceNames.contains(billServicesJson.getJSONObject(i).getString("paramName"))) {
                    tempBillServiceNames.add(this.billServicesJson.getJSONObject(i).getString("paramName"));
                    id = this.selectedBillId;
                    tempBillServiceValues.add(this.billServicesJson.getJSONObject(i).getString("paramValue"));
                } else {
                    this.duplicateBillServices.add(this.billServicesJson.getJSONObject(i).getString("paramName"));
                }
            }
            View view;
            for (int i = 0; i < tempBillServiceNames.size(); i++) {
                view = LayoutInflater.from(activity).inflate(R.layout.bill_services_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_bill_serv_param_name);
                textView.setText(tempBillServiceNames.get(i));
                EditText editText = (EditText) view.findViewById(R.id.et_bill_serv_param_dox_code);
                editText.setTag(id);
                editText.setText(tempBillServiceValues.get(i));
                editText.setEnabled(false);
                this.billServicesContainer.addView(view);
                if (greenBillEmail != null && !greenBillEmail.equalsIgnoreCase("") && textView.getText().toString()
                        .equalsIgnoreCase("Delivery email ID")) {
                    editText.setText(greenBillEmail);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Same deduplication for tariff parameters. The first occurrence of each paramName gives a
     * disabled row whose tag is its paramDoxCode and whose text is its paramValue; repeats go to
     * duplicateTariffParams, which is recreated on each call.
     */
    private void populateTariffParamsJson(String tariffParams) {
        try {
            AppLogger.debug("Data Tarrif Plan" + tariffParams);
            tariffParamsJson = new JSONArray(tariffParams);

            this.duplicateTariffParams = new ArrayList<String>();
            ArrayList<String> tempParamsNames = new ArrayList<String>();
            ArrayList<String> tempParamsIds = new ArrayList<String>();
            ArrayList<String> tempParamsValues = new ArrayList<String>();
            for (int i = 0; i < this.tariffParamsJson.length(); i++) {
                if (!tempParamsNames.contains(this.tariffParamsJson.getJSONObject(i).getString("paramName"))) {
                    tempParamsNames.add(tariffParamsJson.getJSONObject(i).getString("paramName"));
                    tempParamsIds.add(tariffParamsJson.getJSONObject(i).getString("paramDoxCode"));
                    tempParamsValues.add(tariffParamsJson.getJSONObject(i).getString("paramValue"));
                } else {
                    this.duplicateTariffParams.add(tariffParamsJson.getJSONObject(i).getString("paramName"));
                }
            }

            View view;
            for (int i = 0; i < tempParamsNames.size(); i++) {
                view = LayoutInflater.from(activity).inflate(R.layout.layout_tariff_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_tariffParamName);
                textView.setText(tempParamsNames.get(i));
                EditText editText = (EditText) view.findViewById(R.id.et_tariffParamDoxCode);
                editText.setTag(tempParamsIds.get(i));
                editText.setText(tempParamsValues.get(i));
                editText.setEnabled(false);
                this.tariffParamsContainer.addView(view);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Undoes the locks set by fillFormFromJson on the main inputs and parameter rows and, for MNP
     * IOIP, on the subscriber inputs, and shows the FOS search again. With fetchData true it
     * reloads the plan lists and, in crImageAndGreenBill circles, the bill services.
     */
    public void enableFormFields(Boolean fetchData) {
        boolean isMnpIoip = false;
        if ((activationType.equals("MNP IOIP")) || (activationType.equals("MNP IOIP National")) || (activationType
                .equals("MNP_IOIP"))) {
            isMnpIoip = true;
        }
        for (int i = 0; i < panOptionGroup.getChildCount(); i++) {
            panOptionGroup.getChildAt(i).setEnabled(true);
        }
        panNumberField.setEnabled(true);
        panNumberField.setTextColor(Color.BLACK);

        personalEmailField.setEnabled(true);
        personalEmailField.setTextColor(Color.BLACK);

        officialEmailField.setEnabled(true);
        officialEmailField.setTextColor(Color.BLACK);

        tariffPlanField.setEnabled(true);
        tariffPlanField.setTextColor(Color.BLACK);

        schemeSpinner.setEnabled(true);

        billServicesSpinner.setEnabled(true);
        noOfConnectionField.setEnabled(true);
        noOfConnectionField.setTextColor(Color.BLACK);

        searchFosLayout.setVisibility(View.VISIBLE);

        this.fosSearchField.setEnabled(true);
        fosSearchField.setTextColor(Color.BLACK);

        this.tariffEnrolLabel.setText("Tariff Enrolment Form");
        this.otherImagesLabel.setText("Other Images");
        fosSearchButton.setEnabled(true);
        fosSpinner.setEnabled(true);

        for (int index = 0; index < this.billServicesContainer.getChildCount(); index++) {
            View view = this.billServicesContainer.getChildAt(index);
            EditText textField = (EditText) view.findViewById(R.id.et_bill_serv_param_dox_code);
            textField.setEnabled(true);
            textField.setTextColor(Color.BLACK);
        }

        for (int index = 0; index < this.tariffParamsContainer.getChildCount(); index++) {
            View view = this.tariffParamsContainer.getChildAt(index);
            EditText textField = (EditText) view.findViewById(R.id.et_tariffParamDoxCode);
            textField.setEnabled(true);
            textField.setTextColor(Color.BLACK);
        }

        if (isMnpIoip) {

            subscriberAonField.setEnabled(true);
            subscriberAonField.setTextColor(Color.BLACK);

            for (int i = 0; i < subscriberTypeGroup.getChildCount(); i++) {
                subscriberTypeGroup.getChildAt(i).setEnabled(true);
            }
            for (int i = 0; i < billOptionGroup.getChildCount(); i++) {
                billOptionGroup.getChildAt(i).setEnabled(true);
            }
        }

        if (fetchData) {
            fetchTariffPlans();
            if (crImageAndGreenBill) {
                new BillServicesTask(this, activity, circleCode).execute();
            }
        }
    }

    /**
     * Records the resubmission flag, starts from a fresh request unless resubmitting, builds
     * cafJson and sends it with the typed plan name through ValidateCafTask, using simexFragment's
     * activity. A resubmission keeps earlier request fields that this build does not overwrite.
     */
    public void submitCafValidation(Boolean reSubmitCaf) {
        this.isResubmit = reSubmitCaf;
        if (!reSubmitCaf) {
            cafRequest = new OrderRequestData();
        }
        this.buildCafRequest();
        new ValidateCafTask(this, simexFragment.getActivity(), this.cafJson, true,
                this.tariffPlanField.getText().toString()).execute();
    }

    /**
     * Shows a non-cancelable dialog with the message and a preview of the rejected image. The
     * retake button gets the slot number through DialogOptionClickListener, and the second button,
     * relabelled Cancel, dismisses the dialog through DialogDismissListener; this code stores the
     * oversized image in neither case.
     */
    private void showImageSizeDialog(String message, Bitmap imageBitmap, int pendingImageAction) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.closed_eye_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textview = (TextView) dialog.findViewById(R.id.tv_messgae);
        textview.setText(message);
        FontTextView retake = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView ok = (FontTextView) dialog.findViewById(R.id.btnOk);
        ImageView subscriberImage = (ImageView) dialog.findViewById(R.id.subscriberImage);
        if (imageBitmap != null) {
            subscriberImage.setImageBitmap(imageBitmap);
        }
        ok.setText("Cancel");

        retake.setOnClickListener(new DialogOptionClickListener(this, pendingImageAction, dialog));
        ok.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

}
