/*
 * Shows the customer details of a number-port request for confirmation. The user fills in the
 * missing fields, the code checks them and writes them back into the shared session record, then
 * moves on to a consent screen. onCreateView runs loadSessionData and then initViews, which fills
 * the lists and spinners and calls populateCustomerDetails. When the record's outstation flag is
 * "Y", showOutstationFields also builds the local address and reference views and loads the state
 * list from the record. A Next click runs validateForm and then picks a route from the outstation
 * flag and failure message: retailer consent, a state-details task, or subscriber consent. Some
 * views are static so that the static setHonorific and applyPickedValue can update them without an
 * instance.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifFormGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.GPSTracker;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.NameValidator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.HonorificDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * The fragment is the click, focus, touch, item-selected and editor-action listener for its own
 * views. The shared callbacks onClick and onItemSelected switch on the id of the source view.
 */
public class MnpCifSubmissionFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {
    /**
     * Inflated once in onCreateView. Every findViewById in this class searches under this view, so
     * it must be set before initViews runs.
     */
    private View rootView;
    private TextView connectionDetailsText;
    private TextView simNoText;
    private TextView termsText;
    private TextView genderField;
    private TextView careOfField;
    private TextView addressField;
    private TextView pincodeField;
    private TextView stateField;
    private TextView mobileNoField;
    private TextView simNoField;
    private TextView cityField;
    private TextView aadharAckNoField;
    private ImageView profileImage;

    private TextView dobSourceText;

    private Button nextButton;

    private EditText mobileConnectionsField;
    private ImageButton editTitleButton;

    private TextView dobField;

    private EditText aadharNoField;
    private Spinner professionSpinner;

    private EditText emailField;
    private EditText retailerNameField;
    private EditText dobEditField;
    private EditText careOfEdit;
    private EditText alternateContactField;
    private EditText motherMaidenNameField;
    private EditText panField;
    private TextView tariffText;
    private TextView vasText;
    Spinner maritalStatusSpinner;

    private TextView aadharNoText;
    private TextView genderText;
    private TextView careOfText;
    private TextView addressText;
    private TextView pincodeText;
    private TextView stateText;

    /**
     * Static so the static helpers and other classes can reach these views without a fragment
     * reference. Each new initViews call reassigns them to the latest inflated layout.
     */
    private static TextView upcNoField;
    private static TextView sanField;

    private static TextView donorNameField;

    private CheckBox mnpTermsCheck;
    private CheckBox summaryTermsCheck;

    private RadioButton aadharRadio;
    private RadioButton indianNationalityRadio;
    private RadioButton otherNationalityRadio;
    private EditText mobileNumberField;
    private ArrayList<String> maritalStatusList;
    private ArrayList<String> professionList;

    Spinner refTitleSpinner;
    Spinner citySpinner;
    private ArrayList<String> cityList;
    /**
     * The session record taken from AppState.profileModel. This fragment changes it in place, in
     * saveCustomerForm and saveOutstationForm, and does not copy it.
     */
    CustomerRecord customerRecord;

    /**
     * Subscriber details inside customerRecord. It stays null when there is no session record, and
     * populateCustomerDetails then skips all of its prefilling.
     */
    private CustomerProfile customerInfo;
    private HonorificDialog titleEditDialog;

    /**
     * Receives the date chosen in the DatePickerDialog that onClick opens for the DOB edit button.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickedListener(this);

    static TextView teleVerfCheckText;

    /**
     * Looked up lazily by service key in loadSessionData. A null check keeps an existing instance,
     * so a repeat call does not replace it.
     */
    KycClient mnpActivationFacade = null;
    private KycService activationFacade = null;

    private ArrayList<String> localCityList;
    ArrayList<String> localPincodeList;
    private ArrayList<String> refCityList;
    ArrayList<String> refPincodeList;
    static AutoCompleteTextView localCityField;
    static AutoCompleteTextView localPincodeField;
    static AutoCompleteTextView refCityField;
    static AutoCompleteTextView refPincodeField;
    /**
     * Maps a state's display name to its stateId. loadStateList builds it, and fetchCityList turns
     * the chosen spinner item back into an id with it.
     */
    private HashMap<String, String> stateIdMap = null;
    /**
     * Maps a city name to the id passed to PincodeLoadTask; showLocationPicker lists its keys.
     * fetchPincodeList does nothing while this map is null.
     */
    HashMap<String, String> localCityPincodeMap = null;
    HashMap<String, String> refCityPincodeMap = null;

    private HashMap<String, String> refStateMap = null;

    /**
     * Static copy of the title picked in HonorificDialog. Only setHonorific writes it, and the
     * on-screen value is honorificValue.
     */
    private static String honorific;
    private static TextView honorificValue;
    /**
     * Five uppercase letters, four digits, then one uppercase letter, so "ABCDE1234F" matches.
     * validateForm applies the same pattern written inline.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

    LinearLayout panLayout;
    private LinearLayout emailLayout;
    LinearLayout professionLayout;

    private LinearLayout tariffLayout;

    LinearLayout vasLayout;

    private String backStackTag = "MNP";
    /**
     * The normalised date of birth that saveCustomerForm writes. It is set even when
     * circlePIChanges hides dobField, so the value is saved without being shown.
     */
    private String dobValue = "";

    /**
     * Holds the last value passed to applyPickedValue with both arguments non-empty.
     */
    private static String lastPickedValue;

    /**
     * honorificValue must already be bound by initViews, because this writes to it straight away.
     */
    public static void setHonorific(String value) {
        honorific = value;
        honorificValue.setText(honorific);
    }

    /**
     * Writes a value picked in a selection dialog into the field named by enteredFor, matched
     * without regard to case. Null or empty arguments, and unknown keys, change nothing. The keys
     * are the ones showLocationPicker passes: "localCity", "refCity", "localPincode" and
     * "refPincode".
     */
    public static void applyPickedValue(String value, String enteredFor) {

        if (value != null && !value.isEmpty() && enteredFor != null && !enteredFor.isEmpty()) {
            // set the picked value in the matching field
            lastPickedValue = value;

            if (enteredFor.equalsIgnoreCase("localCity"))
            {
                localCityField.setText(value);
                // Moves the cursor to the end of the new text, so further typing appends to it.
                // The same step follows each branch below.
                localCityField.setSelection(localCityField.getText().length());
            }
            else if (enteredFor.equalsIgnoreCase("refCity"))
            {
                refCityField.setText(value);
                refCityField.setSelection(refCityField.getText().length());
            }
            else if (enteredFor.equalsIgnoreCase("localPincode"))
            {
                localPincodeField.setText(value);
                localPincodeField.setSelection(localPincodeField.getText().length());
            }
            else if (enteredFor.equalsIgnoreCase("refPincode"))
            {
                refPincodeField.setText(value);
                refPincodeField.setSelection(refPincodeField.getText().length());
            }
        }
    }

    private LinearLayout careOfLastNameLayout;
    private LinearLayout careOfFatherLayout;

    private String tag = "MNPCIFSubmissionFragment";

    private CifFormGuideDialog guideDialog;

    private Spinner localStateSpinner;
    private Spinner refStateSpinner;
    private CustomSpinnerAdapter localStateAdapter;
    private CustomSpinnerAdapter refStateAdapter;
    private ArrayList<String> localStateList;
    private ArrayList<String> refStateList;

    private CheckBox teleVerfCheck;
    private CheckBox bioAuthTreatedCheck;

    private LinearLayout mnpOutstationLayout;
    private LinearLayout bioAuthLayout;
    private LinearLayout teleVerfLayout;
    private LinearLayout upcDeclarationLayout;

    boolean enabled = true;

    private TextView posCodeText;
    private TextView retailerNameText;
    private TextView agentNameText;
    private TextView adharNoText;
    private TextView adharAckIdText;
    private TextView posAddressText;
    private String martialStatusJson = "";

    private String foreignProfOfSub = "";

    private String fatherLabel = "Father/Husband's";
    private String localRefLabel = "Local Ref";
    private String firstNameLabel = "First Name";
    private String lastNameLabel = "Last Name";
    /**
     * Set only when validateCareOfName passes. saveCustomerForm reads it when the first and last
     * name layouts are visible, so validation must run before saving.
     */
    private StringBuilder fullNameBuilder;
    private AnalyticsTracker errorReporter;
    private TimingHelper stepTracker;

    Context appContext;

    private String outstationFlag;
    private LinearLayout careOfFirstNameLayout;
    /**
     * Blocks repeat Next taps while one is being handled. Every branch that stops on the screen
     * resets it. The branches that navigate away or start StateDetailsTask2 leave it true.
     */
    boolean nextInProgress = false;

    /**
     * The tele-verification sentence that onItemSelected builds when the reference title changes.
     */
    String teleVerfText = "";

