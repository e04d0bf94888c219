package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomListDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.service.LocationTracker;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.activity.api.DualActivityCaller;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import org.greenrobot.eventbus.EventBus;

public class AddressDetailsFragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener,
        View.OnFocusChangeListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback,
        OnLocationReadyListener, IndexCallback {

    private ImageView localRefFirstNameVoiceBtn;
    private ImageView localRefLastNameVoiceBtn;
    private ImageView localRefAddressVoiceBtn;
    private ImageView localRefCityVoiceBtn;
    private ImageView localRefStateVoiceBtn;
    private ImageView localRefPincodeVoiceBtn;
    private ImageView localRefPhoneVoiceBtn;
    private ImageView localRefLandmarkVoiceBtn;
    String pendingLabel;
    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> cityAdapter;
    ArrayAdapter<String> areaAdapter;
    ArrayAdapter<String> blockAdapter;
    ArrayAdapter<String> countryAdapter;
    ArrayAdapter<String> professionAdapter;
    ArrayAdapter<String> titleListAdapter;
    ArrayAdapter<String> maritalAdapter;
    ArrayAdapter<String> relationAdapter;
    SearchListDialog searchListDialog;
    private TextView genderText;
    private TextView careOfText;
    private TextView pincodeText;
    private TextView stateText;
    private TextView dobField;
    CheckBox acceptCheckBox;
    private String selectedStateCode;
    private String selectedCityCode;
    private ArrayList stateNames;
    ArrayList cityNames;
    private ArrayList areaNames;
    private ArrayList localityNames;
    HashMap cityIdMap;
    private HashMap genderByLabel;
    private HashMap titleIdMap;
    Spinner genderSpinner;
    CustomSpinnerAdapter titleAdapter;
    private CustomSpinnerAdapter languageAdapter;
    private CustomSpinnerAdapter genderAdapter;
    private CustomSpinnerAdapter spinnerAdapter;
    private FragmentTransaction pendingTransaction;
    private TextView addressLabel;
    private TextView statusLabel;
    private RadioGroup cityTypeGroup;
    private EditText careOfField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText addressLine3Field;
    EditText oaPincodeField;
    EditText alternateContactField;
    EditText alternateContactField2;
    EditText billingAddressLine1Field;
    private TextView otpStatusText;
    private TextView otpVerificationText;
    private TextView paLandmarkMandatoryText;
    private TextView raLandmarkMandatoryText;
    private TextView maritalMandatoryText;
    private ImageView photoIcon;
    private ImageView imprintPreview;
    AnalyticsTracker errorReporter;
    private org.json.me.b_2 requestJson;
    EditText emailField;
    private TextView nationalityText;
    private String selectedGender;
    private String selectedTitle;
    private String selectedMaritalStatus;
    CheckBox sameAddressCheckBox;
    ArrayList<String> stateOptions;
    ArrayList<String> cityOptions;
    ArrayList<String> areaOptions;
    ArrayList<String> blockOptions;
    ArrayList<String> countryOptions;
    ArrayList<String> professionOptions;
    private ArrayList<String> languageOptions;
    private ArrayList<String> localityOptions;
    private ArrayList<String> pincodeOptions;
    CustomSpinnerAdapter localRefAdapter;
    HashMap<String, String> stateIdMap;
    HashMap<String, String> cityCodeMap;
    HashMap<String, String> areaIdMap;
    HashMap<String, String> blockIdMap;
    HashMap<String, String> countryIdMap;
    HashMap<String, String> professionIdMap;
    HashMap<String, String> titleCodeMap;
    HashMap<String, String> genderCodeMap;
    HashMap<String, String> maritalCodeMap;
    HashMap<String, String> relationCodeMap;
    HashMap<String, String> languageIdMap;
    HashMap<String, String> officialStateIds;
    EditText billingAddressLine2Field;
    EditText billingAddressLine3Field;
    private EditText firstNameField;
    private EditText lastNameField;
    Spinner permanentCitySpinner;
    Spinner oaCountrySpinner;
    private Spinner maritalSpinner;
    EditText permanentStateField;
    EditText permanentCityField;
    EditText oaCountryField;
    EditText localRefStateField;
    EditText localRefCityField;
    EditText localRefPincodeField;
    EditText localRefFirstNameField;
    EditText localRefLastNameField;
    EditText localRefPhoneField;
    EditText localRefPosNumberField;
    EditText oaStateField;
    private EditText middleNameField;
    private EditText alternateNoInput;
    private EditText connectionsCountField;
    private EditText extraInput;
    ArrayList<String> titleOptions;
    ArrayList<String> genderOptions;
    ArrayList<String> maritalOptions;
    ArrayList<String> relationOptions;
    CheckBox copyPoiCheck;
    String defaultLabel;
    String defaultValue;
    KycService configStore;
    private ArrayList<String> contactNumbers;
    private Spinner relationSpinner;
    Spinner titleSpinner;
    private Spinner professionSpinner;
    LinearLayout copyAddressTextLayout;
    private LinearLayout professionLayout;
    private LinearLayout outstationLayout;
    CheckBox cbOutstation;
    CheckBox cbResidential;
    private EditText localRefLine1Field;
    private EditText localRefLine2Field;
    private EditText localRefLandmarkField;
    EditText oaCityField;
    EditText oaAreaField;
    EditText oaLandmarkField;
    EditText oaHouseNumberField;
    private RadioGroup addressTypeGroup;
    private LinearLayout oaAddressLayout;
    private LinearLayout raAddressLayout;
    private RelativeLayout dobLayout;
    private String selectedAddressType;
    LinearLayout localRefLayout;
    EditText dateOfCallField;
    EditText timeOfCallField;
    private EditText localRefMiddleNameField;
    EditText permLine1Field;
    EditText permLine2Field;
    EditText permLine3Field;
    private EditText localRefContactField;
    EditText permPincodeField;
    private EditText employeeNumberField;
    private EditText houseNumberField;
    private EditText localityField;
    private EditText addressField;
    private Button calendarButton;
    private Button cancelButton;
    private LinearLayout careOfFirstNameLayout;
    private LinearLayout addressDetailsLayout;
    private LinearLayout careOfFatherLayout;
    TextView copyAddressText;
    CheckBox cbLocalRef;
    private CheckBox consentCheckBox;
    private CheckBox declarationCheckBox;
    private ProcessingDialog dialogView;
    private LocationTracker locationTracker;
    private SessionTimer addressResolver;
    HashMap<String, String> documentTypeMap;
    ArrayList<String> documentTypes;
    private String documentType;
    private String documentNumber;
    private ImageView addressPhotoView;
    private ImageView idBackImage;
    private ImageView addressBackImage;
    private ImageView addressFrontImage;
    private TextView poiPreviewText1;
    private TextView poiPreviewText2;
    private TextView poaPreviewText1;
    DualActivityCaller postpaidNonEkycFacade;
    private String imagePath;
    private ImageView bottomImageView;
    Communicable networkRequest;
    DatePickerDialog datePicker;
    private LinearLayout outstationVerifLayout;
    private CheckBox outstationVerifCheck;
    private LinearLayout outstationVerifCheckLayout;
    private CheckBox otpEnterCheck;
    private CheckBox simReceivedCheck;
    private CheckBox termsCheck;
    private TextView dialogMessageView;
    LinearLayout billingAddressLayout;
    TextView otpTimerText;
    TextView resendOtpText;
    String otpId;
    CountDownTimer countDownTimer;
    EditText inputEditText;
    Button verifyOtpButton;
    FormRequestService prepaidNonEkycFacade;
    private TextView tvCustomerConsentFormLbl1;
    private TextView tvCustomerConsentFormLbl2;
    private View separatorView;
    private LinearLayout consentLayout;
    private CheckBox posPhotoCheck;
    private boolean photoEnabled;
    private boolean isSubmitted;
    private TextView poaPreviewText2;
    private Bitmap authorizedBitmap;
    private Bitmap firstBitmap;
    private Bitmap backBitmap;
    private Bitmap addressBackBitmap;
    private int selectedImageType;
    LinearLayout otpLayout;
    private LinearLayout teleLayout;
    private CheckBox teleVerifiedCheck;
    boolean isOtpVerified;
    private ArrayList<String> contentList;
    private CustomListDialog listDialog;
    private TextView paCountryText;
    private TextView raCountryText;
    private TextView billingLabel;
    private TextView addressTypeLabel;
    private ArrayAdapter mobileSpinnerAdapter;
    private RadioButton otpRadio;
    RadioButton telephonicRadio;
    private LinearLayout paCountryLayout;
    private LinearLayout raCountryLayout;
    TextView localRefAddressLabel;
    LinearLayout customerTypeLayout;
    private ImageView firstNameVoiceBtn;
    private ImageView middleNameVoiceBtn;
    private ImageView lastNameVoiceBtn;
    private ImageView addressOutVoiceBtn;
    private ImageView blockNoOutVoiceBtn;
    private ImageView areaOutVoiceBtn;
    private ImageView landmarkVoiceBtn;
    private ImageView cityVoiceBtn;
    private ImageView stateVoiceBtn;
    private ImageView backImageView2;
    private ImageView pincodeVoiceBtn;
    private ImageView emailVoiceBtn;
    private ImageView alternateNoVoiceBtn;
    private ImageView careOfLastNameVoiceBtn;
    String logTag = "PostpaidNonEkycSubmitCAFBusinessLogic";
    FlexiPackServiceFacade cafFacade = null;
    // PAN number format
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    String circleCode = "";
    private String selectedState = "";
    String selectedCity = "";
    String selectedArea = "";
    private String selectedPincode = "";
    private String firstNameValue = "";
    private String lastNameValue = "";
    private String fatherNameValue = "";
    private String middleNameValue = "";
    FlexiPackServiceFacade cafFacadeSecondary = null;
    String circleValue = "";
    String selectedCountry = "";
    boolean isAddressCopied = false;
    private boolean fieldsEnabled = false;
    private String selectedProfession = "";
    String selectedLanguage = "";
    private String selectedRelation = "";
    private String customerType = "";
    private String careOfPrefix = "Father/Husband's";
    private String localRefPrefix = "Local Ref";
    private String firstNameLabel = "First Name";
    private String lastNameLabel = "Last Name";
    String outstationFlag = "N";
    boolean isLocalRefRequired = false;
    private String altMobileNumber = "";
    private String altEmail = "";
    Calendar calendar = Calendar.getInstance();
    private String dateOfCall = "";
    private String timeOfCall = "";
    String documentCode = "";
    private String retryLimitValue = "3";
    private String defaultCountValue = "1";
    private String maxLengthValue = "255";
    private String overLengthValue = "256";
    private Boolean firstLoad = true;
    private String latitude = "";
    private String longitude = "";
    private String locationAddress = "";
    private float accuracy = 0.0F;
    private int locationRetryCount = 0;
    private int accuracyWarningLimit = 0;
    private boolean allowCityFetch = true;
    private boolean allowStateFetch = true;
    private int cityChangeCount = 0;
    int stateChangeCount = 0;
    String houseValue = "";
    String streetValue = "";
    String landmarkValue = "";
    String localityValue = "";
    boolean isPoiCaptured = false;
    boolean isPoaCaptured = false;
    boolean isPhotoCaptured = false;
    boolean isSignatureCaptured = false;
    String otpValue = "";
    Timer pollTimer = new Timer();
    private long lastTapTime = 0L;
    boolean isOtpSent = false;
    Timer debounceTimer = new Timer();
    private String connectionType = "";
    private String uploadStatus = "";
    private View rootView;
    Activity activity;
    private Fragment fragment;
    private PostpaidCafFormHandler fragmentListener;

    public AddressDetailsFragment(Activity activity, final Fragment fragment, View rootView, PostpaidCafFormHandler fragmentListener) {
        this.rootView = rootView;
        this.activity = activity;
        this.fragment = fragment;
        this.fragmentListener = fragmentListener;
        initServices();
        bindVoiceButtons(rootView);
        initViews();
        EventBus.getDefault().register(this);
    }

    public void setFragment(SimexFragment fragment2) {
        this.fragment = fragment2;
    }

    private void initServices() {
        accuracyWarningLimit = SecurePreferenceHelper.getSecureInt(activity, "locPopUpCount");
        errorReporter = AnalyticsTracker.getInstance(activity);
        if (cafFacade == null) {
            cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService("SER_CAF_FACADE");
        }
        if (cafFacadeSecondary == null) {
            cafFacadeSecondary = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService("SER_CAF_FACADE");
        }

        if (configStore == null) {
            configStore = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");
        }

        if (postpaidNonEkycFacade == null) {
            postpaidNonEkycFacade = (DualActivityCaller) PostpaidServiceLocator.getInstance(activity).getService("SER_POSTPAID_NONEKYC_FACADE");
        }
        circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        circleValue = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

        networkRequest = new CommunicationClient(activity);
        networkRequest.setDebug(false);
        networkRequest.setEncrypted(true);
        networkRequest.setAllowInvalidHostName(true);
        networkRequest.setUseCustomSocket(true);
        networkRequest.setUrl(AppApplication.certificateFiles);
        networkRequest.setCompressed(true);

        if (activity instanceof PostpaidNeoActivity) {
            firstLoad = ((PostpaidNeoActivity) activity).checkDailySync();
        } else if (activity instanceof PostpaidNeoNonEkycActivity) {
            firstLoad = ((PostpaidNeoNonEkycActivity) activity).checkDailySync();
        }

        if (!(activity instanceof PostpaidNeoNonEkycActivity)) {
            connectionType = activity.getIntent().getStringExtra("from");
        }

        addressResolver = SessionTimer.getInstance();
        contentList = new ArrayList<>();
        contentList.add(".xmlversion.encodingUTFPrintLetterBarcodeD");
        contentList.add("xml version10 encodingUTF-8PrintLetterBarcodeData");
        if (prepaidNonEkycFacade == null) {
            prepaidNonEkycFacade = (FormRequestService) ServiceLocator.getInstance(activity).getService("SER_PREPAID_NON_EKY_FACDE");
        }
        photoEnabled = configStore.hasValue("posPhotoEnabledCircles");
    }

    // Strips the label and separators from the value, shows it as the locked care-of name
    private void fillFixedField(String fixedValue, String fullValue) {
        String filtered = fullValue.replaceAll("(?i)" + fixedValue, "");
        if (filtered.contains(":")) {
            filtered = filtered.replace(":", "");
        }
        if (filtered.contains(",")) {
            filtered = filtered.replace(",", "");
        }
        final String cleanedValue = filtered;
        careOfField.setText(cleanedValue);
        careOfField.setEnabled(false);
        backImageView2.setClickable(false);

        if (careOfField.getText().toString().isEmpty()) {
            careOfFatherLayout.setVisibility(View.GONE);
            careOfFirstNameLayout.setVisibility(View.VISIBLE);
            addressDetailsLayout.setVisibility(View.VISIBLE);
        }
    }
}
