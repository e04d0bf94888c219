/*
 * Drives one screen of a multi-step flow. It fills read-only customer fields from the shared
 * AppState.settingsRepo session and lets the user complete personal and care-of details. When the
 * session's outstation flag is "Y", it adds local-address and local-reference fields whose city
 * and pincode choices come from lookup tasks and a list dialog. onCreateView runs initData and
 * then initViews, which ends in populateFromServer. The Next button runs the validate* chain, and
 * on success goToNextStep either saves the entered values into the session and replaces this
 * fragment, or, for a non-outstation customer with city options, first starts CposStateTask.
 * Several views and the last picked value are static, so the static setLookupValue can fill the
 * newest instance's inputs.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifFormGuideDialog;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.fragments.FrcOffersFragment;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.NameValidator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.HonorificDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.model.api.KycDetails;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * CIF confirmation step of the post-to-pre flow. Shows the customer details,
 * collects personal and alternate contact details, and handles the extra
 * fields for an outstation customer.
 */
public class PostToPreCifConfirmationFragment extends Fragment implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {

    /**
     * Static, so it is shared by every instance; setLookupValue overwrites it with each non-empty
     * pick of any of its four types.
     */
    private static String lastPickedValue;

    private View rootView;
    Context context;
    private String logTag = "PostToPreCIFConfirmationFragment";
    KycService activationFacade;
    private KycDetails customerData;
    AadhaarSession activationObj;

    private HonorificDialog titleDialog;
    private ImageView profileImage;
    private TextView aadharNoLabel;
    /**
     * Title shown to the user ("Mr.", "Ms." or "-"). Being static, it can be updated without a
     * reference to this fragment. validateFirstPage rejects "" and "-", and saveActivationData
     * stores its text as the title.
     */
    private static TextView horrificValue;
    /**
     * Rewritten by onItemSelected when the reference title changes; assigned only in
     * initOutstationViews, so it is null until the outstation fields are shown.
     */
    static TextView teleVerfText;
    private TextView genderText;
    private TextView dobFieldText;
    private ImageButton editTitleButton;
    private TextView careOfText;
    private TextView addressText;
    private TextView pincodeText;
    private TextView stateText;
    private TextView connectionLabel;
    private TextView simNoText;
    private TextView termsText;
    private TextView cityText;
    private EditText aadharNoField;
    private EditText retailerNameField;
    private TextView genderField;
    private EditText dobField;
    private TextView careOfValue;
    private EditText careOfField;
    private TextView addressField;
    private TextView pincodeField;
    private TextView stateField;
    private TextView mobileNoField;
    private TextView simNoField;
    private TextView aadharAckNoField;
    private EditText connectionsField;
    Spinner maritalSpinner, citySpinner;
    private EditText alternateContactField;
    private EditText motherMaidenField;
    private TextView posCodeText, posNameText, agentNameText, adharNoText, adharAckIdText, posAddressText;
    private String tariffPlan = "";
    private String foreignProfessionJson = "";
    private String vasValue = "";
    private EditText panField;
    private EditText emailField;
    com.dratevan.vodafone.ekyc.core.model.api.KycService activationService = null;
    /**
     * Five capitals, four digits and one capital, ten characters in all. "ABCDE1234F" matches.
     * panField upper-cases input and caps it at 10 characters, so typed text already has the right
     * case and cannot run longer.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    LinearLayout panLayout, emailLayout, professionLayout, tariffLayout, vasLayout;
    private RadioButton nationalityDefaultRadio, nationalityIndianRadio, nationalityOtherRadio;
    private Button nextButton;
    private TextView tariffText;
    private TextView vasText;
    /**
     * Tag for the back stack entry added by both navigate methods, so Back returns to this
     * fragment.
     */
    private String backStackTag = "POSTTOPRE";
    /**
     * Date of birth as built by populateFromServer: first a dd/MM/yyyy string, then reformatted to
     * dd-MMM-yyyy. saveActivationData sends it as dtCustomerDOB. It stays "" if the server date
     * matched none of the handled shapes.
     */
    private String dobValue = "";
    private CustomSpinnerAdapter localStateAdapter;
    private CustomSpinnerAdapter refStateAdapter;
    /**
     * State name to state id, built by loadStateMap. It stays null until an outstation state array
     * with at least one element is read, and lookupCity copes with that null.
     */
    private HashMap<String, String> stateIdByName = null;
    /**
     * Keyed by city name. lookupPincode uses the value as the city id, and showCityPickerFor uses
     * the keys as the list of cities. While it is null, lookupPincode does nothing for a non-empty
     * city.
     */
    HashMap<String, String> localCityPincodes = null;
    HashMap<String, String> refCityPincodes = null;
    private HashMap<String, String> lookupMap = null;
    String teleVerfMessage = "";
    /**
     * Pincodes offered for the local city. isLocalPincodeValid accepts the typed pincode only if
     * it equals one of these after trimming, so a null or empty list rejects every entry.
     */
    ArrayList<String> localPincodeList;
    ArrayList<String> refPincodeList;
    /**
     * Static so that the static setLookupValue can write into them; each instance's
     * initOutstationViews rebinds them to its own views.
     */
    static AutoCompleteTextView localCityInput, refCityInput;
    static AutoCompleteTextView localPincodeInput, refPincodeInput;
    EditText localRefMobileField, retailerMobileField;
    boolean isCheckedFlag = false;

    private ArrayList<String> professionList;
    private Spinner professionSpinner;
    private ArrayList<String> maritalList;
    private ArrayList<String> cityList;
    private ArrayList<String> localCityList;
    private ArrayList<String> refCityList;

    private EditText et_care_of_first_name, et_care_of_last_name;
    EditText et_local_ref_firstname, et_local_ref_lastname, et_local_ref_midname;

    /**
     * Set only when validateFatherName passes, as "first last". saveActivationData reads it when
     * the first/last layout is visible, so validation must run before saving in that case.
     */
    private StringBuilder fullNameBuilder;

    private String fatherLabel = "Father/Husband's";
    private String localRefLabel = "Local Ref";
    private String firstNameLabel = "First Name";
    private String lastNameLabel = "Last Name";

    LinearLayout careOfFirstLayout, careOfLastLayout, careOfFatherLayout;
    private CifFormGuideDialog guideDialog;
    private EditText localHouseField, localVillageField, localStreetField,
            localTehsilField, localCareOfField;

    private Spinner localStateSpinner;
    Spinner refTitleSpinner;
    private Spinner refStateSpinner;
    private EditText refNameField;
    private EditText refAddressField;
    private LinearLayout bioAuthLayout, teleVerfLayout;
    private LinearLayout outstationLayout;
    private ListSelectionDialog pickerDialog;
    /**
     * Copy of the session's getIsOutstation, refreshed on each Next click. "Y" takes the
     * outstation route and "N" the non-outstation route; any other value means goToNextStep does
     * not navigate.
     */
    private String outstationFlag;
    private CheckBox bioAuthCheck, teleVerfCheck;