    private EditText careOfFirstNameField;
    private EditText careOfLastNameField;
    private String vasValue = "";
    private ListSelectionDialog selectionDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.lay_mnp_cif_submission, container, false);

        // appContext is assigned before loadSessionData, which passes it to the AnalyticsTracker
        // and TimingHelper singletons. The order matters because initViews reads the facade and
        // the customer data that loadSessionData sets up.
        appContext = getActivity();
        loadSessionData();
        initViews();
        return rootView;
    }

    /**
     * Reads the session record and the services this screen needs, and builds cityList from the
     * subscriber's city array. It must run before initViews, which calls activationFacade and
     * reads customerInfo.
     */
    private void loadSessionData() {
        customerRecord = AppState.profileModel;

        if (customerRecord != null) {
            customerInfo = customerRecord.getNewConnectionDetails().getSubDetails();

            // The scanner vendor and device serial are copied from secure preferences into the
            // record, so the later steps carry them.
            String strVendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
            String strDeviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");

            customerRecord.setScannerId(strDeviceSerialNumber);
            customerRecord.setScannerName(strVendorName);
        }

        if (mnpActivationFacade == null) {
            mnpActivationFacade = (KycClient) ServiceLocator.getInstance(getActivity()).getService("SER_MNP_ACTIVATION_FACDE");
        }

        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }

        // The marital status options come as a JSON array string from config, and initViews parses
        // them.
        martialStatusJson = activationFacade.getConfig("martialStatus");

        errorReporter = AnalyticsTracker.getInstance(appContext);
        stepTracker = TimingHelper.getInstance(appContext);

        // Without customerInfo there is no city array, so cityList stays empty.
        // populateCustomerDetails then shows the city as plain text and not as a spinner.
        JSONArray citySpinnerArray = customerInfo != null ? customerInfo.getDbCity() : null;
        AppLogger.info(tag, "flow citySpinnerArray elements : " + citySpinnerArray);
        cityList = new ArrayList<>();
        if (citySpinnerArray != null) {
            for (int i = 0; i < citySpinnerArray.length(); i++) {
                try {
                    // Each array element is added as its string form. An element that fails to
                    // read is logged and skipped, and the loop goes on with the next index.
                    cityList.add(citySpinnerArray.get(i).toString());
                } catch (JSONException je) {
                    AppLogger.errorWithThrowable(je);
                    errorReporter.logException(je);
                    AppLogger.errorWithThrowable(je);
                }
            }
        }

    }

    /**
     * Binds every view, fills the profession and marital status spinners, sets PAN, email, tariff
     * and VAS visibility from config, and then prefills from the record. populateCustomerDetails
     * and applyFonts run last because they use views bound here.
     */
    private void initViews() {
        int boardingCount = 0;

        // The guide dialog is shown while the stored count is missing or below 5. For example, a
        // stored "3" shows the guide and raises the local count to 4. A stored value that is not a
        // number makes parseInt throw NumberFormatException.
        String planOnboardingCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");

        if (planOnboardingCount != null) {
            boardingCount = Integer.parseInt(planOnboardingCount);
        }

        if (planOnboardingCount == null || boardingCount < 5) {
            showGuideDialog();
            boardingCount = boardingCount + 1;
            AppLogger.info("boardingCount" + boardingCount);
        }

        LinearLayout summaryActivationLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_summary_activation);

        aadharNoText = (TextView) rootView.findViewById(R.id.tv_aadhar_no_text);
        honorificValue = (TextView) rootView.findViewById(R.id.tv_horific_value);

        genderText = (TextView) rootView.findViewById(R.id.tv_gender_text);
        dobField = (TextView) rootView.findViewById(R.id.tv_dob_field);
        dobSourceText = (TextView) rootView.findViewById(R.id.tv_generator);
        careOfText = (TextView) rootView.findViewById(R.id.tv_careof_text);
        addressText = (TextView) rootView.findViewById(R.id.tv_address_text);
        pincodeText = (TextView) rootView.findViewById(R.id.tv_pincode_text);
        stateText = (TextView) rootView.findViewById(R.id.tv_state_text);
        connectionDetailsText = (TextView) rootView.findViewById(R.id.tv_connection_details_text);
        simNoText = (TextView) rootView.findViewById(R.id.tv_simno_text);
        termsText = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
        cityField = (TextView) rootView.findViewById(R.id.tv_city_field);
        panLayout = (LinearLayout) rootView.findViewById(R.id.ll_pan);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_email);
        professionLayout = (LinearLayout) rootView.findViewById(R.id.ll_profession_of_subscriber_spinner);
        tariffLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif);
        vasLayout = (LinearLayout) rootView.findViewById(R.id.ll_vas);
        genderField = (TextView) rootView.findViewById(R.id.tv_gender_field);
        careOfField = (TextView) rootView.findViewById(R.id.tv_careof_field);
        addressField = (TextView) rootView.findViewById(R.id.tv_address_field);
        pincodeField = (TextView) rootView.findViewById(R.id.tv_pincode_field);
        stateField = (TextView) rootView.findViewById(R.id.tv_state_field);

        mobileNoField = (TextView) rootView.findViewById(R.id.tv_mobileno_field);
        simNoField = (TextView) rootView.findViewById(R.id.tv_simno_field);
        upcNoField = (TextView) rootView.findViewById(R.id.tv_UPCno_field);
        donorNameField = (TextView) rootView.findViewById(R.id.tv_donorName_field);
        sanField = (TextView) rootView.findViewById(R.id.tv_SAN_field);
        upcDeclarationLayout = (LinearLayout) rootView.findViewById(R.id.ll_upc_retailerDeclaration);

        aadharAckNoField = (TextView) rootView.findViewById(R.id.tv_aadhar_ack_no_field);
        profileImage = (ImageView) rootView.findViewById(R.id.iv_profile_img);
        mobileConnectionsField = (EditText) rootView.findViewById(R.id.et_no_of_mobile_connections_held);
        mobileConnectionsField.setOnFocusChangeListener(this);

        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        editTitleButton = (ImageButton) rootView.findViewById(R.id.ib_pencil_edit_title);
        editTitleButton.setOnClickListener(this);

        aadharNoField = (EditText) rootView.findViewById(R.id.et_aadhar_no);
        retailerNameField = (EditText) rootView.findViewById(R.id.et_retailer_name);
        dobEditField = (EditText) rootView.findViewById(R.id.et_dob_field);

        careOfEdit = (EditText) rootView.findViewById(R.id.et_care_of);
        alternateContactField = (EditText) rootView.findViewById(R.id.et_alternate_contact_no);
        motherMaidenNameField = (EditText) rootView.findViewById(R.id.et_mother_maiden_name);
        panField = (EditText) rootView.findViewById(R.id.et_pan);
        // Limits PAN input to 10 characters and turns letters to upper case as they are typed,
        // which fits the upper-case-only PAN pattern in validateForm.
        panField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10), new InputFilter.AllCaps() });
        emailField = (EditText) rootView.findViewById(R.id.et_email_id);
        tariffText = (TextView) rootView.findViewById(R.id.tv_tarrif_text);
        vasText = (TextView) rootView.findViewById(R.id.tv_vas_text);
        // The tariff and VAS text come straight from config. saveCustomerForm writes the stored
        // tariffPlan and the shown VAS text into the record.
        tariffPlan = activationFacade.getConfig("tariffPlan");
        tariffText.setText(tariffPlan);
        vasValue = activationFacade.getConfig("vas");
        vasText.setText(vasValue);


        // Both declaration boxes start checked. validateForm stops with a toast if the user clears
        // either one.
        mnpTermsCheck = (CheckBox) rootView.findViewById(R.id.cb_mnp_smry_terms_and_condition_check);
        mnpTermsCheck.setChecked(true);
        summaryTermsCheck = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
        summaryTermsCheck.setChecked(true);

        indianNationalityRadio = (RadioButton) rootView.findViewById(R.id.check_nationality_indian);
        otherNationalityRadio = (RadioButton) rootView.findViewById(R.id.check_nationality_other);
        // Indian is the default nationality, and validateForm rejects the other choice.
        indianNationalityRadio.setChecked(true);

        maritalStatusSpinner = (Spinner) rootView.findViewById(R.id.spinr_marital_status);

        maritalStatusList = new ArrayList<String>();

        careOfFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_first_name);
        careOfLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_last_name);
        careOfFatherLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_father);

        careOfFirstNameField = (EditText) rootView.findViewById(R.id.et_care_of_first_name);
        careOfLastNameField = (EditText) rootView.findViewById(R.id.et_care_of_last_name);
        // The local reference name fields are bound here for every flow, not only for outstation,
        // because onItemSelected and attachWatchers read them.
        localRefFirstName = (EditText) rootView.findViewById(R.id._et_local_ref_firstname);
        localRefLastName = (EditText) rootView.findViewById(R.id._et_local_ref_lastname);
        localRefMidName = (EditText) rootView.findViewById(R.id._et_local_ref_midname);

        // The prepaid declaration block is shown only when the facade reports a value for this
        // key.
        if (activationFacade.hasValue("mnpPrepaidDeclarationCircles")) {
            upcDeclarationLayout.setVisibility(View.VISIBLE);
        }

        try {
            // If the stored retailer authorization string does not parse, the outer catch skips
            // everything in this block. That includes the hiding of the optional fields below.
            JSONObject retAuth = new JSONObject(SecurePreferenceHelper.getSecureString(getActivity(), "RetailerAuthorization"));
            posCodeText = (TextView) rootView.findViewById(R.id.tv_pos_code);
            retailerNameText = (TextView) rootView.findViewById(R.id.tv_name);
            agentNameText = (TextView) rootView.findViewById(R.id.tv_agent_name);
            adharNoText = (TextView) rootView.findViewById(R.id.tv_adhar_no);
            adharAckIdText = (TextView) rootView.findViewById(R.id.tv_adhar_ack_id);
            posAddressText = (TextView) rootView.findViewById(R.id.tv_address_of_pos);

            try {
                // getString throws when a key is missing. The inner catch then stops filling the
                // rest, so any later labels keep their layout text.
                posCodeText.setText(retAuth.getString("Pos Code"));
                retailerNameText.setText(retAuth.getString("Name"));
                agentNameText.setText(retAuth.getString("Agent name"));
                // The retailer's number is shown as a fixed mask of asterisks.
                adharNoText.setText("************");
                // the number itself is masked on screen, so only its presence is logged
                String retailerAadhaarNo = retAuth.getString("Aadhar no");
                AppLogger.verbose("Retailer Aadhar number present:" + (retailerAadhaarNo != null));
                // Without the circlePIChanges setting, the screen shows the photo and prefilled
                // Aadhaar number. It hides PAN, email, profession, tariff and VAS, and removes
                // those keys from the record's request map so that values from earlier screens are
                // dropped.
                if(!activationFacade.hasValue("circlePIChanges"))
                {
                    profileImage.setVisibility(View.VISIBLE);
                    aadharNoField.setText(customerInfo.getAadhaarNumber());
                    panLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    professionLayout.setVisibility(View.GONE);
                    tariffLayout.setVisibility(View.GONE);
                    vasLayout.setVisibility(View.GONE);

                    customerRecord.getRequest().remove("profOfSubscriber");
                    customerRecord.getRequest().remove("tarriffPlan");
                    customerRecord.getRequest().remove("vas");
                    customerRecord.getRequest().remove("panNumber");
                    customerRecord.getRequest().remove("email");
                }

                adharAckIdText.setText(retAuth.getString("Aadhar acknowledgment id"));
                posAddressText.setText(retAuth.getString("Address of POS"));
                donorNameField.setText(retAuth.getString("donorName"));
                sanField.setText(retAuth.getString("serviceAreaName"));

            } catch (Exception e) {
                errorReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }

        foreignProfOfSub = activationFacade.getConfig("foreignNationalProfOfSub");

        professionSpinner = (Spinner) rootView.findViewById(R.id.spinr_profession_of_subscriber);


        professionList = new ArrayList<String>();
        // "Select" is placeholder item 0. saveCustomerForm turns it into an empty profession
        // before saving.
        professionList.add("Select");

        try {
            // With an empty or missing config value, the list holds only the placeholder.
            if (foreignProfOfSub != null && !foreignProfOfSub.isEmpty()) {
                JSONArray foreignProfArr = JsonUtils.parseArray(foreignProfOfSub);

                if (foreignProfArr != null) {
                    for (int i = 0; i < foreignProfArr.length(); i++) {
                        String foreignProOfSub = foreignProfArr.get(i).toString();
                        Log.d("GET VALUE", foreignProOfSub);
                        professionList.add(foreignProOfSub);
                    }
                }
            }
        } catch (JSONException e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }

        CustomSpinnerAdapter professionAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, professionList, professionSpinner);
        professionAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        professionSpinner.setAdapter(professionAdapter);
        // indexOf finds the placeholder at position 0, because it was added first.
        int selectedPosition = professionList.indexOf("Select");
        professionSpinner.setSelection(selectedPosition);

        try {
            // Each config entry becomes one spinner item, in array order. A parse error keeps the
            // entries added so far.
            if (!martialStatusJson.isEmpty()) {
                JSONArray maritalStatusArr = JsonUtils.parseArray(martialStatusJson);

                if (maritalStatusArr != null) {
                    for (int i = 0; i < maritalStatusArr.length(); i++) {
                        String maritalStatus = maritalStatusArr.getString(i);
                        maritalStatusList.add(maritalStatus);
                    }
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }

        CustomSpinnerAdapter maritalStatusAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, maritalStatusList, maritalStatusSpinner);
        maritalStatusAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        maritalStatusSpinner.setAdapter(maritalStatusAdapter);

        citySpinner = (Spinner) rootView.findViewById(R.id.sp_city_field);
        // The city spinner shares onItemSelected with the other spinners. That callback copies the
        // chosen city into customerInfo when the customer is not outstation.
        citySpinner.setOnItemSelectedListener(this);

        // Prefilling runs after the spinners and layouts above exist, because it sets visibility
        // and adapters on them.
        populateCustomerDetails();

        applyFonts();

        // Touching the summary area hides the soft keyboard.
        summaryActivationLayout.setOnTouchListener(new HideKeyboardTouchListener(this));

    }

    /**
     * Shows the guide dialog, which closes on an outside touch, unless the activity is finishing.
     */
    private void showGuideDialog() {
        if (this != null && !getActivity().isFinishing()) {
            guideDialog = new CifFormGuideDialog(getActivity());
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }


    /**
     * Applies the asset font to the main input fields, labels and radio buttons. createFromAsset
     * loads the font file again on each call.
     */
    private void applyFonts() {
        Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(),
                "Fonts/Roboto-Regular.ttf");
        aadharNoField.setTypeface(boldFont);
        retailerNameField.setTypeface(boldFont);
        careOfEdit.setTypeface(boldFont);
        alternateContactField.setTypeface(boldFont);

        nextButton.setTypeface(boldFont);

        mobileConnectionsField.setTypeface(boldFont);

        TextView maritalStatusTextView = (TextView) rootView.findViewById(R.id.tv_marital_status);
        maritalStatusTextView.setTypeface(boldFont);

        RadioButton indianNationality = (RadioButton) rootView.findViewById(R.id.check_nationality_indian);
        indianNationality.setTypeface(boldFont);

        RadioButton otherNationality = (RadioButton) rootView.findViewById(R.id.check_nationality_other);
        otherNationality.setTypeface(boldFont);

        cityField.setTypeface(boldFont);

    }

    /**
     * Copies the subscriber's details into the form. It normalises the date of birth, splits the
     * care-of text into a relation prefix and a name, shows the photo, chooses between the city
     * spinner and text, picks the title from the gender, and handles the outstation flag. All of
     * this runs only when both the record and the subscriber details exist.
     */
    private void populateCustomerDetails() {

        if (customerRecord != null && customerInfo != null) {

            if (customerInfo.getDob() != null && !customerInfo.getDob().equals("")) {

                String dobServer = customerInfo.getDob();

                String derivedDob = "";

                AppLogger.info(tag, "server dob is :" + dobServer);

                // Turns the server DOB into day/month/year. For example, "12/05/1990" is kept and
                // labelled "(Aadhar generated)". "/05/1990" becomes "01/05/1990", and "05/1990"
                // also becomes "01/05/1990". "/1990" and "1990" both become "01/01/1990". These
                // derived dates are labelled "(System generated)".
                if (dobServer.contains("/")) {
                    String[] dobParts = (dobServer.trim()).split("/");

                    if (dobParts.length == 3) {
                        if (!dobParts[0].toString().isEmpty()) {

                            // With circlePIChanges set, the date is not shown in dobField, but
                            // dobValue below still keeps it for saving.
                            if(!activationFacade.hasValue("circlePIChanges"))
                            {
                                dobField.setText(dobServer);
                            }

                            dobValue = dobServer;

                            dobSourceText.setText("(Aadhar generated)");
                        } else {

                            String firstOfMonthDob = "01/" + dobParts[1] + "/" + dobParts[2];

                            if(!activationFacade.hasValue("circlePIChanges"))
                            {
                                dobField.setText(firstOfMonthDob);
                            }

                            dobValue = firstOfMonthDob;

                            dobSourceText.setText("(System generated)");
                        }
                    } else if (dobParts.length == 2) {
                        if (!dobParts[0].toString().isEmpty()) {
                            derivedDob = "01/" + dobParts[0] + "/" + dobParts[1];
                        } else {
                            // When the first part is empty and the second part is not four
                            // characters long, derivedDob stays empty, so the saved DOB is an
                            // empty string.
                            if (dobParts[1].length() == 4) {
                                derivedDob = "01/01/" + dobParts[1];
                            }
                        }
                        if(!activationFacade.hasValue("circlePIChanges"))
                        {
                            dobField.setText(derivedDob);
                        }
                        dobValue = derivedDob;
                        dobSourceText.setText("(System generated)");
                    }
                } else if (dobServer.length() == 4) {
                    String yearOnlyDob = "01/01/" + dobServer;
                    if(!activationFacade.hasValue("circlePIChanges"))
                    {
                        dobField.setText(yearOnlyDob);
                    }

                    dobValue = yearOnlyDob;
                    dobSourceText.setText("(System generated)");
                }
            }

            String customerName = customerInfo.getName();
            String customerState = customerInfo.getState();
            String customerPincode = customerInfo.getPinCode();
            String customerGender = customerInfo.getGender();
            String customerCareOf = customerInfo.getCareOf();

            addressField.setText(customerInfo.getAddress());

            simNoField.setText(customerRecord.getNewConnectionDetails().getSimNumber());
            mobileNoField.setText(customerRecord.getNewConnectionDetails().getMobileNumber());
            aadharAckNoField.setText(customerRecord.getNewConnectionDetails().getSubDetails().getAckId());

            upcNoField.setText(customerRecord.getNewConnectionDetails().getUpcCode());

            // An empty string, ".", or "," is treated as missing, so the field keeps its layout
            // text. The same rule applies to pincode, gender and state below.
            if (!(customerName == null || customerName.equalsIgnoreCase("") || customerName.equalsIgnoreCase(".") || customerName
                    .equalsIgnoreCase(","))) {
                // The customer's name goes into retailerNameField. validateLocalRefName later
                // checks the local reference first name against this field.
                retailerNameField.setText(customerName);
            }

            if (!(customerPincode == null || customerPincode.equalsIgnoreCase("") || customerPincode
                    .equalsIgnoreCase(".") || customerPincode.equalsIgnoreCase(","))) {
                pincodeField.setText(customerPincode);
            }

            if (!(customerGender == null || customerGender.equalsIgnoreCase("") || customerGender
                    .equalsIgnoreCase(".") || customerGender.equalsIgnoreCase(",")) ){

                if(!activationFacade.hasValue("circlePIChanges"))
                {
                    genderField.setText(customerGender);
                }
            }

            if (!(customerState == null || customerState.equalsIgnoreCase("") || customerState.equalsIgnoreCase(".") || customerState
                    .equalsIgnoreCase(","))) {
                stateField.setText(customerState);
            }

            // The care-of text decides which father or husband inputs appear. If a relation prefix
            // leaves a usable name, the name is shown read-only. Otherwise the separate first and
            // last name fields appear instead.
            if (!(customerCareOf == null || customerCareOf.isEmpty() || customerCareOf
                    .equalsIgnoreCase("") || customerCareOf.equalsIgnoreCase(".") || customerCareOf.equalsIgnoreCase(","))) {

                careOfField.setText(customerCareOf);

                String finalString = customerCareOf.toLowerCase().toString().trim();

                // The checks run in the order d/o, s/o, w/o, then c/o, and the first match wins.
                // The case-insensitive find always succeeds after the lower-case contains check,
                // so each matched branch strips that prefix.
                if (finalString.contains("d/o")) {
                    boolean found;
                    Pattern pattern = Pattern.compile(
                            Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(customerCareOf);
                    found = matcher.find();
                    if (found) {
                        // For example, "S/O: Name Surname," becomes " Name Surname" with the
                        // prefix, colon and comma removed, and is shown read-only.
                        stripCareOfPrefix("D/O", customerCareOf);
                    }
                } else if (finalString.contains("s/o")) {
                    boolean found;
                    Pattern pattern = Pattern.compile(
                            Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(customerCareOf);
                    found = matcher.find();
                    if (found) {
                        stripCareOfPrefix("S/O", customerCareOf);
                    }
                } else if (finalString.contains("w/o")) {
                    boolean found;
                    Pattern pattern = Pattern.compile(
                            Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(customerCareOf);
                    found = matcher.find();
                    if (found) {
                        stripCareOfPrefix("W/O", customerCareOf);
                    }
                } else if (finalString.contains("c/o")) {

                    // A bare "c/o" carries no name, so the first and last name fields are shown.
                    // Any longer c/o text is kept whole, prefix included, in a read-only field.
                    if (finalString.equalsIgnoreCase("c/o")) {
                        careOfFatherLayout.setVisibility(View.GONE);
                        careOfFirstNameLayout.setVisibility(View.VISIBLE);
                        careOfLastNameLayout.setVisibility(View.VISIBLE);

                    } else {
                        careOfEdit.setText(customerCareOf.trim());
                        careOfEdit.setEnabled(false);
                    }

                } else {

                    // Care-of text with no known relation prefix is not used. The user types the
                    // father or husband name into the separate fields.
                    careOfFatherLayout.setVisibility(View.GONE);
                    careOfFirstNameLayout.setVisibility(View.VISIBLE);
                    careOfLastNameLayout.setVisibility(View.VISIBLE);
                }

                //Again ensure careOfEdit is not containing any special characters
                if (careOfEdit.getText().toString().toLowerCase().contains("c/o")) {
                    careOfEdit.setText(NameValidator.sanitizeText(
                            careOfEdit.getText().toString(), "[A-Z a-z/]"));
                } else {
                    if (!careOfEdit.getText().toString().isEmpty())
                        careOfEdit.setText(NameValidator.sanitizeText(
                                careOfEdit.getText().toString(), "[A-Z a-z]"));
                }

                // If cleaning leaves only "c/o" or nothing, the screen falls back to the first and
                // last name inputs, as in the branches above.
                if (careOfEdit.getText().toString().toLowerCase().trim().equalsIgnoreCase("c/o")
                        || careOfEdit.getText().toString().trim().isEmpty()) {
                    careOfFatherLayout.setVisibility(View.GONE);
                    careOfFirstNameLayout.setVisibility(View.VISIBLE);
                    careOfLastNameLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                careOfFatherLayout.setVisibility(View.GONE);
                careOfFirstNameLayout.setVisibility(View.VISIBLE);
                careOfLastNameLayout.setVisibility(View.VISIBLE);
            }

            String base64Byte = customerInfo.getUserPhotograph();

            // The photo is Base64 text decoded to bytes and then to a Bitmap. decodeByteArray
            // returns null for data it cannot decode, and the image is then set to null.
            if (!base64Byte.isEmpty()) {
                byte[] proImg = Base64.decode(base64Byte, Base64.DEFAULT);
                Bitmap mBitmap = BitmapFactory.decodeByteArray(proImg, 0, proImg.length);
                profileImage.setImageBitmap(mBitmap);
            }

            String getcityField = customerInfo.getCity();
            String forOutstationCustomer = customerRecord.getIsOutstation();

            AppLogger.debug("RFC city : " + getcityField);
            AppLogger.debug("RFC isOutstationcustomerForCity : " + forOutstationCustomer);
            AppLogger.debug("RFC _cityDataList : " + cityList);

            // Unlike the other fields, an empty city still reaches this block, while "." or ","
            // skips it. Outstation customers, or an empty cityList, get the city as plain text.
            // Otherwise the spinner is shown.
            if (!(getcityField == null || getcityField.equalsIgnoreCase(".") || getcityField
                    .equalsIgnoreCase(","))) {

                if (forOutstationCustomer != null && !forOutstationCustomer.isEmpty()
                        && forOutstationCustomer.equalsIgnoreCase("Y")) {
                    rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
                    rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);

                    cityField.setText(getcityField);
                } else {

                    if (cityList.isEmpty()) {
                        rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
                        rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);

                        cityField.setText(getcityField);
                    } else {
                        // Passing the list through a HashSet removes duplicate cities but does not
                        // keep their order. The spinner order can therefore differ from the server
                        // array.
                        HashSet<String> uniqueCityList = new HashSet<String>(cityList);
                        cityList = new ArrayList<String>(uniqueCityList);

                        CustomSpinnerAdapter citySpinnerAdapter = new CustomSpinnerAdapter(getActivity(),
                                R.layout.layout_custom_spinner, cityList, citySpinner);
                        citySpinnerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        citySpinner.setAdapter(citySpinnerAdapter);

                        rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.layout_city_textview).setVisibility(View.GONE);
                    }
                }
            }

            // "male" or "M" gives "Mr.", and "female" or "F" gives "Ms.", in any case. Any other
            // gender gives "-", which validateForm rejects until the user picks a title. A null
            // gender leaves the value from the layout.
            if (!(customerGender == null)) {
                if (customerGender.equalsIgnoreCase("male")
                        || customerGender.equalsIgnoreCase("M")) {
                    honorificValue.setText("Mr.");
                } else if (customerGender.equalsIgnoreCase("female")
                        || customerGender.equalsIgnoreCase("F")) {
                    honorificValue.setText("Ms.");
                } else {
                    honorificValue.setText("-");
                }
            }
            //Adding code for outstation

            outstationFlag = customerRecord.getIsOutstation();
            // "Y" builds the outstation section. "N" with the state-pincode-missing message hides
            // Next and shows an OK-only dialog, so the user cannot go on from this screen.
            if (outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag.equalsIgnoreCase("Y")) {
                showOutstationFields();
            } else if (outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag.equalsIgnoreCase("N") && getResources().getString(R.string.state_pincode_not_present_in_the_system).equals(customerRecord.getOutstation().getOutstationFailureMsg())) {

                nextButton.setVisibility(View.GONE);

                showConfirmDialog(getResources()
                        .getString(R.string.state_pincode_not_present_in_the_system), false);
            }
        }
    }

    /**
     * initOutstationViews must come first because loadStateList fills and refreshes the adapters
     * it creates.
     */
    final void showOutstationFields() {
        initOutstationViews();
        loadStateList();
    }

    /**
     * Instantiates the views used to collect outstation customer details.
     */
    private void initOutstationViews() {

        mnpOutstationLayout = (LinearLayout) rootView.findViewById(R.id.fields_for_outstation_customer);
        mnpOutstationLayout.setVisibility(View.VISIBLE);

        bioAuthLayout = (LinearLayout) rootView.findViewById(R.id.ll_bio_auth_check);
        teleVerfLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);


        // The outstation container and both declaration rows become visible together. validateForm
        // uses the container's visibility to decide whether to run validateOutstation.
        bioAuthLayout.setVisibility(View.VISIBLE);
        teleVerfLayout.setVisibility(View.VISIBLE);

        teleVerfCheck = (CheckBox) rootView.findViewById(R.id.cb_tele_verf_check);
        bioAuthTreatedCheck = (CheckBox) rootView.findViewById(R.id.cb_bio_auth_treated_as_signature);

        localStateList = new ArrayList<>();
        refStateList = new ArrayList<>();

        // Title choices for the local reference. "Select" is the placeholder that
        // validateReferenceDetails rejects and onItemSelected leaves out of the tele-verification
        // text.
        List<String> refNameList = new ArrayList<String>();
        refNameList.add("Select");
        refNameList.add("Admiral");
        refNameList.add("Air Chief Marshal");
        refNameList.add("Education");
        refNameList.add("Government");
        refNameList.add("Hospital");
        refNameList.add("Institute");
        refNameList.add("MESSERS");
        refNameList.add("Mr.");
        refNameList.add("Mrs.");
        refNameList.add("Ms.");
        refNameList.add("Party");
        refNameList.add("Sir");
        refNameList.add("Trust");
        refNameList.add("doctor/col");
        teleVerfCheckText = (TextView) rootView.findViewById(R.id.tv_tele_verf_check);

        localStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_local_state_ut);
        refStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_ref_state_ut);

        // The state adapters wrap localStateList and refStateList while those lists are still
        // empty. loadStateList fills the same list objects and then calls notifyDataSetChanged.
        localStateAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, localStateList, localStateSpinner);
        localStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        // attaching data adapter to spinner
        localStateSpinner.setAdapter(localStateAdapter);
        localStateSpinner.setOnItemSelectedListener(this);

        refStateAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, refStateList, refStateSpinner);
        refStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        // attaching data adapter to spinner
        refStateSpinner.setAdapter(localStateAdapter);
        refStateSpinner.setOnItemSelectedListener(this);

        localCareOfField = (EditText) rootView.findViewById(R.id.et_local_care_of);
        localHouseField = (EditText) rootView.findViewById(R.id.et_local_house_flat_no);
        localTehsilField = (EditText) rootView.findViewById(R.id.et_local_tehsil);
        localStreetField = (EditText) rootView.findViewById(R.id.et_local_street);

        refTitleSpinner = (Spinner) rootView.findViewById(R.id.spinr_ref_title);
        refNameField = (EditText) rootView.findViewById(R.id.et_ref_name);
        refAddressField = (EditText) rootView.findViewById(R.id.et_ref_addr);
        localRefMobileField = (EditText) rootView.findViewById(R.id.et_mobile_of_local_reference);
        retailerMobileField = (EditText) rootView.findViewById(R.id.et_mob_used_by_retailer);

        localAddressField = (EditText) rootView.findViewById(R.id.et_local_addr_or_village);

        refTitleSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> refNameAdaptor = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, refNameList);
        refNameAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        refTitleSpinner.setAdapter(refNameAdaptor);

        // The watchers are attached here because attachWatchers needs the two mobile fields bound
        // just above. Calling it earlier would fail on null fields.
        attachWatchers();


        localCityList = new ArrayList<>();
        // Each city and pincode field gets its own watcher. The city fields also get a focus
        // listener, and each listener receives this fragment. applyPickedValue writes into these
        // static fields by key.
        localCityField = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_local_city_district);
        localCityField.addTextChangedListener(new LocalCityWatcher(this));
        localCityField.setOnFocusChangeListener(new LocalCityFocusListener(this));

        localPincodeList = new ArrayList<>();
        localPincodeField = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_local_pincode);
        localPincodeField.addTextChangedListener(new LocalPincodeWatcher(this));

        refCityList = new ArrayList<>();
        refCityField = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_ref_city_district);
        refCityField.addTextChangedListener(new RefCityWatcher(this));
        refCityField.setOnFocusChangeListener(new RefCityFocusListener(this));

        refPincodeList = new ArrayList<>();
        refPincodeField = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_ref_pincode);
        refPincodeField.addTextChangedListener(new RefPincodeWatcher(this));

    }

    /**
     * @methoddesc Attaches text watchers to the local reference first name and to the
     * local reference and retailer mobile fields.
     */

    private void attachWatchers() {
        // Only the first-name watcher sits in a try. A failure there is logged and the mobile
        // watchers below are still attached.
        try {
            localRefFirstName.addTextChangedListener(new FirstNameWatcher(this));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        localRefMobileField.addTextChangedListener(new TeleVerifTextWatcher(this));
        retailerMobileField.addTextChangedListener(new LocalRefNameWatcher(this));
    }

    /**
     * Builds stateIdMap from the record's JSON array of objects with "stateId" and "state".
     * Entries without either key are skipped. A repeated state name keeps the last id read. For
     * example, [{"stateId":"7","state":"Delhi"}] maps Delhi to 7, and both lists become ["Delhi"].
     */
    private void loadStateList() {

        String status = customerRecord.getOutstation().getStateHashMap();

        if (status != null && !status.isEmpty()) {
            JSONArray cityArray = JsonUtils.parseArray(status);
            if (cityArray != null) {
                for (int i = 0; i < cityArray.length(); i++) {
                    try {

                        if (stateIdMap == null) {
                            stateIdMap = new HashMap<>();
                        }
                        if(!cityArray.isEmpty())
                        {
                            if(cityArray.getJSONObject(i).has("stateId") && cityArray.getJSONObject(i).has("state"))
                            {
                                String _stateId = cityArray.getJSONObject(i).getString("stateId");
                                String _city = cityArray.getJSONObject(i).getString("state");

                                stateIdMap.put(_city, _stateId);
                            }
                        }

                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
            // HashMap order is arbitrary, so both state lists are sorted by name to give the
            // spinners alphabetical order.
            if (stateIdMap != null && !stateIdMap.isEmpty()) {
                for (Map.Entry<String, String> entry : stateIdMap.entrySet()) {
                    String key = entry.getKey();
                    localStateList.add(key);
                    refStateList.add(key);
                }

                Collections.sort(localStateList);
                Collections.sort(refStateList);

            }
            localStateAdapter.notifyDataSetChanged();
            refStateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the id of the selected state and starts CityLoadTask tagged with the list type. If
     * no state is selected, or its name is not in the map, the id passed is null. Types other than
     * LOCAL_CITY and REF_CITY are ignored.
     */
    final void fetchCityList(String cityType, String stringInfo) {

        if (cityType.equalsIgnoreCase("LOCAL_CITY")) {
            String localState = (String) localStateSpinner.getSelectedItem();
            AppLogger.debug(" local state Id" + stateIdMap.get(localState));
            String localStateID = stateIdMap.get(localState);
            hideKeyboard();
            new CityLoadTask(this, getActivity(), localStateID, localState, stringInfo, "LOCAL_CITY").execute();
        } else if (cityType.equalsIgnoreCase("REF_CITY")) {
            String refState = (String) refStateSpinner.getSelectedItem();
            AppLogger.debug(" ref state Id" + stateIdMap.get(refState));
            String refStateID = stateIdMap.get(refState);
            hideKeyboard();
            new CityLoadTask(this, getActivity(), refStateID, refState, stringInfo, "REF_CITY").execute();
        }
    }


    /**
     * Uses the typed city name as the key into the city map. A name that is not in the map sends a
     * null id to PincodeLoadTask. An empty city shows a toast. A map that is still null does
     * nothing, with no message.
     */
    final void fetchPincodeList(String cityType, String stringInfo) {

        if (cityType.equalsIgnoreCase("LOCAL_PINCODE")) {
            String localCity = localCityField.getText().toString();

            // toString on the field's text never returns null, so the emptiness check below
            // decides the outcome.
            if (localCity != null) {
                if (!localCity.isEmpty()) {
                    if (localCityPincodeMap != null) {
                        String localCityId = localCityPincodeMap.get(localCity);
                        hideKeyboard();
                        new PincodeLoadTask(this, getActivity(), localCityId, localCity, stringInfo, "LOCAL_PINCODE").execute();
                    }

                } else {
                    showToast(getResources().getString(R.string.pls_enter_Local_city));
                }
            }
        } else if (cityType.equalsIgnoreCase("REF_PINCODE")) {
            String refCity = refCityField.getText().toString();

            if (refCity != null) {
                if (!refCity.isEmpty()) {
                    if (refCityPincodeMap != null) {
                        String refCityId = refCityPincodeMap.get(refCity);
                        hideKeyboard();
                        new PincodeLoadTask(this, getActivity(), refCityId, refCity, stringInfo, "REF_PINCODE").execute();
                    }
                } else {
                    showToast(getResources().getString(R.string.pls_enter_ref_city));
                }
            }
        }
    }

    /**
     * @param ask key word use to find as C/O.
     * @methodname stripCareOfPrefix
     * @methoddesc It is a string replace method replace care of string.
     */

    private void stripCareOfPrefix(String ask, String city_cityName) {
        String finalName = city_cityName.replaceAll("(?i)" + ask, "");

        String finalCity_cityName = "";

        if (finalName.contains(":"))
            finalCity_cityName = finalName.replace(":", "");
        else
            finalCity_cityName = finalName;

        if (finalCity_cityName.contains(","))
            finalCity_cityName = finalCity_cityName.replace(",", "");

        careOfEdit.setText(finalCity_cityName);
        careOfEdit.setEnabled(false);
        if (careOfEdit.getText().toString().isEmpty()) {
            careOfFatherLayout.setVisibility(View.GONE);
            careOfFirstNameLayout.setVisibility(View.VISIBLE);
            careOfLastNameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The title edit button opens HonorificDialog, which can report the choice back through
        // setHonorific.
        switch (v.getId()) {
            case R.id.ib_pencil_edit_title:
                titleEditDialog = new HonorificDialog(getActivity());
                titleEditDialog.show();

                break;

            case R.id.btn_next:
                // The flag is set before validation, so a second tap during a slow branch is
                // ignored.
                if (!nextInProgress) {

                    nextInProgress = true;
                    // The outstation flag is read again from the record before validation, because
                    // validateForm decides on the outstation checks from this field.
                    outstationFlag = customerRecord.getIsOutstation();

                    boolean canProceed = validateForm();

                    if (canProceed) {

                        // The timing markers close the CIF step and open the consent step before
                        // the route is chosen, even when the route then stops on this screen.
                        stepTracker.markEnd("Step4-CifConfirmation");
                        stepTracker.markStart("Step5-SubscriberConsent");

                        // Without an outstation flag there is no route, so the click ends here
                        // after validation passed.
                        if (outstationFlag == null || outstationFlag.isEmpty()) {
                            nextInProgress = false;
                            return;
                        }

                        // An outstation customer saves both forms and goes to the biometric
                        // retailer consent screen.
                        if (outstationFlag.equalsIgnoreCase("Y")) {
                            goToRetailerConsent();
                        } else if (outstationFlag.equalsIgnoreCase("N")) {

                            String pincodeStatus;
                            pincodeStatus = customerRecord.getOutstation().getOutstationFailureMsg();

                            // For a non-outstation customer whose record says a city array is
                            // present, the chosen city, the state code and the pincode go to
                            // StateDetailsTask2. The failure message is then cleared, so a later
                            // Next takes the subscriber-consent branch.
                            if (pincodeStatus != null && pincodeStatus.equalsIgnoreCase(getResources().getString(R.string.oustation_city_array_present))) {

                                String selectedCity = citySpinner.getSelectedItem().toString();
                                String stateCode = customerRecord.getOutstation().getCposState();
                                String pinCode = customerInfo.getPinCode();

                                if (selectedCity != null && stateCode != null && pinCode != null) {

                                    new StateDetailsTask2(this, getActivity(), stateCode, selectedCity, pinCode).execute();

                                    customerRecord.getOutstation().setOutstationFailureMsg("");
                                } else {
                                    nextInProgress = false;
                                }
                            } else {
                                nextInProgress = false;

                                goToSubscriberConsent();
                            }
                        } else {
                            nextInProgress = false;
                        }
                    } else {
                        nextInProgress = false;
                    }
                }
                break;
            case R.id.ib_pencil_edit_dob:

                // The date picker opens on today's date.
                Calendar calnder = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener,
                        calnder.get(Calendar.YEAR), calnder.get(Calendar.MONTH),
                        calnder.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in a fixed order, and the first failure shows a message and returns false. When
     * the outstation section is visible, its result is final, so the PAN and email format checks
     * below are reached only on the non-outstation path.
     */
    private boolean validateForm() {

        boolean canProceed = false;
        // "-" is the value populateCustomerDetails sets for an unknown gender, so that case counts
        // as no title chosen.
        if (honorificValue.getText().toString().equals("") || honorificValue.getText().toString().equalsIgnoreCase("-")) {

            showToast(getResources().getString(R.string.pls_select_the_tittle));

        } else if (mobileConnectionsField.getText().toString().equals("") || mobileConnectionsField.getText().toString().equalsIgnoreCase("-")) {

            showToast(getResources().getString(R.string.pls_enter_no_of_connections));

        } else if (mobileConnectionsField.getText().toString().equals("9")) {

            showToast(getResources().getString(R.string.number_of_connections_validation));

        } else if (careOfFatherLayout.getVisibility() == View.VISIBLE
                && careOfEdit.getText().toString().trim().equals("")) {
            showToast(getResources().getString(R.string.pls_enter_father_or_husband_name));
        } else if (careOfFirstNameLayout.getVisibility() == View.VISIBLE
                && careOfLastNameLayout.getVisibility() == View.VISIBLE
                && !validateCareOfName()) {
            return canProceed;
        } else if (!(indianNationalityRadio.isChecked() || otherNationalityRadio.isChecked())) {

            showToast(getResources().getString(R.string.pls_select_nationality));

        } else if (otherNationalityRadio.isChecked()) {

            showToast(getResources().getString(R.string.cannot_select_other));

        } else if (!summaryTermsCheck.isChecked()) {

            showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));

        } else if (outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag.equalsIgnoreCase("Y") && (mnpOutstationLayout != null && mnpOutstationLayout.getVisibility() == View.VISIBLE)) {
            canProceed = validateOutstation();
        } else if (!mnpTermsCheck.isChecked()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
        } else if (!panField.getText().toString().trim().equals("") &&
                !panField.getText().toString().trim().matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")) {
            panField.requestFocus();
            Toast.makeText(appContext, "Invalid Pan Number", Toast.LENGTH_SHORT).show();
        } else if (!emailField.getText().toString().trim().equals("") &&
                !emailField.getText().toString().trim().matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
            emailField.requestFocus();
            Toast.makeText(appContext, "Invalid email address", Toast.LENGTH_SHORT).show();
        } else {
            canProceed = true;
        }

        return canProceed;
    }

    /**
     * Runs the NameValidator checks in order and stops at the first that fails. On success it
     * joins first and last name with a space into fullNameBuilder, which saveCustomerForm later
     * saves. For example, a 60-character first name and a 45-character last name give 106
     * characters, which is over 100 and rejected.
     */
    private boolean validateCareOfName() {
        boolean isValidCustomer = false;

        if (NameValidator.validateNoiseString(appContext, careOfFirstNameField, fatherLabel, firstNameLabel)
                && NameValidator.validateConsonantRun(appContext, careOfFirstNameField, fatherLabel, firstNameLabel)
                && NameValidator.validateNoiseString(appContext, careOfLastNameField, fatherLabel,lastNameLabel)
                && NameValidator.validateNameLengths(appContext, careOfFirstNameField, careOfLastNameField, fatherLabel)
                && NameValidator.validateVowelsAndConsonants(appContext, careOfFirstNameField, careOfLastNameField, fatherLabel)) {

            fullNameBuilder = new StringBuilder();
            fullNameBuilder.append(careOfFirstNameField.getText().toString().trim());
            fullNameBuilder.append(" " + careOfLastNameField.getText().toString().trim());

            if (fullNameBuilder.length() > 100) {
                careOfFirstNameField.requestFocus();
                Toast.makeText(appContext, "Father/Husband First name + Last name cannot be greater than 99",
                        Toast.LENGTH_SHORT).show();
            } else {
                isValidCustomer = true;
            }
        }

        return isValidCustomer;
    }

    /**
     * Checks the local address, then the reference details, then the three declaration boxes. All
     * three boxes show the same declaration message when unchecked.
     */
    private boolean validateOutstation() {
        boolean session = false;

        if (validateLocalAddress() && validateReferenceDetails()) {
            if (!teleVerfCheck.isChecked()) {

                showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));

            } else if (!bioAuthTreatedCheck.isChecked()) {

                showToast(getResources()
                        .getString(R.string.kindly_agree_to_underline_declaration));

            } else if (!mnpTermsCheck.isChecked()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
            } else {
                session = true;
            }
        }

        return session;
    }

    /**
     * Each required local field must be non-blank after trimming, checked in the order shown. The
     * state spinner is checked only while it is visible. The pincode must also be one of the
     * loaded pincodes.
     */
    private boolean validateLocalAddress() {
        boolean isCustomer = false;

        // Local address fields
        if (localCareOfField.getText() != null && localCareOfField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_care_of));
        } else if (localHouseField.getText() != null && localHouseField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_house_no));
        } else if (localAddressField.getText() != null && localAddressField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_address_or_village));
        } else if (localStreetField.getText() != null && localStreetField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_street));
        } else if (localTehsilField.getText() != null && localTehsilField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_locality_tehsil_no));
        } else if (localStateSpinner.getVisibility() == View.VISIBLE && (localStateSpinner.getSelectedItem() == null
                || localStateSpinner.getSelectedItem().toString().isEmpty() || localStateSpinner.getSelectedItem().equals("Select"))) {
            showToast(getResources().getString(R.string.pls_enter_local_state));
        } else if (localCityField.getText() != null && localCityField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_Local_city));
        } else if (localPincodeField.getText() != null && localPincodeField.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_local_pincode));
        } else if (!isLocalPincodeValid()) {
            showToast(getResources().getString(R.string.pls_enter_valid_local_pincode));
        } else {
            isCustomer = true;
        }

        return isCustomer;
    }

    /**
     * A reference title must be chosen first. The name checks, address, state, city and pincode
     * come next. The two contact numbers are then checked for format and for clashes with the
     * customer's, the retailer's and each other's numbers.
     */
    private boolean validateReferenceDetails() {
        boolean completed = false;
        // Reference details fields
        if (refTitleSpinner.getVisibility() == View.VISIBLE && (refTitleSpinner.getSelectedItem() == null
                || refTitleSpinner.getSelectedItem().toString().isEmpty() || refTitleSpinner.getSelectedItem().equals("Select"))) {
            showToast(getResources().getString(R.string.pls_select_title));
        } else if (validateLocalRefName()) {
            if (refAddressField.getText() != null && refAddressField.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_ref_addr));
            } else if (refStateSpinner.getVisibility() == View.VISIBLE && (refStateSpinner.getSelectedItem() == null
                    || refStateSpinner.getSelectedItem().toString().isEmpty() || refStateSpinner.getSelectedItem().equals("Select"))) {
                showToast(getResources().getString(R.string.pls_enter_ref_state));
            } else if (refCityField.getText() != null && refCityField.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_ref_city));
            } else if (refPincodeField.getText() != null && refPincodeField.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_ref_pincode));
            } else if (!isRefPincodeValid()) {
                showToast(getResources().getString(R.string.pls_enter_valid_ref_pincode));
            } else if (localRefMobileField.getText() != null && localRefMobileField.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_Mobile_landline_of_local_reference));
            } else if (!AadhaarValidator.isValidMobileNumber(localRefMobileField.getText().toString())) {
                showToast(getResources().getString(R.string.pls_enter_valid_Mobile_landline_of_local_reference));
            } else if (isLocalRefSameAsCustomer(localRefMobileField.getText().toString())) {
                showToast(getResources().getString(R.string.customer_no_cant_b_same_as_local_ref_no));
            } else if (retailerMobileField.getText() != null && retailerMobileField.getText().toString().trim().isEmpty()) {
                showToast(getResources().getString(R.string.pls_enter_mobile_landline_used_by_retailer));
            } else if (!AadhaarValidator.isValidMobileNumber(retailerMobileField.getText().toString())) {
                showToast(getResources().getString(R.string.pls_enter_valid_mobile_landline_used_by_retailer));
            } else if (isRetailerSameAsCustomer(retailerMobileField.getText().toString())) {
                showToast(getResources().getString(R.string.customer_no_cant_b_same_as_retailer_no));
            } else if (isRetailerMobileSameAsLocalRef()) {
                showToast(getResources().getString(R.string.ret_no_n_local_ref_no_cannot_b_same));
            } else if (isSameAsRetailerEtop(localRefMobileField.getText().toString())) {
                showToast(getResources().getString(R.string.local_ref_cant_b_same_as_retailer_no));
            } else {
                completed = true;
            }
        }

        return completed;
    }

    /**
     * After the NameValidator checks, it joins first, last and middle name with single spaces. For
     * example, 20 + 1 + 20 + 1 + 0 characters is 42, within the 45 limit. It then rejects a first
     * name found inside the customer name without regard to case, so "ravi" fails against "Ravi
     * Kumar".
     */
    private boolean validateLocalRefName() {

        boolean isValidLocalRefName = false;

        if (NameValidator.validateNoiseString(appContext, localRefFirstName, localRefLabel, firstNameLabel)
                && NameValidator.validateConsonantRun(appContext, localRefFirstName, localRefLabel, firstNameLabel)
                && NameValidator.validateNoiseString(appContext, localRefLastName, localRefLabel, lastNameLabel)
                && NameValidator.validateNameLengths(appContext, localRefFirstName, localRefLastName, localRefLabel)
                && NameValidator.validateVowelsAndConsonants(appContext, localRefFirstName, localRefLastName, localRefLabel)) {
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(localRefFirstName.getText().toString().trim());
            nameBuilder.append(" " + localRefLastName.getText().toString().trim());
            nameBuilder.append(" " + localRefMidName.getText().toString().trim());

            if (nameBuilder.length() > 45) {
                localRefFirstName.requestFocus();
                Toast.makeText(appContext, "Local Ref name cannot be greater than 43", Toast.LENGTH_LONG).show();
            } else if (!retailerNameField.getText().toString().trim().isEmpty() && retailerNameField.getText().toString().toLowerCase().trim().contains(localRefFirstName.getText().toString().toLowerCase().trim())) {
                localRefFirstName.requestFocus();
                Toast.makeText(appContext, localRefLabel + " " + firstNameLabel + " should not same with Customers name.",
                        Toast.LENGTH_SHORT).show();
            } else {
                isValidLocalRefName = true;
            }
        }

        return isValidLocalRefName;
    }

    /**
     * Compares the trimmed number with the new connection's mobile number. A missing or empty
     * mobile number never counts as the same.
     */
    private boolean isLocalRefSameAsCustomer(String local_ref_number) {
        String retailerEtopNo = customerRecord.getNewConnectionDetails().getMobileNumber();
        if (retailerEtopNo != null && !retailerEtopNo.isEmpty() && retailerEtopNo.trim().equals(local_ref_number.trim()))
            return true;
        else
            return false;

    }

    private boolean isRetailerSameAsCustomer(String retailerNo) {
        String retailerEtopNo = customerRecord.getNewConnectionDetails().getMobileNumber();
        if (retailerEtopNo != null && !retailerEtopNo.isEmpty() && retailerEtopNo.trim().equals(retailerNo.trim()))
            return true;
        else
            return false;
    }

    private boolean isRetailerMobileSameAsLocalRef() {

        return localRefMobileField.getText().toString().trim().equals(retailerMobileField.getText().toString().trim());

    }

    /**
     * A missing stored retailer number never matches.
     */
    private boolean isSameAsRetailerEtop(String local_referenceNo) {

        String retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");


        if (retailerEtopNo != null && local_referenceNo.trim().equals(retailerEtopNo.trim()))

            return true;

        else

            return false;
    }

    /**
     * Valid only when the trimmed entry exactly equals a trimmed item of the pincode list loaded
     * for the chosen city. A null list gives false.
     */
    private boolean isLocalPincodeValid() {

        boolean status = false;

        String enteredPincode = localPincodeField.getText().toString().trim();

        if(localPincodeList != null && enteredPincode != null)
        {
            for (int i = 0; i < localPincodeList.size(); i++) {

                String pincode = (localPincodeList.get(i));

                if(pincode != null && pincode.trim().equals(enteredPincode.trim())) {
                    return true;
                }
            }
        }

        return status;
    }

    private boolean isRefPincodeValid() {

        boolean status = false;

        // Same exact-match rule as isLocalPincodeValid, applied to the reference pincode list.
        String enteredPincode = refPincodeField.getText().toString().trim();

        if(refPincodeList != null && enteredPincode != null)
        {
            for (int i = 0; i < refPincodeList.size(); i++) {

                String pincode = (refPincodeList.get(i));

                if(pincode != null && pincode.trim().equals(enteredPincode.trim())) {
                    return true;
                }
            }
        }

        return status;
    }

    /**
     * Writes the validated form into customerRecord: profile fields, retailer and session values
     * from secure preferences, location, and a timestamp. It then adds or removes the optional
     * fields according to circlePIChanges, and strips internal display-only keys from the request
     * maps.
     */
    private void saveCustomerForm() {
        double latitude = 0;
        double longitude = 0;

        GPSTracker _gpsTracker = new GPSTracker(getActivity());

        // Without a location fix, both coordinates stay 0, which are saved as "0.0".
        if (_gpsTracker.canGetLocation()) {
            latitude = _gpsTracker.getLatitude();
            longitude = _gpsTracker.getLongitude();
        }

        if (customerRecord != null) {
            //to save Marital status
            CustomerProfile _customerProfile = customerRecord.getNewConnectionDetails().getSubDetails();
            _customerProfile.setMaritalStatus(maritalStatusSpinner.getSelectedItem().toString());

            // The father name comes from the read-only care-of field when that layout is visible.
            // Otherwise it comes from fullNameBuilder, which exists only after validateCareOfName
            // has passed.
            if (careOfFatherLayout.getVisibility() == View.VISIBLE) {
                _customerProfile.setFatherName(careOfEdit.getText().toString().trim());
            } else if (careOfFirstNameLayout.getVisibility() == View.VISIBLE) {
                _customerProfile.setFatherName(fullNameBuilder.toString().trim());
            }

            // An empty connection count is saved as "0".
            if (mobileConnectionsField.getText().toString().isEmpty()) {
                _customerProfile.setNoOfConnections("0");
            } else {
                _customerProfile.setNoOfConnections(mobileConnectionsField.getText().toString());
            }

            if (!alternateContactField.getText().toString().trim().isEmpty()) {
                _customerProfile.setAlternateNumber(alternateContactField.getText().toString());
            } else {
                _customerProfile.setAlternateNumber("");
            }
            _customerProfile.setTitle(honorificValue.getText().toString());
            _customerProfile.setDob(dobValue);

            // The retailer reference number is derived by OfferUtil from the new connection's
            // mobile number.
            String retailerReferenceNumber = OfferUtil.generateRetailerRefNo(customerRecord.getNewConnectionDetails().getMobileNumber());
            String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            String retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
            String transactionId = SecurePreferenceHelper.getSecureString(getActivity(), "transactionId");

            customerRecord.setCircleCode(circleCode);
            customerRecord.setRetailerEtopNo(retailerEtopNo);
            customerRecord.setRetailerCode(retailerCode);
            customerRecord.setMobileTransId(transactionId);

            customerRecord.getNewConnectionDetails().setRetailerRefNo(retailerReferenceNumber);

            customerRecord.setLatitude("" + latitude);
            customerRecord.setLongitude("" + longitude);
            // The subscription date is the current epoch time in milliseconds, stored as a string.
            customerRecord.setSubscriptionDate("" + System.currentTimeMillis());

            customerRecord.setEmail(emailField.getText().toString().trim());

            if (tariffPlan != null) {
                customerRecord.setTarriffPlan(tariffPlan);
            }
            if (foreignProfOfSub != null) {
                // The "Select" placeholder is saved as an empty profession.
                if(professionSpinner.getSelectedItem().toString().equals("Select")){
                    customerRecord.setProfOfSubscriber("");
                }
                else{
                    customerRecord.setProfOfSubscriber(professionSpinner.getSelectedItem().toString());
                }
            }
            customerRecord.setVas(vasText.getText().toString());
            customerRecord.setPanNumber(panField.getText().toString());

            // These optional values were already set above. Without circlePIChanges their keys are
            // removed from the request map again, so the values set above are removed.
            if(activationFacade.hasValue("circlePIChanges")){
                customerRecord.setEmail(emailField.getText().toString().trim());
                if (tariffPlan != null) {
                    customerRecord.setTarriffPlan(tariffPlan);
                }
                if (foreignProfOfSub != null) {
                    if(professionSpinner.getSelectedItem().toString().equals("Select")){
                        customerRecord.setProfOfSubscriber("");
                    }
                    else{
                        customerRecord.setProfOfSubscriber(professionSpinner.getSelectedItem().toString());
                    }
                }
                customerRecord.setVas(vasText.getText().toString());
                customerRecord.setPanNumber(panField.getText().toString());
            }
            else {
                customerRecord.getRequest().remove("profOfSubscriber");
                customerRecord.getRequest().remove("tarriffPlan");
                customerRecord.getRequest().remove("vas");
                customerRecord.getRequest().remove("panNumber");
                customerRecord.getRequest().remove("email");
            }
            // Display-only or lookup data is removed from the sub-details and outstation request
            // maps after saving, such as the address, ackId, the city and state arrays, and the
            // failure message.
            customerRecord.getNewConnectionDetails().getSubDetails().getRequest().remove("address");
            customerRecord.getNewConnectionDetails().getSubDetails().getRequest().remove("ackId");
            customerRecord.getNewConnectionDetails().getSubDetails().getRequest().remove("dbCity");
            customerRecord.getOutstation().getRequest().remove("stateHashMap");
            customerRecord.getOutstation().getRequest().remove("outstationFailureMsg");
            customerRecord.getOutstation().getRequest().remove("cposState");
        }

    }

    /**
     * Only the outstation path calls this, after saveCustomerForm. It also sets the record's
     * outstation flag to "Y".
     */
    private void saveOutstationForm() {
        if (customerRecord != null) {
            customerRecord.getOutstation().setLocalCareOf(localCareOfField.getText().toString().trim());
            customerRecord.getOutstation().setLocalStreet(localStreetField.getText().toString().trim());
            customerRecord.getOutstation().setLocalHouse(localHouseField.getText().toString().trim());
            customerRecord.getOutstation().setLocalLocality(localTehsilField.getText().toString().trim());
            customerRecord.getOutstation().setLocalVillage(localAddressField.getText().toString().trim());

            customerRecord.getOutstation().setLocalCity(localCityField.getText().toString().trim());
            customerRecord.getOutstation().setLocalState(localStateSpinner.getSelectedItem().toString());
            customerRecord.getOutstation().setLocalPincode(localPincodeField.getText().toString().trim());

            // The saved name runs first, middle, last. An empty middle name leaves two spaces, as
            // in "Asha  Rao". validateLocalRefName joins the parts in a different order only to
            // check the length.
            String localRefName = localRefFirstName.getText().toString().trim() + " " + localRefMidName.getText().toString().trim() + " " + localRefLastName.getText().toString().trim();


            customerRecord.getOutstation().setRefName(localRefName);
            customerRecord.getOutstation().setPosRefName(localRefName);

            // The record is marked outstation here as well, whatever value it held before.
            customerRecord.setIsOutstation("Y");

            customerRecord.getOutstation().setRefContactNo(localRefMobileField.getText().toString().trim());
            customerRecord.getOutstation().setRetContactNo(retailerMobileField.getText().toString().trim());
            customerRecord.getOutstation().setRefCity(refCityField.getText().toString().trim());
            customerRecord.getOutstation().setRefState(refStateSpinner.getSelectedItem().toString());
            customerRecord.getOutstation().setRefPincode(refPincodeField.getText().toString().trim());

            customerRecord.getOutstation().setRefTitle(refTitleSpinner.getSelectedItem().toString());
            customerRecord.getOutstation().setRefAddr(refAddressField.getText().toString().trim());
        }
    }

    /**
     * Shows a selection dialog with the loaded cities or pincodes for the given type.
     *
     * @param cityType Type of list to show (local or ref city, local or ref pincode)
     */
    final void showLocationPicker(String cityType) {
        if (cityType.equalsIgnoreCase("LOCAL_CITY")) {
            if (localCityPincodeMap != null && !localCityPincodeMap.isEmpty()) {
                ArrayList<String> localCityList = new ArrayList<>(localCityPincodeMap.keySet());

                if (localCityList != null && !localCityList.isEmpty()) {
                    localPincodeField.setText("");
                    selectionDialog = new ListSelectionDialog(getActivity(), localCityList, "localCity");
                    selectionDialog.show();
                    selectionDialog.setCancelable(false);
                }
            }
        } else if (cityType.equalsIgnoreCase("REF_CITY")) {
            if (refCityPincodeMap != null && !refCityPincodeMap.isEmpty()) {
                ArrayList<String> refCityList = new ArrayList<>(refCityPincodeMap.keySet());
                if (refCityList != null && !refCityList.isEmpty()) {
                    refPincodeField.setText("");
                    selectionDialog = new ListSelectionDialog(getActivity(), refCityList, "refCity");
                    selectionDialog.show();
                    selectionDialog.setCancelable(false);
                }
            }
        } else if (cityType.equalsIgnoreCase("LOCAL_PINCODE") ) {
            if (localPincodeList != null && !localPincodeList.isEmpty()) {
                selectionDialog = new ListSelectionDialog(getActivity(), localPincodeList, "localPincode", localPincodeField);
                selectionDialog.show();
                InputMethodManager inputmanager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                selectionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                selectionDialog.setCancelable(false);
            }
        } else if (cityType.equalsIgnoreCase("REF_PINCODE")) {
            if (refPincodeList != null && !refPincodeList.isEmpty()) {
                selectionDialog = new ListSelectionDialog(getActivity(), refPincodeList, "refPincode", refPincodeField);

                selectionDialog.show();
                InputMethodManager inputmanager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                selectionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                selectionDialog.setCancelable(false);
            }
        }
    }

    /**
     * Only slot 0 of the button array is filled. The cancel-transaction message gets both buttons,
     * and any other message gets OK only. CancelTransactionCallback receives the message and the
     * go-back flag to handle the press. Any exception while building the dialog is logged and the
     * dialog is not shown.
     */
    void showConfirmDialog(String message, boolean goBackToPrevious) {
        try {
            DialogButton[] _dialogButton = new DialogButton[2];

            if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
                _dialogButton[0] = DialogButton.BOTH;
            } else {
                _dialogButton[0] = DialogButton.OK;
            }

            CancelTransactionCallback _alertCallback = new CancelTransactionCallback(MnpCifSubmissionFragment.this,
                    message, goBackToPrevious);

            CustomAlertDialog _alertDialog = new CustomAlertDialog(getActivity(), "", message,
                    _alertCallback, _dialogButton);

            _alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Saves the customer and outstation data before the screen changes. It then replaces this
     * fragment with BiometricConsentFragment under the back-stack tag, so Back returns here.
     */
    private void goToRetailerConsent() {
        saveCustomerForm();
        saveOutstationForm();

        ((ActivityMainMNP) getActivity()).updateStepIndicator(5);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout_main_container, new BiometricConsentFragment()).addToBackStack(backStackTag);
        transaction.commit();
        getActivity().setTitle(getResources().getString(R.string.retailer_consent_screen_title));
    }

    /**
     * The non-outstation route saves only the customer form before opening
     * SubscriberConsentFragment.
     */
    final void goToSubscriberConsent() {
        saveCustomerForm();

        ((ActivityMainMNP) getActivity()).updateStepIndicator(5);

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.framelayout_main_container, new SubscriberConsentFragment())
                .addToBackStack(backStackTag);
        transaction.commit();
        getActivity().setTitle(getResources().getString(R.string.activation_subscriber_consent));
    }


    /**
     * Hides the keyboard for the focused view and returns true, which consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Shared by the city, state and reference title spinners. For a customer who is not
     * outstation, each selection from any of them first copies the city spinner's current item
     * into customerInfo when cityList has entries. The switch then handles the spinner that fired.
     */
    @Override
    public void onItemSelected(AdapterView<?> av, View view, int item, long itemId) {

        citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
        String range = customerRecord.getIsOutstation();

        if (range == null || range.isEmpty() || !range.equalsIgnoreCase("Y")) {
            if (!cityList.isEmpty()) {
                customerInfo.setCity(citySpinner.getSelectedItem().toString());
            }
        }

        switch (((Spinner) av).getId()) {
            case R.id.spinr_ref_title:
                String refName = refTitleSpinner.getSelectedItem().toString();

                if (refName != null) {
                    if (refName.equalsIgnoreCase("Select")) {
                        refName = "";
                    }

                    String localRefName = localRefFirstName.getText().toString().trim() + " " + localRefMidName.getText().toString().trim() + " " + localRefLastName.getText().toString().trim();

                    String local_ref_mobileno = localRefMobileField.getText().toString();
                    String retailer_mobileno = retailerMobileField.getText().toString();

                    // The tele-verification text joins three string resources with the title
                    // ("Select" becomes empty), the full reference name, and both mobile numbers
                    // as they stand at the moment of selection.
                    teleVerfText = appContext.getResources().getString(R.string.tele_verif_first_string) + refName + " " + localRefName + " "
                            + appContext.getResources().getString(R.string.tele_verif_second_string) + " " + local_ref_mobileno + " "
                            + appContext.getResources().getString(R.string.tele_verif_third_string) + " " + retailer_mobileno;


                    teleVerfCheckText.setText(teleVerfText);
                }
                break;

            case R.id.spinr_local_state_ut:

               // Choosing a real state clears the city and pincode, because both belong to the
               // earlier state's lists.
               if(localStateSpinner.getVisibility() == View.VISIBLE && localStateSpinner.getSelectedItem() != null && !localStateSpinner.getSelectedItem().toString().isEmpty() ){

                   if(!localStateSpinner.getSelectedItem().equals("Select")) {

                       localCityField.setText("");
                       localPincodeField.setText("");

                   }

               }
                break;
            case R.id.spinr_ref_state_ut:

                if(refStateSpinner.getVisibility() == View.VISIBLE && refStateSpinner.getSelectedItem() != null && !refStateSpinner.getSelectedItem().toString().isEmpty() ){

                    if(!refStateSpinner.getSelectedItem().equals("Select")) {

                        refCityField.setText("");
                        refPincodeField.setText("");

                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
    }

    /**
     * Only mobileConnectionsField registers this listener. It gets a grey fill with a 2-pixel
     * stroke while focused and goes back to the panel background when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        GradientDrawable gradientBlack = new GradientDrawable();
        gradientBlack.setColor(getResources().getColor(R.color.aadhar_grey));
        gradientBlack.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        if (mobileConnectionsField.hasFocus()) {
            mobileConnectionsField.setBackgroundDrawable(gradientBlack);
        } else {
            mobileConnectionsField.setBackgroundResource(R.drawable.big_panel);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            GradientDrawable gradientSubmit = new GradientDrawable();
            gradientSubmit.setColor(getResources().getColor(R.color.submit_btn_color));
            gradientSubmit.setStroke(2, getResources().getColor(R.color.button_stroke));

            if (aadharRadio.isChecked() || mobileNumberField.getText().length() == 10) {
                nextButton.setBackgroundDrawable(gradientSubmit);

                mobileNumberField.setBackgroundResource(R.drawable.big_panel);
                mobileConnectionsField.setBackgroundResource(R.drawable.big_panel);
            }
        }
        // Returning false lets the default editor action still run after the styling.
        return false;
    }

    /**
     * These fields are bound only in initOutstationViews and stay null on the other flows. The
     * validation and saving code that reads them runs only while the outstation section is visible
     * or on the outstation route.
     */
    private EditText localCareOfField;
    private EditText localHouseField;
    private EditText localAddressField;
    private EditText localStreetField;
    private EditText localTehsilField;
    private EditText refNameField;
    private EditText refAddressField;
    EditText localRefMobileField;
    EditText retailerMobileField;

    EditText localRefFirstName;
    EditText localRefLastName;
    EditText localRefMidName;

    /**
     * Replaced by the config value in initViews. saveCustomerForm writes it into the record when
     * it is not null.
     */
    private String tariffPlan = "";

    /**
     * Gives the toast's text the same asset font as the form by changing the first child of the
     * toast's view.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        TextView tv = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(),
                "Fonts/Roboto-Regular.ttf");
        tv.setTypeface(boldFont);
        toast.show();
    }

    /**
     * Hides the keyboard for whichever view has focus, and does nothing when no view is focused.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