    /**
     * Receives the date picked in the dialog opened from ib_pencil_edit_dob; it is created
     * together with this fragment.
     */
    DatePickerDialog.OnDateSetListener dobListener = new DobPickerListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Crashlytics is registered with the hosting activity before the layout is inflated, on
        // every view creation.
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_post_to_pre_cif_fragment,
                container, false);
        context = getActivity();

        // initData must run before initViews, because initViews reads activationService
        // preferences, customerData and exceptionLogger, all of which initData assigns.
        initData();
        initViews();

        return rootView;
    }

    private void initData() {
        // activationHelper later supplies the offers for a scheme to FrcOffersFragment in both
        // navigate methods.
        activationHelper = new BannerOfferStore(context);
        // The session is the static AppState.settingsRepo, shared with other steps. When it is
        // null, customerData stays null and populateFromServer fills nothing.
        activationObj = AppState.settingsRepo;
        activationFacade = (KycService) ServiceLocator.getInstance(
                getActivity()).getService("SER_ACTIVATION_FACDE");

        if (activationObj != null) {
            customerData = activationObj.getVerification().getSubDetails();
        }

        // The service is looked up only when not already set, and the getPreference calls that
        // follow expect the lookup to have returned a service.
        if (activationService == null) {
            activationService = (com.dratevan.vodafone.ekyc.core.model.api.KycService) ServiceLocator
                    .getInstance(getActivity()).getService(
                            "SER_POST_TO_PRE_ACTIVATION_FACDE");
        }
        // The key is spelled "martialStatus"; initViews parses this JSON array into the marital
        // spinner items.
        maritalStatusJson = activationService.getPreference("martialStatus");

        exceptionLogger = AnalyticsTracker.getInstance(context);

        flowTracker = TimingHelper.getInstance(context);

        // cityList is created only when the customer has a dbCity value. Otherwise it stays null,
        // and populateFromServer shows the city as plain text instead of a spinner.
        if (customerData != null && customerData.getDbCity() != null) {
            JSONArray cityArray = JsonUtils.parseArray(customerData
                    .getDbCity().toString());
            cityList = new ArrayList<String>();
            if (cityArray != null) {
                for (int cityIndex = 0; cityIndex < cityArray.length(); cityIndex++) {
                    // A failing element is logged and skipped, so the list keeps the readable
                    // entries in array order; three elements with an unreadable second one give a
                    // two-item list.
                    try {
                        cityList.add(cityArray.get(cityIndex).toString());
                    } catch (JSONException jsonEx) {
                        exceptionLogger.logException(jsonEx);
                        AppLogger.errorWithThrowable(jsonEx);
                    }
                }
            }
        }
    }

    private void initViews() {
        // The onboarding count is kept as a string in secure preferences. A non-numeric value
        // makes Integer.parseInt throw out of initViews.
        String boardingCountStr = SecurePreferenceHelper
                .getSecureString(getActivity(),
                        "planOnboardingComplete");
        int boardingCount = 0;
        if (boardingCountStr != null) {
            boardingCount = Integer.parseInt(boardingCountStr);
        }
        // The guide is shown while the stored count is missing or below 5: a stored "4" shows it
        // and "5" does not. The incremented value is only logged in this method, not stored.
        if (boardingCountStr == null || boardingCount < 5) {
            showGuide();
            boardingCount++;
            AppLogger.info("boardingCount" + boardingCount);

        }

        LinearLayout layout_summary_framelayout = (LinearLayout) rootView
                .findViewById(R.id.layout_summary_activation);
        this.aadharNoLabel = (TextView) rootView
                .findViewById(R.id.tv_aadhar_no_text);
        horrificValue = (TextView) rootView
                .findViewById(R.id.tv_horific_value);
        this.genderText = (TextView) rootView
                .findViewById(R.id.tv_gender_text);
        this.dobFieldText = (TextView) rootView
                .findViewById(R.id.tv_dob_field);
        this.generatorText = (TextView) rootView
                .findViewById(R.id.tv_generator);
        this.careOfText = (TextView) rootView
                .findViewById(R.id.tv_careof_text);
        this.addressText = (TextView) rootView
                .findViewById(R.id.tv_address_text);
        this.pincodeText = (TextView) rootView
                .findViewById(R.id.tv_pincode_text);
        this.stateText = (TextView) rootView
                .findViewById(R.id.tv_state_text);
        this.connectionLabel = (TextView) rootView
                .findViewById(R.id.tv_connection_details_text);
        this.simNoText = (TextView) rootView
                .findViewById(R.id.tv_simno_text);
        this.termsText = (TextView) rootView
                .findViewById(R.id.tv_terms_and_condition_txt);
        this.cityText = (TextView) rootView
                .findViewById(R.id.tv_city_field);
        panLayout = (LinearLayout) rootView.findViewById(R.id.ll_pan);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_email);
        professionLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_profession_of_subscriber_spinner);
        tariffLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif);
        vasLayout = (LinearLayout) rootView.findViewById(R.id.ll_vas);

        this.genderField = (TextView) rootView
                .findViewById(R.id.tv_gender_field);
        this.careOfValue = (TextView) rootView
                .findViewById(R.id.tv_careof_field);
        this.addressField = (TextView) rootView
                .findViewById(R.id.tv_address_field);
        this.pincodeField = (TextView) rootView
                .findViewById(R.id.tv_pincode_field);
        this.stateField = (TextView) rootView
                .findViewById(R.id.tv_state_field);
        this.mobileNoField = (TextView) rootView
                .findViewById(R.id.tv_mobileno_field);
        this.simNoField = (TextView) rootView
                .findViewById(R.id.tv_simno_field);
        this.aadharAckNoField = (TextView) rootView
                .findViewById(R.id.tv_aadhar_ack_no_field);
        this.profileImage = (ImageView) rootView
                .findViewById(R.id.iv_profile_img);
        this.connectionsField = (EditText) rootView
                .findViewById(R.id.et_no_of_mobile_connections_held);

        connectionsField.setOnFocusChangeListener(this);

        this.nextButton = (Button) rootView.findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(this);
        this.editTitleButton = (ImageButton) rootView
                .findViewById(R.id.ib_pencil_edit_title);
        this.editTitleButton.setOnClickListener(this);

        this.aadharNoField = (EditText) rootView
                .findViewById(R.id.et_aadhar_no);
        this.retailerNameField = (EditText) rootView
                .findViewById(R.id.et_retailer_name);
        this.dobField = (EditText) rootView
                .findViewById(R.id.et_dob_field);
        this.careOfField = (EditText) rootView
                .findViewById(R.id.et_care_of);
        this.alternateContactField = (EditText) rootView
                .findViewById(R.id.et_alternate_contact_no);
        this.motherMaidenField = (EditText) rootView
                .findViewById(R.id.et_mother_maiden_name);
        this.panField = (EditText) rootView.findViewById(R.id.et_pan);
        // AllCaps upper-cases typed letters and LengthFilter stops input at 10 characters, the
        // exact length panPattern needs.
        this.panField.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        this.emailField = (EditText) rootView
                .findViewById(R.id.et_email_id);
        this.tariffText = (TextView) rootView
                .findViewById(R.id.tv_tarrif_text);

        this.vasText = (TextView) rootView
                .findViewById(R.id.tv_vas_text);

        // Tariff and VAS come from service preferences and are shown read-only; saveActivationData
        // removes their form keys in every case.
        tariffPlan = activationService.getPreference("tariffPlan");
        AppLogger.info("_strTarrifPlan", "" + tariffPlan);
        tariffText.setText(tariffPlan);

        vasValue = activationService.getPreference("vas");
        AppLogger.info("_strTarrifPlan", "" + tariffPlan);
        vasText.setText(vasValue);

        termsCheck = (CheckBox) rootView
                .findViewById(R.id.cb_smry_terms_and_condition_check);

        // The terms box and Indian nationality start checked, so those checks pass unless the user
        // changes them; choosing the other nationality is rejected in validateFirstPage.
        termsCheck.setChecked(true);
        this.nationalityIndianRadio = (RadioButton) rootView
                .findViewById(R.id.check_nationality_indian);
        this.nationalityOtherRadio = (RadioButton) rootView
                .findViewById(R.id.check_nationality_other);

        nationalityIndianRadio.setChecked(true);

        maritalSpinner = (Spinner) rootView
                .findViewById(R.id.spinr_marital_status);

        maritalList = new ArrayList<String>();
        careOfFirstLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_care_of_first_name);
        careOfLastLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_care_of_last_name);
        careOfFatherLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_care_of_father);
        et_care_of_first_name = (EditText) rootView
                .findViewById(R.id.et_care_of_first_name);
        et_care_of_last_name = (EditText) rootView
                .findViewById(R.id.et_care_of_last_name);
        et_local_ref_firstname = (EditText) rootView
                .findViewById(R.id._et_local_ref_firstname);
        et_local_ref_lastname = (EditText) rootView
                .findViewById(R.id._et_local_ref_lastname);
        et_local_ref_midname = (EditText) rootView
                .findViewById(R.id._et_local_ref_midname);
        try {
            // RetailerAuthorization is read as a JSON object string. If it is missing or not valid
            // JSON, the outer catch logs the error, and every POS label and the hiding of the
            // optional fields below are skipped.
            String posDetails = SecurePreferenceHelper.getSecureString(
                    getActivity(), "RetailerAuthorization");
            JSONObject posObject = new JSONObject(posDetails);

            posCodeText = (TextView) rootView.findViewById(R.id.tv_pos_code);
            posNameText = (TextView) rootView.findViewById(R.id.tv_name);
            agentNameText = (TextView) rootView
                    .findViewById(R.id.tv_agent_name);
            adharNoText = (TextView) rootView.findViewById(R.id.tv_adhar_no);
            adharAckIdText = (TextView) rootView
                    .findViewById(R.id.tv_adhar_ack_id);
            posAddressText = (TextView) rootView.findViewById(R.id.tv_address_of_pos);

            // The assignments run in order inside one try. A missing key such as "Agent name"
            // throws JSONException and stops every later step, including the circlePIChanges block
            // and the acknowledgment and address labels.
            try {
                posCodeText.setText(posObject.getString("Pos Code"));
                posNameText.setText(posObject.getString("Name"));
                agentNameText.setText(posObject.getString("Agent name"));
                // The ID label always shows a fixed mask rather than the number itself.
                adharNoText.setText("************");

                // Without the circlePIChanges value, the photo is shown and the ID field filled.
                // The PAN, email, profession, tariff and VAS rows are hidden and their keys
                // removed from the form data, a removal saveActivationData repeats.
                if (!activationFacade.hasValue("circlePIChanges")) {
                    profileImage.setVisibility(View.VISIBLE);
                    aadharNoField.setText(customerData.getAadhaarNumber());
                    panLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    professionLayout.setVisibility(View.GONE);
                    tariffLayout.setVisibility(View.GONE);
                    vasLayout.setVisibility(View.GONE);
                    activationObj.getFormData().remove("professionOfsuscriber");
                    activationObj.getFormData().remove("itrTariffPlanId");
                    activationObj.getFormData().remove("itrVAS");
                    activationObj.getFormData().remove("pan");
                    activationObj.getFormData().remove("emailIdPersonal");
                }

                adharAckIdText.setText(posObject.getString("Aadhar acknowledgment id"));
                posAddressText.setText(posObject.getString("Address of POS"));
            } catch (Exception jsonEx) {
                exceptionLogger.logException(jsonEx);
                AppLogger.errorWithThrowable(jsonEx);
            }
        } catch (Exception outerEx) {
            exceptionLogger.logException(outerEx);
            AppLogger.errorWithThrowable(outerEx);
        }

        foreignProfessionJson = activationService
                .getPreference("foreignNationalProfOfSub");
        AppLogger.info("_strProfessionOfSubscriber", ""
                + foreignProfessionJson);
        professionSpinner = (Spinner) rootView
                .findViewById(R.id.spinr_profession_of_subscriber);
        professionList = new ArrayList<String>();
        // "Select" is the placeholder at index 0, and saveActivationData sends an empty profession
        // while it is still selected. The JSON is parsed only when non-empty, so an empty
        // preference leaves "Select" as the only item.
        professionList.add("Select");
        try {
            if (!foreignProfessionJson.isEmpty()) {
                JSONArray professionArray = JsonUtils
                        .parseArray(foreignProfessionJson);
                if (professionArray != null) {
                    for (int profIndex = 0; profIndex < professionArray
                            .length(); profIndex++) {
                        String profValue = professionArray.get(profIndex)
                                .toString();
                        AppLogger.info("GET VALUE", profValue);
                        professionList.add(profValue);
                    }
                }
            }

        } catch (JSONException jsonEx) {
            exceptionLogger.logException(jsonEx);
            AppLogger.errorWithThrowable(jsonEx);
        }
        CustomSpinnerAdapter profAdapter = new CustomSpinnerAdapter(
                getActivity(), R.layout.layout_custom_spinner, professionList,
                professionSpinner);
        profAdapter
                .setDropDownViewResource(R.layout.layout_custom_spinner);
        professionSpinner.setAdapter(profAdapter);
        // indexOf("Select") is 0 here because the placeholder was added first, so the spinner
        // starts on it.
        int selectedIndex = professionList.indexOf("Select");
        professionSpinner.setSelection(selectedIndex);

        try {
            // Marital items get no placeholder, so the first status in the array is preselected.
            // An empty or unparsable array leaves the spinner empty.
            if (!maritalStatusJson.isEmpty()) {
                JSONArray maritalArray = JsonUtils
                        .parseArray(maritalStatusJson);
                if (maritalArray != null) {
                    for (int mrtIndex = 0; mrtIndex < maritalArray
                            .length(); mrtIndex++) {
                        String mrtValue = maritalArray.getString(mrtIndex);
                        maritalList.add(mrtValue);
                    }
                }
            }

        } catch (JSONException jsonEx) {
            exceptionLogger.logException(jsonEx);
            AppLogger.errorWithThrowable(jsonEx);
        }

        CustomSpinnerAdapter maritalAdapter = new CustomSpinnerAdapter(
                getActivity(), R.layout.layout_custom_spinner, maritalList,
                maritalSpinner);
        maritalAdapter
                .setDropDownViewResource(R.layout.layout_custom_spinner);
        maritalSpinner.setAdapter(maritalAdapter);

        citySpinner = (Spinner) rootView.findViewById(R.id.sp_city_field);
        // The fragment is the selection listener for this spinner and, once the outstation fields
        // are shown, for the state and reference title spinners too; onItemSelected tells them
        // apart by id.
        citySpinner.setOnItemSelectedListener(this);

        // populateFromServer needs the views and spinners assigned above, so it runs after them
        // and before the typeface and touch setup.
        populateFromServer();

        applyTypeface();

        // Hides the soft keyboard when the layout around the EditTexts is touched
        layout_summary_framelayout.setOnTouchListener(new LayoutTouchListener(this));

    }

    private TextView generatorText;
    private String maritalStatusJson = "";
    private CheckBox termsCheck;

    /**
     * The flag "LOCAL_CITY" or "REF_CITY" (any case) picks which state spinner supplies the state
     * name; any other flag does nothing. The keyboard is hidden before CityListTask starts, and
     * the task receives the state id and name, titleValue and the flag.
     */
    final void lookupCity(String lcFlag, String titleValue) {

        if (lcFlag.equalsIgnoreCase("LOCAL_CITY")) {
            String selectedState = (String) localStateSpinner
                    .getSelectedItem();
            AppLogger.debug(new String[]{" local state Id"
                    + (stateIdByName != null ? stateIdByName.get(selectedState) : null)});
            // The state id can be null when no states were loaded or the selected name is not in
            // stateIdByName. It is passed to the task either way.
            String stateId = stateIdByName != null ? stateIdByName.get(selectedState) : null;
            showCityPicker();
            new CityListTask(this, getActivity(), stateId,
                    selectedState, titleValue, "LOCAL_CITY")
                    .execute();
        } else if (lcFlag.equalsIgnoreCase("REF_CITY")) {
            String selectedState = (String) refStateSpinner
                    .getSelectedItem();
            AppLogger.debug(new String[]{" ref state Id"
                    + (stateIdByName != null ? stateIdByName.get(selectedState) : null)});
            String stateId = stateIdByName != null ? stateIdByName.get(selectedState) : null;
            showCityPicker();
            new CityListTask(this, getActivity(), stateId,
                    selectedState, titleValue, "REF_CITY")
                    .execute();
        }

    }

    /**
     * Finds the city id from the text in the local or reference city box, not from the cityName
     * argument, which is only passed on to the task. An empty box shows a toast; a non-empty box
     * with no loaded city map does nothing.
     */
    final void lookupPincode(String ppType, String cityName) {
        if (ppType.equalsIgnoreCase("LOCAL_PINCODE")) {
            String city = localCityInput.getText().toString();
            // getText().toString() does not return null, so only the empty check decides here.
            if (city != null)
                if (!city.isEmpty()) {
                    if (localCityPincodes != null) {
                        // A typed city that is not in the map gives a null id, which is still
                        // passed to PincodeListTask.
                        String cityId = localCityPincodes.get(city);
                        showCityPicker();
                        new PincodeListTask(this, getActivity(), cityId,
                                city, cityName, "LOCAL_PINCODE")
                                .execute();
                    }
                } else {
                    showToast(getResources().getString(
                            R.string.pls_enter_Local_city));
                }
        } else if (ppType.equalsIgnoreCase("REF_PINCODE")) {
            String city = refCityInput.getText().toString();
            if (city != null)
                if (!city.isEmpty()) {
                    if (refCityPincodes != null) {
                        String cityId = refCityPincodes.get(city);
                        showCityPicker();
                        new PincodeListTask(this, getActivity(), cityId,
                                city, cityName, "REF_PINCODE")
                                .execute();
                    }
                } else {
                    showToast(getResources().getString(
                            R.string.pls_enter_ref_city));
                }
        }
    }

    private void showGuide() {
        if (this != null) {
            // The guide is shown only while the activity is not finishing.
            if (!getActivity().isFinishing()) {
                guideDialog = new CifFormGuideDialog(getActivity());
                guideDialog.setCanceledOnTouchOutside(true);
                guideDialog.show();
            }
        }
    }

    private void applyTypeface() {
        // The font is loaded from assets on each call; showToast uses the same asset path.
        Typeface buttonTypeface = Typeface.createFromAsset(getActivity()
                        .getAssets(), "Fonts/Roboto-Regular.ttf");
        aadharNoField.setTypeface(buttonTypeface);
        retailerNameField.setTypeface(buttonTypeface);
        careOfField.setTypeface(buttonTypeface);
        alternateContactField.setTypeface(buttonTypeface);
        nextButton.setTypeface(buttonTypeface);
        connectionsField.setTypeface(buttonTypeface);

        TextView maritalStatusLabel = (TextView) rootView
                .findViewById(R.id.tv_marital_status);
        maritalStatusLabel.setTypeface(buttonTypeface);

        RadioButton indianRadio = (RadioButton) rootView
                .findViewById(R.id.check_nationality_indian);
        indianRadio.setTypeface(buttonTypeface);
        RadioButton otherRadio = (RadioButton) rootView
                .findViewById(R.id.check_nationality_other);
        otherRadio.setTypeface(buttonTypeface);

        this.cityText.setTypeface(buttonTypeface);
    }

    /**
     * Needs both the session and customerData; without them every read-only field keeps its layout
     * default.
     */
    private void populateFromServer() {
        if (activationObj != null && customerData != null) {

            if (customerData.getDob() != null
                    && !customerData.getDob().equals("")) {

                String dobStr = customerData.getDob();
                AppLogger.info(logTag, "server dob is :" + dobStr);
                if (dobStr.contains("/")) {
                    // Splitting on "/" gives three parts for "12/05/1990" and ["", "05", "1990"]
                    // for "/05/1990". "05/1990" gives two parts and "/1990" gives ["", "1990"]. A
                    // missing day, or a missing day and month, becomes "01".
                    String[] dobParts = dobStr.trim().split("/");

                    if (dobParts.length == 3) {
                        // A full date such as "12/05/1990" is kept as is and labelled "(Aadhar
                        // generated)". "/05/1990" becomes "01/05/1990" and is labelled "(System
                        // generated)".
                        if (!dobParts[0].toString().isEmpty()) {
                            dobValue = dobStr;
                            if (!activationFacade
                                    .hasValue("circlePIChanges")) {
                                this.dobFieldText.setText(dobStr);
                            }
                            this.generatorText.setText("(Aadhar generated)");
                        } else {
                            dobValue = "01/" + dobParts[1] + "/" + dobParts[2];
                            if (!activationFacade
                                    .hasValue("circlePIChanges")) {
                                this.dobFieldText.setText(dobValue);
                            }
                            this.generatorText.setText("(System generated)");
                        }
                    } else if (dobParts.length == 2) {

                        // "05/1990" becomes "01/05/1990" and "/1990" becomes "01/01/1990". "/90"
                        // matches neither branch, so dobValue stays unchanged and later fails to
                        // parse if still "".
                        if (!dobParts[0].toString().isEmpty()) {
                            dobValue = "01/" + dobParts[0] + "/" + dobParts[1];
                        } else {
                            if (dobParts[1].length() == 4)
                                dobValue = "01/01/" + dobParts[1];
                        }
                        if (!activationFacade
                                .hasValue("circlePIChanges")) {
                            this.dobFieldText.setText(dobValue);
                        }
                        this.generatorText.setText("(System generated)");
                    }
                } else if (dobStr.length() == 4) {
                    // A bare year such as "1990" becomes "01/01/1990"; any other string without
                    // "/" leaves dobValue unchanged.
                    dobValue = "01/01/" + dobStr;
                    if (!activationFacade
                            .hasValue("circlePIChanges")) {
                        this.dobFieldText.setText(dobValue);
                    }
                    this.generatorText.setText("(System generated)");
                }
            }
            // Reformats dd/MM/yyyy to dd-MMM-yyyy: "01/05/1990" becomes "01-May-1990", with month
            // names in the default locale. SimpleDateFormat is lenient by default, so "31/02/1990"
            // rolls over to "03-Mar-1990". A parse failure, including an empty dobValue, is logged
            // and dobValue keeps its slash form.
            try {
                String sourceDate = dobValue;
                Date date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(sourceDate);
                String targetSubString = new SimpleDateFormat("dd-MMM-yyyy")
                        .format(date);
                if (targetSubString.length() == 4) {
                    targetSubString = "01-Jan-" + targetSubString;
                    dobValue = targetSubString;
                    if (!activationFacade
                            .hasValue("circlePIChanges")) {
                        this.dobFieldText.setText(targetSubString);
                    }
                }
                // The label shows the reformatted date only when circlePIChanges is absent, but
                // dobValue is updated either way.
                dobValue = targetSubString;
                if (!activationFacade
                        .hasValue("circlePIChanges")) {
                    this.dobFieldText.setText(targetSubString);
                }
                AppLogger.debug(new String[]{"Date of Birth"
                        + targetSubString.toUpperCase()});
            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }
            String custName = customerData.getName();
            String custState = customerData.getState();
            String custPinCode = customerData.getPinCode();
            String custGender = customerData.getGender();
            String custCareOf = customerData.getCareOf();
            // Address, SIM, mobile and acknowledgment come straight from the session, without the
            // placeholder filter applied to the fields below.
            this.addressField.setText(customerData.getAddress());
            this.simNoField.setText(activationObj.getVerification().getSimNumber());
            this.mobileNoField.setText(activationObj.getVerification().getMobileNumber());
            this.aadharAckNoField.setText(activationObj.getVerification()
                    .getSubDetails().getAckId());

            // Name, pincode, gender and state all use the same filter: null, "", "." and "," count
            // as no value and leave the field as it was.
            if (custName != null && !custName.equalsIgnoreCase("")
                    && !custName.equalsIgnoreCase(".")
                    && !custName.equalsIgnoreCase(",")) {
                retailerNameField.setText(custName);
            }

            if (custPinCode != null && !custPinCode.equalsIgnoreCase("")
                    && !custPinCode.equalsIgnoreCase(".")
                    && !custPinCode.equalsIgnoreCase(",")) {
                this.pincodeField.setText(custPinCode);
            }

            if (custGender != null && !custGender.equalsIgnoreCase("")
                    && !custGender.equalsIgnoreCase(".")
                    && !custGender.equalsIgnoreCase(",")) {
                if (!activationFacade
                        .hasValue("circlePIChanges")) {
                    this.genderField.setText(custGender);
                }
            }

            if (custState != null && !custState.equalsIgnoreCase("")
                    && !custState.equalsIgnoreCase(".")
                    && !custState.equalsIgnoreCase(",")) {
                this.stateField.setText(custState);
            }

            // Chooses between a single locked careOfField inside careOfFatherLayout and separate
            // first/last name inputs. validateFirstPage and saveActivationData both act on
            // whichever layout is visible.
            if (custCareOf != null && !custCareOf.isEmpty()
                    && !custCareOf.equalsIgnoreCase("")
                    && !custCareOf.equalsIgnoreCase(".")
                    && !custCareOf.equalsIgnoreCase(",")) {
                this.careOfValue.setText(custCareOf);

                String regexDO = "D/O";
                String regexSO = "S/O";
                String regexWO = "W/O";
                String careOfMarker = "c/o";

                // The checks run on a lower-cased, trimmed copy in a fixed order: d/o, s/o, w/o,
                // then c/o. Text holding both "s/o" and "c/o" is handled as s/o.
                String lowerCareOf = custCareOf.toLowerCase().toString().trim();
                if (lowerCareOf.contains("d/o")) {
                    Pattern d = Pattern.compile(Pattern.quote(regexDO),
                            Pattern.CASE_INSENSITIVE);
                    Matcher m = d.matcher(custCareOf);
                    if (m.find()) {
                        // The marker and punctuation are stripped and the field is locked: "S/O:
                        // Ram Kumar," becomes " Ram Kumar" before the sanitising below.
                        removeParentageFromAddress(regexDO, custCareOf);
                    }
                } else if (lowerCareOf.contains("s/o")) {
                    Pattern s = Pattern.compile(Pattern.quote(regexSO),
                            Pattern.CASE_INSENSITIVE);
                    Matcher ms = s.matcher(custCareOf);
                    if (ms.find()) {
                        removeParentageFromAddress(regexSO, custCareOf);
                    }
                } else if (lowerCareOf.contains("w/o")) {
                    Pattern w = Pattern.compile(Pattern.quote(regexWO),
                            Pattern.CASE_INSENSITIVE);
                    Matcher mw = w.matcher(custCareOf);
                    if (mw.find()) {
                        removeParentageFromAddress(regexWO, custCareOf);
                    }
                } else if (lowerCareOf.contains("c/o")) {
                    // A bare "c/o" gives no name, so the first/last inputs are shown. Otherwise
                    // the whole text, marker included, goes into the locked field.
                    if (lowerCareOf.equalsIgnoreCase("c/o")) {
                        careOfFatherLayout.setVisibility(View.GONE);
                        careOfFirstLayout.setVisibility(View.VISIBLE);
                        careOfLastLayout.setVisibility(View.VISIBLE);
                    } else {
                        careOfField.setText(custCareOf.trim());
                        careOfField.setEnabled(false);
                    }
                } else {
                    // Text with no known marker is not used as the name; the user types first and
                    // last names instead.
                    careOfFatherLayout.setVisibility(View.GONE);
                    careOfFirstLayout.setVisibility(View.VISIBLE);
                    careOfLastLayout.setVisibility(View.VISIBLE);
                }
                // The slash is in the character class passed to sanitizeText only while the text
                // still contains "c/o". Otherwise the class covers letters and spaces only.
                if (careOfField.getText().toString().toLowerCase()
                        .contains(careOfMarker)) {
                    String stText = NameValidator.sanitizeText(
                            careOfField.getText().toString(), "[A-Z a-z/]");
                    careOfField.setText(stText);
                } else if (!careOfField.getText().toString().isEmpty()) {
                    String stText = NameValidator.sanitizeText(
                            careOfField.getText().toString(), "[A-Z a-z]");
                    careOfField.setText(stText);
                }
                // If sanitising leaves only "c/o" or nothing, entry falls back to first/last
                // names, so validateFirstPage asks for a typed name.
                if (careOfField.getText().toString().toLowerCase()
                        .equalsIgnoreCase("c/o")
                        || careOfField.getText().toString().trim().isEmpty()) {
                    careOfFatherLayout.setVisibility(View.GONE);
                    careOfFirstLayout.setVisibility(View.VISIBLE);
                    careOfLastLayout.setVisibility(View.VISIBLE);
                }

            } else {
                careOfFatherLayout.setVisibility(View.GONE);
                careOfFirstLayout.setVisibility(View.VISIBLE);
                careOfLastLayout.setVisibility(View.VISIBLE);
            }
            // The photograph is base64 text, and bad base64 throws and is logged. Bytes that are
            // not an image make decodeByteArray return null, which clears the image view.
            String userPhotograph = customerData.getUserPhotograph();
            if (!userPhotograph.isEmpty()) {
                try {
                    byte[] byteData = Base64.decode(userPhotograph, Base64.DEFAULT);
                    Bitmap photograph = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
                    this.profileImage.setImageBitmap(photograph);
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            String custCity = customerData.getCity();

            // is2P5 reads the same session flag that outstationFlag copies below.
            String is2P5 = activationObj.getIsOutstation();
            // A non-outstation customer with city options gets a spinner of unique dbCity values;
            // otherwise the server city is shown as text. When custCity is null, "." or ",",
            // neither layout is toggled.
            if (custCity != null && !custCity.equalsIgnoreCase(".") && !custCity.equalsIgnoreCase(",")) {
                if (is2P5 == null || is2P5.isEmpty() || !is2P5.equalsIgnoreCase("Y")) {
                    if (cityList == null || cityList.isEmpty()) {
                        rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
                        rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
                        this.cityText.setText(custCity);
                    } else {
                        // The HashSet drops duplicates but also the server order:
                        // ["Pune","Pune","Mumbai"] becomes two items in hash order.
                        Set<String> uniqueCities = new HashSet<String>(cityList);
                        cityList = new ArrayList<String>(uniqueCities);

                        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(
                                getActivity(), R.layout.layout_custom_spinner,
                                cityList, citySpinner);
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        citySpinner.setAdapter(dataAdapter);
                        rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.layout_city_textview).setVisibility(View.GONE);
                    }
                } else {
                    rootView
                            .findViewById(R.id.layout_city_spinner)
                            .setVisibility(View.GONE);
                    rootView
                            .findViewById(R.id.layout_city_textview)
                            .setVisibility(View.VISIBLE);
                    this.cityText.setText(custCity);
                }
            }
            // Gender "male" or "M" gives "Mr." and "female" or "F" gives "Ms."; anything else
            // gives "-", which validateFirstPage rejects until a title is picked. A null gender
            // leaves the label unchanged.
            if (custGender != null) {
                if ((custGender.equalsIgnoreCase("male"))
                        || custGender.equalsIgnoreCase("M")) {
                    horrificValue.setText("Mr.");
                } else if ((custGender.equalsIgnoreCase("female"))
                        || custGender.equalsIgnoreCase("F")) {
                    horrificValue.setText("Ms.");
                } else {
                    horrificValue.setText("-");
                }
            }
            outstationFlag = activationObj.getIsOutstation();
            if (outstationFlag != null && !outstationFlag.isEmpty()
                    && outstationFlag.equalsIgnoreCase("Y")) {
                showOutstationFields();
            } else if (outstationFlag != null
                    && !outstationFlag.isEmpty()
                    && outstationFlag.equalsIgnoreCase("N")) {
                // For a non-outstation customer whose failure message equals the
                // state_pincode_not_present_in_the_system text, Next is hidden and an OK-only
                // alert is shown, so the flow cannot continue from this screen.
                String outstationFailureMsg = activationObj.getAddressData()
                        .getOutstationFailureMsg();
                if (outstationFailureMsg
                        .equals(getResources()
                                .getString(
                                        R.string.state_pincode_not_present_in_the_system))) {
                    nextButton.setVisibility(View.GONE);
                    showAlertDialog(
                            getResources()
                                    .getString(
                                            R.string.state_pincode_not_present_in_the_system),
                            false);
                }
            }

        }
    }

    /**
     * The views must be bound before loadStateMap, because it fills the lists that the new
     * adapters hold and then notifies those adapters.
     */
    final void showOutstationFields() {
        initOutstationViews();
        loadStateMap();
    }

    private void initOutstationViews() {
        outstationLayout = (LinearLayout) rootView
                .findViewById(R.id.fields_for_outstation_customer);
        outstationLayout.setVisibility(View.VISIBLE);
        teleVerfCheck = (CheckBox) rootView
                .findViewById(R.id.cb_tele_verf_check);
        bioAuthCheck = (CheckBox) rootView
                .findViewById(R.id.cb_bio_auth_treated_as_signature);
        bioAuthLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_bio_auth_check);
        teleVerfLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_tele_verf_check);
        bioAuthLayout.setVisibility(View.VISIBLE);
        teleVerfLayout.setVisibility(View.VISIBLE);
        // These lists are created empty and handed to the adapters. loadStateMap adds names to the
        // same list objects, so the adapters see them after notifyDataSetChanged.
        localStateNames = new ArrayList<String>();
        refStateNames = new ArrayList<String>();
        List<String> refTitles = new ArrayList<String>();
        // "Select" is the placeholder that validateReference rejects and that onItemSelected turns
        // into an empty title.
        refTitles.add("Select");
        refTitles.add("Admiral");
        refTitles.add("Air Chief Marshal");
        refTitles.add("Education");
        refTitles.add("Government");
        refTitles.add("Hospital");
        refTitles.add("Institute");
        refTitles.add("MESSERS");
        refTitles.add("Mr.");
        refTitles.add("Mrs.");
        refTitles.add("Ms.");
        refTitles.add("Party");
        refTitles.add("Sir");
        refTitles.add("Trust");
        refTitles.add("doctor/col");

        teleVerfText = (TextView) rootView
                .findViewById(R.id.tv_tele_verf_check);
        localStateSpinner = (Spinner) rootView
                .findViewById(R.id.spinr_local_state_ut);
        refStateSpinner = (Spinner) rootView
                .findViewById(R.id.spinr_ref_state_ut);
        localStateAdapter = new CustomSpinnerAdapter(getActivity(),
                R.layout.layout_custom_spinner, localStateNames,
                localStateSpinner);
        localStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        localStateSpinner.setAdapter(localStateAdapter);
        localStateSpinner.setOnItemSelectedListener(this);
        refStateAdapter = new CustomSpinnerAdapter(getActivity(),
                R.layout.layout_custom_spinner, refStateNames, refStateSpinner);
        refStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        refStateSpinner.setAdapter(localStateAdapter);
        refStateSpinner.setOnItemSelectedListener(this);

        localCareOfField = (EditText) rootView
                .findViewById(R.id.et_local_care_of);
        localHouseField = (EditText) rootView
                .findViewById(R.id.et_local_house_flat_no);
        localTehsilField = (EditText) rootView
                .findViewById(R.id.et_local_tehsil);
        localStreetField = (EditText) rootView
                .findViewById(R.id.et_local_street);

        refTitleSpinner = (Spinner) rootView
                .findViewById(R.id.spinr_ref_title);
        refNameField = (EditText) rootView
                .findViewById(R.id.et_ref_name);
        refAddressField = (EditText) rootView
                .findViewById(R.id.et_ref_addr);
        localRefMobileField = (EditText) rootView
                .findViewById(R.id.et_mobile_of_local_reference);
        retailerMobileField = (EditText) rootView
                .findViewById(R.id.et_mob_used_by_retailer);
        localVillageField = (EditText) rootView
                .findViewById(R.id.et_local_addr_or_village);
        refTitleSpinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> refTitleAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, refTitles);
        refTitleAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        refTitleSpinner.setAdapter(refTitleAdapter);
        // The watchers are added after the reference name and mobile fields are bound, because
        // addRefTextWatchers dereferences them.
        addRefTextWatchers();
        localCityList = new ArrayList<String>();
        localCityInput = (AutoCompleteTextView) rootView
                .findViewById(R.id.auto_comp_tv_local_city_district);

        // The listeners receive this instance, while the inputs themselves are static, so
        // setLookupValue writes into whichever views were bound last.
        localCityInput.addTextChangedListener(new LocalCityWatcher(this));
        localCityInput
                .setOnFocusChangeListener(new LocalCityFocusListener(this));
        localPincodeList = new ArrayList<String>();
        localPincodeInput = (AutoCompleteTextView) rootView
                .findViewById(R.id.auto_comp_tv_local_pincode);

        localPincodeInput.addTextChangedListener(new LocalPincodeWatcher(this));

        refCityList = new ArrayList<String>();
        refCityInput = (AutoCompleteTextView) rootView
                .findViewById(R.id.auto_comp_tv_ref_city_district);

        refCityInput.addTextChangedListener(new RefCityWatcher(this));
        refCityInput.setOnFocusChangeListener(new RefCityFocusListener(this));
        refPincodeList = new ArrayList<String>();
        refPincodeInput = (AutoCompleteTextView) rootView
                .findViewById(R.id.auto_comp_tv_ref_pincode);

        refPincodeInput.addTextChangedListener(new RefPincodeWatcher(this));
    }

    /**
     * Only the first-name watcher is wrapped in a try; a failure there is logged and the two
     * mobile watchers are still added.
     */
    private void addRefTextWatchers() {
        try {
            et_local_ref_firstname.addTextChangedListener(new SummaryTextWatcher(this));
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
        localRefMobileField.addTextChangedListener(new SpinnerSummaryWatcher(this));
        retailerMobileField.addTextChangedListener(new RetailerMobileWatcher(this));
    }

    private ArrayList<String> localStateNames;
    private ArrayList<String> refStateNames;

    /**
     * Parses the session's array of objects with "stateId" and "state" into stateIdByName,
     * skipping elements that lack either key or fail to read; a repeated state name keeps its last
     * id. The names go into both spinner lists, sorted so that ["Kerala","Goa"] becomes
     * ["Goa","Kerala"].
     */
    private void loadStateMap() {
        String localStateDataJson = activationObj.getAddressData().getStateHashMap();
        if (localStateDataJson != null && !localStateDataJson.isEmpty()) {
            JSONArray stateArray = JsonUtils.parseArray(localStateDataJson);
            if (stateArray != null) {
                for (int stIndex = 0; stIndex < stateArray.length(); stIndex++) {
                    try {
                        // The map is created lazily inside the loop, so an array with no elements
                        // leaves stateIdByName null.
                        if (stateIdByName == null) {
                            stateIdByName = new HashMap<String, String>();
                        }
                        if (!stateArray.isEmpty() && stateArray.getJSONObject(stIndex).has("stateId")
                                && stateArray.getJSONObject(stIndex).has("state")) {
                            String stateId = stateArray.getJSONObject(stIndex).getString("stateId");
                            String stateName = stateArray.getJSONObject(stIndex).getString("state");
                            stateIdByName.put(stateName, stateId);
                        }
                    } catch (JSONException jsonEx) {
                        AppLogger.errorWithThrowable(jsonEx);
                    }
                }

            }
            if (stateIdByName != null && !stateIdByName.isEmpty()) {
                for (Map.Entry<String, String> pairs : stateIdByName.entrySet()) {
                    String key = pairs.getKey();
                    localStateNames.add(key);
                    refStateNames.add(key);
                }
                // HashMap iteration order is arbitrary, so sorting gives the spinners a stable
                // alphabetical order.
                Collections.sort(localStateNames);
                Collections.sort(refStateNames);
            }
            // The adapters are notified whenever the JSON string is non-empty, even if no names
            // were added.
            localStateAdapter.notifyDataSetChanged();
            refStateAdapter.notifyDataSetChanged();
        }
    }

    // Care of form of autoReadAddress field
    private void removeParentageFromAddress(String replaceStr, String givenStr) {

        // "(?i)" makes the marker match in any case, so for "S/O" both "S/O" and "s/o" are
        // removed, and every occurrence goes, not only the first.
        String replacedString = givenStr.replaceAll("(?i)" + replaceStr, "");

        // Colons and commas around the name are dropped; other characters are left for the
        // sanitising in populateFromServer.
        if (replacedString.contains(":")) {
            String removeSemiColon = replacedString.replace(":", "");
            replacedString = removeSemiColon;
        }
        if (replacedString.contains(",")) {
            String removeComma = replacedString.replace(",", "");
            replacedString = removeComma;
        }
        careOfField.setText(replacedString);
        careOfField.setEnabled(false);
        // If nothing remains after stripping, the locked field would be empty, so first/last entry
        // is shown instead.
        if (careOfField.getText().toString().isEmpty()) {
            careOfFatherLayout.setVisibility(View.GONE);
            careOfFirstLayout.setVisibility(View.VISIBLE);
            careOfLastLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Re-read before validating, because both validateFirstPage and goToNextStep
                // branch on it.
                outstationFlag = activationObj.getIsOutstation();
                if (validateFirstPage()) {
                    boolean isFrc = SecurePreferenceHelper.getSecureBoolean(context, "IS_FRC");
                    boolean isSrc = SecurePreferenceHelper.getSecureBoolean(context, "IS_SRC");
                    String schemeType;
                    // When both preferences are true, FRC wins. With neither, the empty scheme
                    // sends goToNextStep to the plain consent screens.
                    if (isFrc || isSrc) {
                        schemeType = isFrc ? "FRC" : "SRC";
                    } else {
                        schemeType = "";
                    }
                    goToNextStep(schemeType);
                }
                break;
            case R.id.ib_pencil_edit_title:
                // HonorificDialog receives only the activity; horrificValue is static, so it can
                // be updated without a reference to this fragment.
                this.titleDialog = new HonorificDialog(getActivity());
                this.titleDialog.show();
                break;
            case R.id.ib_pencil_edit_dob:

                // The picker opens on today's date and passes the chosen date to dobListener.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(),
                        dobListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                picker.show();
                break;
        }
    }

    /**
     * Outstation path: saves the common details and then the local-address and reference details,
     * so the outstation views must be bound. An empty scheme leads to RetailerConsentFragment;
     * otherwise FrcOffersFragment gets the scheme's offers with false.
     */
    private void navigateToConsent(String schemeType) {
        saveActivationData();
        saveLocalData();

        ((MainPostToPreActivity) getActivity()).showStepIndicator(5); // STEP INDICATOR
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment targetFragment;
        if (schemeType.isEmpty()) {
            targetFragment = new RetailerConsentFragment();
            getActivity().setTitle(getResources().getString(R.string.retailer_consent_screen_title));
        } else {
            targetFragment = FrcOffersFragment.newInstance(activationHelper.getFrcOffers(schemeType), false);
            getActivity().setTitle(getResources().getString(R.string.frc_title));
        }

        // The replace goes on the back stack under backStackTag, so Back returns to this screen.
        ft.replace(R.id.framelayout_main_container, targetFragment).addToBackStack(backStackTag);
        ft.commit();
    }

    /**
     * Non-outstation path: only saveActivationData runs, since the outstation views may never have
     * been bound. The offers fragment gets true here instead of false.
     */
    final void navigateToSubscriberConsent(String schemeType) {
        saveActivationData();

        ((MainPostToPreActivity) getActivity()).showStepIndicator(5); // STEP INDICATOR
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment targetFragment;
        if (schemeType.isEmpty()) {
            targetFragment = new SubscriberConsentFragment();
            getActivity().setTitle(getResources().getString(R.string.activation_subscriber_consent));
        } else {
            targetFragment = FrcOffersFragment.newInstance(activationHelper.getFrcOffers(schemeType), true);
            getActivity().setTitle(getResources().getString(R.string.frc_title));
        }

        ft.replace(R.id.framelayout_main_container, targetFragment).addToBackStack(backStackTag);
        ft.commit();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows one toast. It
     * returns true only when every check passes and, if the outstation section is shown,
     * validateOutstation passes too.
     */
    private boolean validateFirstPage() {
        boolean isValid = false;
        if (horrificValue.getText().toString().equals("")
                || horrificValue.getText().toString().equalsIgnoreCase("-")) {
            showToast(getResources().getString(
                    R.string.pls_select_the_tittle));
        } else if (connectionsField.getText().toString().equals("")
                || connectionsField.getText().toString().equalsIgnoreCase("-")) {
            showToast(getResources().getString(
                    R.string.pls_enter_no_of_connections));
        } else if (connectionsField.getText().toString().equals("9")) {
            showToast(getResources().getString(
                    R.string.number_of_connections_validation));

        } else if (careOfFatherLayout.getVisibility() == View.VISIBLE
                && careOfField.getText().toString().trim().equals("")) {

            showToast(getResources()
                    .getString(R.string.pls_enter_father_or_husband_name));
        } else if (careOfFirstLayout.getVisibility() != View.VISIBLE
                || careOfLastLayout.getVisibility() != View.VISIBLE
                || validateFatherName()) {
            if (TextUtils.isEmpty(alternateContactField.getText().toString())) {
                showToast(getResources().getString(
                        R.string.pls_enter_alternate_contact));

            } else if (alternateContactField.getText().toString().length() != 10) {
                showToast(getResources().getString(
                        R.string.pls_enter_valid_alternate_no));

            } else if (!nationalityIndianRadio.isChecked()
                    && !nationalityOtherRadio.isChecked()) {
                showToast(getResources().getString(R.string.pls_select_nationality));
            } else if (nationalityOtherRadio.isChecked()) {
                showToast(getResources().getString(R.string.cannot_select_other));

            } else if (!termsCheck.isChecked()) {
                showToast(getResources().getString(
                        R.string.kindly_agree_to_underline_declaration));

            } else if (panField != null && !panField.getText().toString().trim().equals("") && !panField.getText().toString().trim().matches(panPattern)) {
                panField.requestFocus();
                Toast.makeText(context, "Invalid Pan Number", Toast.LENGTH_SHORT).show();
            } else if (emailField != null && !emailField.getText().toString().trim().equals("") && !(emailField.getText().toString().trim().matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)"))) {

                emailField.requestFocus();
                Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();

            } else {
                // Outstation rules are added only when the flag is "Y" and the outstation layout
                // was shown; otherwise reaching this point counts as success.
                isValid = outstationFlag != null && !outstationFlag.isEmpty()
                        && outstationFlag.equalsIgnoreCase("Y")
                        && outstationLayout != null
                        && outstationLayout.getVisibility() == View.VISIBLE
                        ? validateOutstation() : true;
            }
        }
        return isValid;
    }

    /**
     * Runs the NameValidator checks on the care-of first and last names in sequence, and the first
     * failure ends the chain with false. On success it builds fullNameBuilder, which
     * saveActivationData later sends.
     */
    private boolean validateFatherName() {
        boolean isValid = false;
        if (NameValidator.validateNoiseString(context, et_care_of_first_name, fatherLabel, firstNameLabel)) {
            if (NameValidator.validateConsonantRun(context, et_care_of_first_name, fatherLabel, firstNameLabel)) {

                if (NameValidator.validateNoiseString(context, et_care_of_last_name, fatherLabel, lastNameLabel)) {
                    if (NameValidator.validateNameLengths(context, et_care_of_first_name, et_care_of_last_name, fatherLabel)) {
                        if (NameValidator.validateVowelsAndConsonants(context, et_care_of_first_name, et_care_of_last_name, fatherLabel)) {

                            fullNameBuilder = new StringBuilder();
                            fullNameBuilder.append(et_care_of_first_name.getText().toString().trim());
                            fullNameBuilder.append(" " + et_care_of_last_name.getText().toString().trim());
                            // The joined name includes one space, so a 60-character first name and
                            // a 40-character last name give 101 and are rejected, while a total of
                            // 100 passes.
                            if (fullNameBuilder.length() > 100) {
                                et_care_of_first_name.requestFocus();
                                Toast.makeText(context, "Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
                            } else {
                                isValid = true;
                            }

                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Checks the local address first, then the reference; both declaration boxes must then be
     * checked, and both share one message.
     */
    private boolean validateOutstation() {
        boolean isValid = false;
        if (validateLocalAddress() && validateReference()) {

            if (!teleVerfCheck.isChecked()) {
                showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
            } else if (!bioAuthCheck.isChecked()) {
                showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Requires, in order, care-of, house, village, street, tehsil, state, city and pincode, with
     * whitespace-only text counting as empty. The pincode must also appear in localPincodeList.
     */
    private boolean validateLocalAddress() {
        boolean isValid = false;
        if (localCareOfField.getText() != null
                && localCareOfField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_care_of));

        } else if (localHouseField.getText() != null
                && localHouseField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_house_no));
        } else if (localVillageField.getText() != null
                && localVillageField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(
                    R.string.pls_enter_address_or_village));

        } else if (localStreetField.getText() != null
                && localStreetField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_street));
        } else if (localTehsilField.getText() != null
                && localTehsilField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_local_tehsil_no));

        } else if ((localStateSpinner.getVisibility() == View.VISIBLE)
                && ((localStateSpinner.getSelectedItem() == null)
                || (localStateSpinner.getSelectedItem().toString().isEmpty())
                || (localStateSpinner.getSelectedItem().equals("Select")))) {
            showToast(getResources().getString(R.string.pls_enter_local_state));
        } else if (localCityInput.getText() != null
                && localCityInput.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_Local_city));
        } else if (localPincodeInput.getText() != null
                && localPincodeInput.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_local_pincode));
        } else if (!isLocalPincodeValid()) {

            showToast(getResources().getString(R.string.pls_enter_valid_local_pincode));

        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Title, name, address, state, city and pincode come first, then the two phone numbers. Each
     * must be present, valid per AadhaarValidator and different from the customer's mobile, and
     * the two must differ. The local reference number must also differ from the stored
     * retailerEtopNo.
     */
    private boolean validateReference() {
        boolean isValid = false;
        if ((refTitleSpinner.getVisibility() == View.VISIBLE)
                && ((refTitleSpinner.getSelectedItem() == null)
                || (refTitleSpinner.getSelectedItem().toString()
                .isEmpty()) || (refTitleSpinner.getSelectedItem()
                .equals("Select")))) {
            showToast(getResources().getString(R.string.pls_select_title));
        } else if (validateRefName()) {
            if (refAddressField.getText() != null
                    && refAddressField.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_ref_addr));

            } else if ((refStateSpinner.getVisibility() == View.VISIBLE)
                    && ((refStateSpinner.getSelectedItem() == null)
                    || (refStateSpinner.getSelectedItem().toString()
                    .isEmpty()) || (refStateSpinner
                    .getSelectedItem().equals("Select")))) {
                showToast(getResources().getString(R.string.pls_enter_ref_state));
            } else if (refCityInput.getText() != null
                    && refCityInput.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_ref_city));
            } else if (refPincodeInput.getText() != null
                    && refPincodeInput.getText().toString().trim().isEmpty()) {

                showToast(getResources().getString(R.string.pls_enter_ref_pincode));
            } else if (!isRefPincodeValid()) {
                showToast(getResources().getString(
                        R.string.pls_enter_valid_ref_pincode));
            } else if (localRefMobileField.getText() != null
                    && localRefMobileField.getText().toString().trim()
                    .isEmpty()) {
                showToast(getResources().getString(
                        R.string.pls_enter_Mobile_landline_of_local_reference));

            } else if (!AadhaarValidator.isValidMobileNumber(localRefMobileField
                    .getText().toString())) {
                showToast(getResources()
                        .getString(
                                R.string.pls_enter_valid_Mobile_landline_of_local_reference));
            } else if (isSameAsCustomerNo(localRefMobileField.getText()
                    .toString())) {
                showToast(getResources().getString(
                        R.string.customer_no_cant_b_same_as_local_ref_no));

            } else if (retailerMobileField.getText() != null
                    && retailerMobileField.getText().toString().trim()
                    .isEmpty()) {
                showToast(getResources().getString(
                        R.string.pls_enter_mobile_landline_used_by_retailer));

            } else if (!AadhaarValidator.isValidMobileNumber(retailerMobileField
                    .getText().toString())) {
                showToast(getResources()
                        .getString(
                                R.string.pls_enter_valid_mobile_landline_used_by_retailer));
            } else if (isSameAsCustomerNoRef(retailerMobileField.getText()
                    .toString())) {
                showToast(getResources().getString(
                        R.string.customer_no_cant_b_same_as_retailer_no));

            } else if (isRetailerSameAsLocalRef()) {
                showToast(getResources().getString(
                        R.string.ret_no_n_local_ref_no_cannot_b_same));
            } else if (isSameAsRetailerNo(localRefMobileField.getText()
                    .toString())) {
                showToast(getResources().getString(
                        R.string.local_ref_cant_b_same_as_retailer_no));
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Applies the same NameValidator chain as validateFatherName to the local reference names; the
     * middle name takes part only in the length check.
     */
    private boolean validateRefName() {
        boolean isValid = false;

        if (NameValidator.validateNoiseString(context, et_local_ref_firstname, localRefLabel, firstNameLabel)) {
            if (NameValidator.validateConsonantRun(context, et_local_ref_firstname, localRefLabel, firstNameLabel)) {
                if (NameValidator.validateNoiseString(context, et_local_ref_lastname, localRefLabel, lastNameLabel)) {
                    if (NameValidator.validateNameLengths(context, et_local_ref_firstname, et_local_ref_lastname, localRefLabel)) {
                        if (NameValidator.validateVowelsAndConsonants(context, et_local_ref_firstname, et_local_ref_lastname, localRefLabel)) {

                            // The builder always has two spaces, even with an empty middle name. A
                            // 20-character first name, no middle name and a 24-character last name
                            // give 46 and are rejected; 45 passes.
                            StringBuilder localRefNameBuilder = new StringBuilder();
                            localRefNameBuilder.append(et_local_ref_firstname.getText().toString().trim());
                            localRefNameBuilder.append(" " + et_local_ref_midname.getText().toString().trim());
                            localRefNameBuilder.append(" " + et_local_ref_lastname.getText().toString().trim());
                            if (localRefNameBuilder.length() > 45) {
                                et_local_ref_firstname.requestFocus();
                                Toast.makeText(context, "Local Ref name cannot be greater than 43", Toast.LENGTH_LONG).show();
                            } else if (!retailerNameField.getText().toString().trim().isEmpty()
                                    && retailerNameField.getText().toString().toLowerCase().trim().contains(et_local_ref_firstname.getText().toString().toLowerCase().trim())) {
                                et_local_ref_firstname.requestFocus();
                                Toast.makeText(context, localRefLabel + " " + firstNameLabel + " should not same with Customers name.", Toast.LENGTH_SHORT).show();
                            } else {
                                isValid = true;
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * True when the session mobile is non-empty and equals the argument, with both trimmed.
     */
    private boolean isSameAsCustomerNo(String mobile) {
        String _customerNumber = activationObj.getVerification().getMobileNumber();
        boolean one = false;
        if (_customerNumber != null && !_customerNumber.isEmpty()
                && _customerNumber.trim().equals(mobile.trim())) {
            one = true;
            return one;
        }
        return one;
    }

    /**
     * Same test as isSameAsCustomerNo, applied to the retailer number so that each case gets its
     * own message.
     */
    private boolean isSameAsCustomerNoRef(String mobile) {
        String _customerNumber = activationObj.getVerification().getMobileNumber();
        boolean two = false;
        if (_customerNumber != null && !_customerNumber.isEmpty()
                && _customerNumber.trim().equals(mobile.trim())) {
            two = true;
            return two;
        }
        return two;
    }

    /**
     * Trimmed equality of the two typed numbers. Two blank fields would count as equal, but
     * validateReference rejects blanks before this point.
     */
    private boolean isRetailerSameAsLocalRef() {
        boolean three = false;
        String localRefMobile = localRefMobileField.getText().toString()
                .trim();
        String retailrMobile = retailerMobileField.getText().toString()
                .trim();

        String localRefNumber = localRefMobile;
        String retailerMobileNumber = retailrMobile;

        if (localRefNumber.equals(retailerMobileNumber)) {
            three = true;
            return three;
        }
        return three;
    }

    /**
     * Compares against retailerEtopNo from secure preferences; a missing preference means no
     * match.
     */
    private boolean isSameAsRetailerNo(String mobile) {
        String retailerNumber = SecurePreferenceHelper.getSecureString(
                getActivity(), "retailerEtopNo");
        boolean four = false;
        if (retailerNumber != null && mobile.trim().equals(retailerNumber.trim())) {
            four = true;
            return four;
        }
        return four;
    }

    /**
     * A linear search for an entry equal to the trimmed input, skipping null entries.
     */
    private boolean isLocalPincodeValid() {
        boolean isValid = false;
        String localPincode = localPincodeInput.getText().toString().trim();
        if (localPincodeList != null && localPincode != null) {
            for (int lpIndex = 0; lpIndex < localPincodeList.size(); lpIndex++) {
                String pincode = localPincodeList.get(lpIndex);
                if (pincode != null && pincode.trim().equals(localPincode.trim())) {

                    return true;
                }
            }
        }
        return isValid;
    }

    /**
     * Same search as isLocalPincodeValid, against refPincodeList.
     */
    private boolean isRefPincodeValid() {
        boolean isValid = false;
        String refPincode = refPincodeInput.getText().toString().trim();
        if (refPincodeList != null && refPincode != null) {
            for (int rpIndex = 0; rpIndex < refPincodeList.size(); rpIndex++) {
                String pincode = refPincodeList.get(rpIndex);
                if (pincode != null && pincode.trim().equals(refPincode.trim())) {
                    return true;
                }
            }
        }
        return isValid;
    }

    /**
     * Copies the outstation fields into the session twice: through the address data setters and as
     * form element holder results under keys with a group code. It reads every spinner's selected
     * item, and validation has already required a selection for the state and title spinners.
     */
    private void saveLocalData() {
        if (activationObj != null) {
            activationObj.getAddressData().setLocalCareOf(
                    localCareOfField.getText().toString().trim());
            activationObj.getAddressData().setLocalStreet(
                    localStreetField.getText().toString().trim());
            activationObj.getFormElementHolder()
                    .onResult("itrAddressLine2",
                            localStreetField.getText().toString().trim()
                                    + "/"
                                    + localVillageField.getText().toString()
                                    .trim(),
                            "6");
            activationObj.getAddressData().setLocalHouse(
                    localHouseField.getText().toString().trim());
            activationObj.getFormElementHolder()
                    .onResult("itrAddressLine1",
                            localHouseField.getText().toString().trim(),
                            "6");
            activationObj.getAddressData().setLocalLocality(
                    localTehsilField.getText().toString().trim());
            activationObj.getFormElementHolder()
                    .onResult("itrAddressLine3",
                            localTehsilField.getText().toString().trim(),
                            "6");
            activationObj.getAddressData().setLocalVillage(
                    localVillageField.getText().toString().trim());
            activationObj.getAddressData().setLocalCity(
                    localCityInput.getText().toString().trim());
            activationObj.getAddressData().setLocalState(
                    localStateSpinner.getSelectedItem().toString());
            activationObj
                    .getFormElementHolder()
                    .onResult("itrLocalReferState",
                            localStateSpinner.getSelectedItem().toString()
                                    .trim(), "19");
            activationObj.getAddressData().setLocalPincode(
                    localPincodeInput.getText().toString().trim());
            activationObj.getFormElementHolder()
                    .onResult("itrLocalReferPincode",
                            localPincodeInput.getText().toString().trim(),
                            "19");
            // The same three-part name that was validated, such as "Ravi  Kumar" with an empty
            // middle name, is written to four destinations.
            String localRefName = et_local_ref_firstname.getText().toString().trim() + " " +
                    et_local_ref_midname.getText().toString().trim() + " " +
                    et_local_ref_lastname.getText().toString().trim();

            activationObj.getAddressData().setRefName(localRefName);
            activationObj.getAddressData().setPosRefName(localRefName);
            activationObj.getFormElementHolder().onResult("itrlocrefpos", localRefName, "19");

            activationObj
                    .getFormElementHolder()
                    .onResult("itrOUTSTATIONNameofLocalrefcontcbyPOSatTOS", localRefName,
                            "19");
            // Always "Y". On this path, validateOutstation has already required the tele
            // verification box.
            activationObj.getAddressData().setRefCal("Y");
            activationObj
                    .getFormElementHolder()
                    .onResult("itrOUTSTATIONLocalRefverificationcalldone",
                            "Y",
                            "19");
            activationObj
                    .getFormElementHolder()
                    .onResult("itrLocalReferCity",
                            localCityInput.getText().toString().trim(),
                            "19");
            activationObj.getAddressData().setRefContactNo(
                    localRefMobileField.getText().toString().trim());
            activationObj
                    .getFormElementHolder()
                    .onResult("itrLocalRefContactNumber",
                            localRefMobileField.getText().toString().trim(),
                            "19");
            activationObj.getAddressData().setRetContactNo(
                    retailerMobileField.getText().toString().trim());
            activationObj
                    .getFormElementHolder()
                    .onResult("itrRetailerNumber",
                            retailerMobileField.getText().toString().trim(),
                            "19");
            activationObj.getAddressData().setRefCity(
                    refCityInput.getText().toString().trim());
            // The reference city is written under lngCityId with code "6"; saveActivationData
            // writes the customer city under the same key with code "7".
            activationObj.getFormElementHolder()
                    .onResult("lngCityId",
                            refCityInput.getText()
                                    .toString()
                                    .trim(),
                            "6");
            activationObj.getAddressData().setRefState(
                    refStateSpinner.getSelectedItem().toString());
            activationObj.getFormElementHolder()
                    .onResult("lngStateId",
                            refStateSpinner.getSelectedItem().toString(),
                            "6");
            activationObj.getAddressData().setRefPincode(
                    refPincodeInput.getText().toString().trim());
            // The form holder gets the reference pincode as typed, while the address data gets it
            // trimmed.
            activationObj.getFormElementHolder()
                    .onResult("lngPincode",
                            refPincodeInput.getText().toString(),
                            "6");
            activationObj.getAddressData().setRefTitle(
                    refTitleSpinner.getSelectedItem().toString());
            activationObj.getAddressData().setRefAddr(
                    refAddressField.getText().toString().trim());
            activationObj
                    .getFormElementHolder()
                    .onResult("itrLocalReferAddress",
                            refAddressField.getText().toString().trim(),
                            "19");

        }
    }

    /**
     * Writes the common details into the sub details and the form holder, then removes request
     * keys that are not sent onward. It reads fullNameBuilder, so validateFirstPage must have
     * passed on this screen first.
     */
    private void saveActivationData() {

        if (activationObj != null) {
            KycDetails activationDetails = activationObj.getVerification()
                    .getSubDetails();
            // With circlePIChanges, email, PAN and profession are sent and tariff and VAS are
            // removed; without it, all five keys are removed.
            if (activationFacade.hasValue("circlePIChanges")) {

                activationObj.getFormElementHolder()
                        .onResult("emailIdPersonal", emailField.getText().toString(),
                                "3");
                activationObj.getFormElementHolder()
                        .onResult("pan", panField.getText().toString(), "9");

                if (professionSpinner.getSelectedItem().toString().equals("Select")) {
                    activationObj.getFormElementHolder()
                            .onResult("professionOfsuscriber",
                                    "",
                                    "3");
                } else {
                    activationObj.getFormElementHolder()
                            .onResult("professionOfsuscriber",
                                    professionSpinner
                                            .getSelectedItem()
                                            .toString(),
                                    "3");
                }
                activationObj.getFormData().remove("itrTariffPlanId");
                activationObj.getFormData().remove("itrVAS");
            } else {
                activationObj.getFormData()
                        .remove("professionOfsuscriber");
                activationObj.getFormData().remove("itrTariffPlanId");
                activationObj.getFormData().remove("itrVAS");
                activationObj.getFormData().remove("pan");
                activationObj.getFormData().remove("emailIdPersonal");
            }
            AppLogger
                    .debug(new String[]{"_activationObj_email->>"
                            + activationObj.getEmail()});
            AppLogger.debug(new String[]{"_activationObj_pan->>"
                    + activationObj.getPanNumber()});
            AppLogger.debug(new String[]{"_activationObj_profession->>"
                    + activationObj.getProofOfSubscriber()});
            AppLogger.debug(new String[]{"_activationObj_Tarrif->>"
                    + activationObj.getTariffPlan()});
            AppLogger.debug(new String[]{"_activationObj_Vas->>"
                    + activationObj.getVas()});
            // Marital status is the spinner's selected item, which is the first entry unless the
            // user changed it.
            activationDetails.setMaritalStatus(maritalSpinner.getSelectedItem()
                    .toString());
            activationObj.getFormElementHolder()
                    .onResult("lngMaritalStatusId",
                            maritalSpinner.getSelectedItem().toString(),
                            "3");
            // The care-of value comes from whichever layout is visible; when neither is visible,
            // nothing is written.
            if (careOfFatherLayout.getVisibility() == View.VISIBLE) {
                activationDetails.setCareOf(careOfField.getText()
                        .toString().trim());
                activationObj.getFormElementHolder()
                        .onResult("flexField2", careOfField.getText().toString()
                                        .trim(),
                                "3");
            } else if (careOfFirstLayout.getVisibility() == View.VISIBLE) {
                activationDetails.setCareOf(fullNameBuilder.toString()
                        .trim());

                activationObj.getFormElementHolder()
                        .onResult("flexField2",
                                fullNameBuilder.toString().trim(),
                                "3");

            }
            // A blank connection count is stored as "0".
            if (connectionsField.getText().toString().isEmpty()) {
                activationDetails.setNoOfConn("0");

                activationObj.getFormElementHolder().onResult("itrnoconnections", "0",
                        "4");
            } else {
                activationDetails.setNoOfConn(connectionsField.getText()
                        .toString());
                activationObj.getFormElementHolder().onResult("itrnoconnections", connectionsField.getText().toString(),
                        "4");
            }
            if (!alternateContactField.getText().toString().trim()
                    .isEmpty()) {
                activationDetails.setAlternateNumber(alternateContactField.getText()
                        .toString());
                activationObj.getFormElementHolder()
                        .onResult("itrAlternateNumber", alternateContactField.getText()
                                .toString(), "4");
            } else {
                activationDetails.setAlternateNumber("");
                activationObj.getFormElementHolder()
                        .onResult("itrAlternateNumber", "", "4");
            }
            activationDetails.setTitle(horrificValue.getText()
                    .toString());
            activationObj.getFormElementHolder()
                    .onResult("lngTitleId",
                            horrificValue.getText().toString(),
                            "3");
            // dobValue is normally in dd-MMM-yyyy form here, or still in slash form if
            // reformatting failed.
            activationDetails.setDob(dobValue);
            activationObj.getFormElementHolder()
                    .onResult("dtCustomerDOB",
                            dobValue, "3");
            activationObj.getFormElementHolder()
                    .onResult("lngLanguageId",
                            "ENGLISH", "4");
            // The order id is "UID" followed by the ID number, the mobile and the current
            // milliseconds, and a null part is concatenated as the text "null". It is stored as
            // the CIF number.
            String orderId = "UID" + activationDetails.getAadhaarNumber()
                    + activationObj.getVerification().getMobileNumber()
                    + System.currentTimeMillis();

            activationObj
                    .getFormElementHolder()
                    .onResult("itrsubtype", "POSTPAID",
                            "2");
            activationObj
                    .getFormElementHolder()
                    .onResult("lngCityId",
                            customerData.getCity(), "7");

            String retailerCode = SecurePreferenceHelper.getSecureString(
                    getActivity(), "circleCode");
            activationObj.setCircleId(retailerCode);
            activationObj.getVerification().setCifNo(orderId);
            // Helper values used on this screen are removed from the request maps: address, plan
            // text, ack id, dbCity, state map, failure message and CPOS state.
            activationObj.getVerification().getSubDetails().getRequest()
                    .remove("address");
            activationObj.getVerification().getPlanDetails().getRequest().remove("descr");
            activationObj.getVerification().getPlanDetails().getRequest().remove("talktime");
            activationObj.getVerification().getPlanDetails().getRequest().remove("validity");
            activationObj.getVerification().getSubDetails().getRequest()
                    .remove("ackId");

            activationObj.getVerification().getSubDetails().getRequest()
                    .remove("dbCity");

            activationObj.getFormData().remove("uid");
            activationObj.getAddressData().getRequest().remove("stateHashMap");
            activationObj.getAddressData().getRequest()
                    .remove("outstationFailureMsg");
            activationObj.getAddressData().getRequest()
                    .remove("cposState");

        }
    }

    /**
     * The type "LOCAL_CITY", "REF_CITY", "LOCAL_PINCODE" or "REF_PINCODE" (any case) picks the
     * source list, and a null or empty source shows nothing. The type strings given to the dialog
     * are the ones setLookupValue matches.
     */
    final void showCityPickerFor(String pickerType) {
        if (pickerType.equalsIgnoreCase("LOCAL_CITY")) {
            if (localCityPincodes != null && !localCityPincodes.isEmpty()) {
                // City names come from the map's key set, so they appear in hash order. The
                // pincode input is cleared because its old value belonged to the previous city.
                ArrayList<String> localCityList = new ArrayList<String>(localCityPincodes.keySet());
                if (localCityList != null && !localCityList.isEmpty()) {
                    localPincodeInput.setText("");
                    pickerDialog = new ListSelectionDialog(getActivity(),
                            localCityList, "localCity");
                    pickerDialog.show();
                    // Made non-cancelable after show, so Back cannot dismiss the list without a
                    // choice.
                    pickerDialog.setCancelable(false);
                }
            }
        } else if (pickerType.equalsIgnoreCase("REF_CITY")) {
            if (refCityPincodes != null && !refCityPincodes.isEmpty()) {
                ArrayList<String> refCityList = new ArrayList<String>(refCityPincodes.keySet());
                if (refCityList != null && !refCityList.isEmpty()) {
                    refPincodeInput.setText("");
                    pickerDialog = new ListSelectionDialog(getActivity(),
                            refCityList, "refCity");
                    pickerDialog.show();
                    pickerDialog.setCancelable(false);
                }
            }
        } else if (pickerType.equalsIgnoreCase("LOCAL_PINCODE")) {
            if (localPincodeList != null && !localPincodeList.isEmpty()) {
                // Pincode dialogs also receive the input view; the keyboard and window flags are
                // then adjusted with the literal values given.
                pickerDialog = new ListSelectionDialog(getActivity(),
                        localPincodeList, "localPincode", localPincodeInput);
                pickerDialog.show();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(2, 0);
                pickerDialog.getWindow().clearFlags(131080);
                pickerDialog.setCancelable(false);
            }
        } else if (pickerType.equalsIgnoreCase("REF_PINCODE")) {
            if (refPincodeList != null && !refPincodeList.isEmpty()) {
                pickerDialog = new ListSelectionDialog(getActivity(),
                        refPincodeList, "refPincode", refPincodeInput);
                pickerDialog.show();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(2, 0);
                pickerDialog.getWindow().clearFlags(131080);
                pickerDialog.setCancelable(false);
            }
        }
    }

    /**
     * Static entry point for a picked value. It ignores a null or empty value or type, records the
     * value in lastPickedValue, and writes it into the matching static input with the cursor at
     * the end. An unknown type only updates lastPickedValue.
     */
    public static void setLookupValue(String selectedValue, String cityType) {
        if (selectedValue != null && !selectedValue.isEmpty()) {
            if (cityType != null && !cityType.isEmpty()) {
                lastPickedValue = selectedValue;
                if (cityType.equalsIgnoreCase("localCity")) {
                    // Setting the text also fires the watcher added to this field in
                    // initOutstationViews.
                    localCityInput.setText(selectedValue);
                    localCityInput.setSelection(localCityInput.getText().length());
                } else if (cityType.equalsIgnoreCase("refCity")) {
                    refCityInput.setText(selectedValue);
                    refCityInput.setSelection(refCityInput.getText().length());
                } else if (cityType.equalsIgnoreCase("localPincode")) {
                    localPincodeInput.setText(selectedValue);
                    localPincodeInput.setSelection(localPincodeInput.getText().length());
                } else if (cityType.equalsIgnoreCase("refPincode")) {
                    refPincodeInput.setText(selectedValue);
                    refPincodeInput.setSelection(refPincodeInput.getText().length());
                }
            }
        }
    }

     /**
      * The cancel-transaction text gets both buttons, and any other message gets OK only. The
      * callback receives the message and isSubmitOnly, and failures while building or showing the
      * dialog are logged.
      */
     void showAlertDialog(String msg, final boolean isSubmitOnly) {

        try {
            DialogButton[] dialogBtns = new DialogButton[2];
            if (msg.equalsIgnoreCase(getResources().getString(
                    R.string.goback_and_cancel_transaction))) {
                dialogBtns[0] = DialogButton.BOTH;
            } else {
                dialogBtns[0] = DialogButton.OK;
            }
            CancelTransactionCallback positiveAlerCallback = new CancelTransactionCallback(this, msg, isSubmitOnly);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this.getActivity(), "", msg, positiveAlerCallback, dialogBtns);
            alertDialog.show();
        } catch (Exception ex) {
            exceptionLogger.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The view argument is replaced by whatever view has focus, and the keyboard is hidden for
        // it. Returning true consumes the touch.
        view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Runs for every spinner that uses this listener, so the city spinner background is reset
        // even when another spinner changed.
        citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);

        String _is2P5 = activationObj.getIsOutstation();
        // Every spinner that uses this listener passes through here, not only citySpinner. The
        // customer city is copied from citySpinner on each selection unless the customer is
        // outstation or the city list is missing or empty.
        if ((_is2P5 == null || _is2P5.isEmpty() || !_is2P5
                .equalsIgnoreCase("Y")) && cityList != null && !cityList.isEmpty()) {
            this.customerData.setCity(citySpinner
                    .getSelectedItem().toString());
        }
        Spinner spinner = (Spinner) parent;
        switch (spinner.getId()) {
            case R.id.spinr_ref_title:
                String title = refTitleSpinner.getSelectedItem().toString();
                if (title != null) {
                    // "Select" counts as no title. Title "Mr.", name "Ravi  Kumar" and mobiles
                    // 9876543210 and 9123456780 give: first string + "Mr. Ravi  Kumar " + second
                    // string + " 9876543210 " + third string + " 9123456780".
                    if (title.equalsIgnoreCase("Select"))
                        title = "";
                    String localRefName = et_local_ref_firstname.getText().toString().trim() + " " + et_local_ref_midname.getText().toString().trim() + " " + et_local_ref_lastname.getText().toString().trim();
                    String localRefMobile = localRefMobileField.getText().toString();
                    String retailerMobile = retailerMobileField.getText().toString();

                    teleVerfMessage = context
                            .getResources()
                            .getString(
                                    R.string.tele_verif_first_string)
                            + title
                            + " "
                            + localRefName
                            + " "
                            + context.getResources()
                            .getString(
                                    R.string.tele_verif_second_string)
                            + " "
                            + localRefMobile
                            + " "
                            + context.getResources()
                            .getString(
                                    R.string.tele_verif_third_string)
                            + " " + retailerMobile;
                    teleVerfText.setText(teleVerfMessage);
                }
                break;
            case R.id.spinr_local_state_ut:
                // A real state choice clears the city and pincode, which belonged to the previous
                // state. Android also reports the initial selection after an adapter is set, and
                // that clears them too.
                if ((localStateSpinner.getVisibility() == View.VISIBLE)
                        && localStateSpinner.getSelectedItem() != null
                        && !localStateSpinner.getSelectedItem().toString()
                        .isEmpty()
                        && !localStateSpinner.getSelectedItem().equals("Select")) {
                    localCityInput.setText("");
                    localPincodeInput.setText("");

                }
                break;
            case R.id.spinr_ref_state_ut:
                if ((refStateSpinner.getVisibility() == View.VISIBLE)
                        && refStateSpinner.getSelectedItem() != null
                        && !refStateSpinner.getSelectedItem().toString()
                        .isEmpty()
                        && !refStateSpinner.getSelectedItem().equals("Select")) {
                    refCityInput.setText("");
                    refPincodeInput.setText("");

                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // When nothing is selected, only the city spinner background is reset.
        citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);

    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {

        // The fragment registers itself only on connectionsField, so only that field is restyled.
        // A grey shape with a 2-pixel stroke marks it while focused, and the panel drawable is
        // used otherwise; a new shape is built on each change.
        GradientDrawable focusedShape = new GradientDrawable();
        focusedShape.setColor(getResources().getColor(R.color.aadhar_grey));
        focusedShape.setStroke(2, getResources().getColor(
                R.color.edittext_stroke));

        if (connectionsField.hasFocus()) {
            connectionsField.setBackgroundDrawable(focusedShape);
        } else {
            this.connectionsField
                    .setBackgroundResource(R.drawable.big_panel);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Done action restyles; returning false lets the editor still run its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            GradientDrawable focusedShape = new GradientDrawable();
            focusedShape.setColor(getResources().getColor(R.color.submit_btn_color));
            focusedShape.setStroke(2, getResources().getColor(R.color.button_stroke));

            if (nationalityDefaultRadio.isChecked() || panField.getText().length() == 10) {

                nextButton.setBackgroundDrawable(focusedShape);
                panField.setBackgroundResource(R.drawable.big_panel);
                connectionsField.setBackgroundResource(R.drawable.big_panel);
            }
        }

        return false;
    }

    // Shows a long toast in the app font
    public void showToast(String toastMsg) {

        Toast showMsg = Toast.makeText(getActivity(), toastMsg,
                Toast.LENGTH_LONG);
        // Takes the first child of the toast's own view as the message text so that its font can
        // be changed.
        ViewGroup group = (ViewGroup) showMsg.getView();
        TextView messageTextView = ((TextView) group.getChildAt(0));
        Typeface buttonTypeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "Fonts/Roboto-Regular.ttf");
        messageTextView.setTypeface(buttonTypeface);
        showMsg.show();
    }

    /**
     * Only hides the soft keyboard for the focused view, if any; lookupCity and lookupPincode call
     * it before starting their tasks.
     */
    private void showCityPicker() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private BannerOfferStore activationHelper;
    private AnalyticsTracker exceptionLogger;
    private TimingHelper flowTracker;

    /**
     * Records the step 4 end and step 5 start marks on every call, even when no navigation
     * follows. "Y" goes to navigateToConsent. "N" goes to navigateToSubscriberConsent unless the
     * failure message matches the oustation_city_array_present text; a null, empty or other flag
     * stays here.
     */
    public void goToNextStep(String schemeType) {
        flowTracker.markEnd("Step4-CifConfirmation");
        flowTracker.markStart("Step5-SubscriberConsent");
        if (outstationFlag != null && !outstationFlag.isEmpty()) {
            if (outstationFlag.equalsIgnoreCase("Y")) {

                navigateToConsent(schemeType);

            } else if (outstationFlag.equalsIgnoreCase("N")) {
                String outstaionCheck = activationObj.getAddressData()
                        .getOutstationFailureMsg();

                if (outstaionCheck != null
                        && outstaionCheck.equalsIgnoreCase(getResources()
                        .getString(
                                R.string.oustation_city_array_present))) {
                    // Passes the city picked in citySpinner, the stored CPOS state data and the
                    // customer pincode to CposStateTask; if any of them is null, nothing happens.
                    String selectedCity = citySpinner.getSelectedItem()
                            .toString();

                    String CPOSstateData = activationObj.getAddressData()
                            .getCposState();
                    String pincode = customerData.getPinCode();

                    if (selectedCity != null && CPOSstateData != null
                            && pincode != null) {
                        new CposStateTask(PostToPreCifConfirmationFragment.this, getActivity(), CPOSstateData,
                                selectedCity, pincode, schemeType)
                                .execute();

                        // The failure message is cleared right after the task starts, so a later
                        // Next press takes the navigateToSubscriberConsent branch directly.
                        activationObj.getAddressData().setOutstationFailureMsg("");

                    }

                } else {
                    navigateToSubscriberConsent(schemeType);

                }
            }

        }
    }

}
