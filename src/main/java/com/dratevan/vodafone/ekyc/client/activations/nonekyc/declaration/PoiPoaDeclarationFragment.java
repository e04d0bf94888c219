package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.ActivationData;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentData;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import io.fabric.sdk.android.Fabric;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.InputFilter;
import android.util.Log;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import java.util.Arrays;
import org.json.me.JSONArray;
import org.json.me.JSONException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Toast;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.DatePickerDialog;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.dratevan.vodafone.ekyc.client.common.view.BarcodeXmlParser;
import com.dratevan.vodafone.ekyc.client.common.view.InputSafetyFilter;
import com.dratevan.vodafone.ekyc.client.common.view.QpdbParser;
import com.dratevan.vodafone.ekyc.client.common.view.TrimmedStrings;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import org.xmlpull.v1.XmlPullParserException;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.util.Base64;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.common.util.NoiseValidator;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.ImagePreviewDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import org.json.me.JSONObject;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import android.speech.RecognizerIntent;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.util.MessageHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

/**
 * Implements every listener its views need, so taps, focus changes, spinner picks, location
 * updates and photo-index picks all land in this one object: onClick switches on the view id and
 * onActivityResult switches on the request code. Some widgets are reachable through two fields
 * found by the same id, for instance locationLayout and addressSectionLayout, so a visibility
 * change made through one is seen through the other.
 */
public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {
    /**
     * Bound to R.id.et_sate and disabled in initViews, so its text only changes in code.
     * onSpinnerItemChosen and restoreSpinnerSelection copy the chosen city model's lastUpdate into
     * it, lockAddressFields writes defaultReferenceName, and saveFormToRequest stores it as the
     * permanent-address state.
     */
    private static AutoCompleteTextView cityField;
    /**
     * These static views are what the static restoreAddressField writes into. initViews rebinds
     * them on every run, so they always refer to the views of the instance created last.
     */
    static AutoCompleteTextView localStateInput;
    static AutoCompleteTextView localRefCityInput;
    static AutoCompleteTextView localPincodeInput;
    static String lastEnteredNumberText = "";
    public static String lastEnteredNumber = "";
    EditText dateOfBirth;
    EditText panNumberInput;
    private EditText careOfFatherName;
    EditText connectionCountInput;
    private EditText addressInput;
    private EditText addressLine2;
    private EditText addressLine3;
    private EditText firstNameInput;
    private EditText middleNameInput;
    private EditText lastNameInput;
    private EditText fatherFirstNameInput;
    private EditText fatherLastNameInput;
    private EditText emailInput;
    private Spinner occupationSpinner;
    private RadioButton nationalityIndian;
    private RadioButton nationalityOther;
    private Button nextButton;
    private Spinner statusSpinner;
    private Spinner maritalStatusSpinner;
    private Spinner titleSpinner;
    Context context;
    /**
     * Maps a city name in upper case to its ActivationData. currentValue becomes the permanent
     * city id and lastValue the state id in saveFormToRequest, lastUpdate is the text shown in
     * cityField, and a non-empty remark makes a city pick start fetchPincodeDetails. After
     * resetForm it holds only a placeholder entry whose five values are all empty.
     */
    HashMap<String, ActivationData> localCityDetailsMap;
    private ListSelectionDialog cityPickerDialog;
    private LinearLayout permanentAddressFieldsLayout;
    CustomerContract customerContract;
    EditText alternateContactInput;
    EditText televerifyOtpField;
    static AutoCompleteTextView refPincodeInput;
    RadioGroup form60Group;
    private TextView headerText;
    TextView resendOtpText;
    TextView mobileNoField;
    TextView televerifyTimerText;
    private TextView termsText;
    private TextView frcAmount;
    private TextView frcPlanDetails;
    private TextView marineNationalText;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioButton otherRadio;
    private EditText localReferenceName;
    private CustomSpinnerAdapter localStateAdapter;
    private CustomSpinnerAdapter refStateAdapter;
    private ArrayList<String> localStateNames;
    private ArrayList<String> localRefStateNames;
    FormRequestService formRequestService;
    AutoCompleteTextView pincode;
    static AutoCompleteTextView cityInput;
    private LinearLayout locationLayout;
    ArrayList<String> stateNames;
    ArrayList<String> cityNames;
    ArrayList<String> areaNames;
    /**
     * Reset by resetForm together with localCityDetailsMap, keeping only the same empty
     * placeholder model under the upper-cased selectspinner text.
     */
    HashMap<String, ActivationData> refCityDetailsMap;
    EditText localAddressState;
    private EditText localRefAddressInput;
    private EditText localAddressLine1;
    private EditText localAddressLine2;
    EditText localAddressCity;
    private EditText localAddressLine3;
    private LocationHelper locationHelper;
    private Spinner localStateSpinner;
    private Spinner localRefStateSpinner;
    Spinner citySpinner;
    private Spinner subscriberTypeSpinner;
    ArrayList<String> localCityNames;
    ArrayList<String> localRefCityNames;
    private ArrayList<String> professionList;
    private CustomSpinnerAdapter primaryAdapter;
    private EditText refNameField;
    private EditText localRefFirstNameInput;
    private EditText localRefMiddleNameInput;
    private EditText localRefLastNameInput;
    private EditText careOfFatherFirstNameField;
    private EditText careOfFatherLastNameField;
    private View rootView;
    private ArrayList<String> relationList;
    private RadioGroup genderGroup;
    private RadioGroup nationalityGroup;
    CheckBox copyAddressCheck;
    private CheckBox privacyCheckBox;
    private LinearLayout localAddressLayout;
    private LinearLayout localReferenceLayout;
    private LinearLayout relationshipLayout;
    private EditText hotelName;
    private EditText permanentPincode;
    private EditText permanentCity;
    private EditText permanentState;
    private EditText localRefContactInput;
    EditText portStayPermit;
    String activationCode;
    private FloatingActionButton editFab;
    private TextView declaration1Text;
    private TextView declaration2Text;
    private boolean isFrcMandatory;
    private boolean isNonMandatoryFr;
    private boolean isDkycLive;
    private BannerOfferStore offerRepository;
    /**
     * Parsed from the intent extra orderDetailResponseDTO in loadOrderDetails. It stays null when
     * that extra is absent or empty, and then no prefill happens.
     */
    private org.json.me.JSONObject orderDetailJson;
    private ImageView voiceFirstNameButton;
    private ImageView voiceMiddleNameButton;
    private ImageView voiceLastNameButton;
    private ImageView voiceAddressLine1Button;
    private ImageView voiceAddressLine2Button;
    private ImageView voiceAddressLine3Button;
    private ImageView careOfIcon;
    private ImageView voiceRaLine1Button;
    private ImageView voiceRaLine2Button;
    private ImageView voiceRaLine3Button;
    private ImageView voiceLocalRefFirstNameButton;
    private ImageView voiceLocalRefMiddleNameButton;
    private ImageView voiceLocalRefLastNameButton;
    private ImageView voiceLocalRefAddressButton;
    private ImageView voiceFatherFirstNameButton;
    private ImageView voiceFatherLastNameButton;
    CustomSpinnerAdapter subscriberTypeAdapter;
    private CustomSpinnerAdapter professionAdapter;
    private LinearLayout outstationImagesLayout;
    private LinearLayout frcPlanLayout;
    private LinearLayout backImageLayout;
    private ImageView frontPhotoView;
    private ImageView backPhotoView;
    private ImageView addressFrontImage;
    private ImageView addressBackImage;
    private TextView poiPreview1;
    private TextView poiPreview2;
    private TextView poaPreview1;
    private TextView poaPreview2;
    /**
     * Watermarked identity-proof images from request codes 111 and 112. When the consent box is
     * ticked they are also shown in the address-proof slots, and clearPhotos only resets an
     * address slot whose matching identity image exists.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap poaFrontBitmap;
    private Bitmap poaBackBitmap;
    private SessionTimer sessionTimer;
    /**
     * JPEG quality the camera screen sent with its last image (extra COMPRESSION_LEVEL, 75 when
     * absent). Every watermarked image is encoded at this value.
     */
    private int compressionLevel;
    String dobText;
    /**
     * Runs the ButtonEnableTimerTask scheduled 30,000 ms after an OTP request. onClick cancels it
     * together with resendTimer once Next passes validation.
     */
    Timer otpTimer = new Timer();
    EditText otpInput;
    Button verifyOtpButton;
    private CheckBox imageDeclarationCheck;
    private View teleVerificationView;
    /**
     * Set from the hvgOnOffCircles flag in initData. While it is false, onCreateView parses the
     * stored Aadhaar text into the form.
     */
    private boolean circleOnOffEnabled;
    private CheckBox consentCheckBox;
    private CheckBox cifTermsCheck;
    private CheckBox declarationTeleCheck;
    private CheckBox declaration2Check;
    private CheckBox declaration3Check;
    private CheckBox declaration4Check;
    private CheckBox declaration5Check;
    private CheckBox declaration6Check;
    private CheckBox declaration7Check;
    private CheckBox kycCheckBoxFive;
    private LinearLayout mnpOwnedLayout;
    private LinearLayout mnpDuesLayout;
    private FontTextView mnpOwnedTitleText;
    CommunicationClient communicationClient;
    private TextView declaration3Text;
    private ImageView poiImageButton;
    private ImageView poaImageButton;
    private ImageView customerImageButton;
    private TextView teleDeclaration;
    private TextView declaration7Text;
    private TextView addressLine3MandatorySign;
    private TextView maritalStatusMandatorySign;
    private ArrayAdapter relationAdapter;
    private AnalyticsTracker analyticsTracker;
    RadioButton otpRadio;
    RadioButton teleVerificationRadio;
    LinearLayout otpLayout;
    private LinearLayout permanentAddressLayout;
    private LinearLayout subscriberAddressLayout;
    private LinearLayout connectionsLayout;
    private LinearLayout subscriberTypeLayout;
    private LinearLayout form60Layout;
    private LinearLayout teleVerificationLayout;
    private LinearLayout emailLayout;
    private LinearLayout careOfFatherLayout;
    private LinearLayout careOfFatherLastNameLayout;
    private LinearLayout addressSectionLayout;
    TextView existingMarineText;
    TextView mobileNo;
    String cityName;
    String selectedState;
    String selectedCity;
    String selectedArea;
    Spinner localAddressCitySpinner;
    /**
     * Entries of R.array.titleList bound to titleSpinner. fillFromJson finds a title's index in
     * this list to select it, and setGenderRadio selects the fixed positions 0, 8 and 10 of the
     * same spinner.
     */
    List<String> stateOptions;
    String tag = "POIPOADeclarationFragment";
    /**
     * State name to id map read by showLocationPicker("state") and fetchCityList("CITY"). While it
     * is null or empty, the state picker does not open and the CITY lookup sends an empty state
     * id.
     */
    private HashMap<String, String> stateMap = null;
    String ageText = "";
    String occupation = "";
    String customerTitle = "";
    String customerId = "";
    String professionOfSubscriber = "";
    String fatherFirstNameValue = "";
    String fatherLastNameValue = "";
    /**
     * Created empty in initData. validateLocalAddressFields checks localStateInput against its
     * keys only once it has entries, showLocationPicker("localState") lists those keys, and
     * saveReferenceDetails reads stateIdMap only while this map is non-null.
     */
    private HashMap<String, String> cachedValues = null;
    private HashMap<String, String> localStateMap = null;
    /**
     * Reference city name to city id. A null map makes isReferenceDetailsValid require the
     * reference city to equal the local city, and a non-empty map must contain the typed reference
     * city. saveReferenceDetails stores the looked-up id as the RA city id.
     */
    HashMap<String, String> localRefCityMap = null;
    /**
     * State name to state id. loadStates fills it and keeps it across calls, so a name loaded once
     * stays available. The local and reference state spinner names come from its keys, and
     * fetchCityList and saveReferenceDetails read the ids.
     */
    private HashMap<String, String> stateIdMap = null;
    /**
     * City name to id map behind the CITY picker; the picker stays closed while this map is null
     * or empty.
     */
    HashMap<String, String> cityMap = null;
    HashMap<String, String> areaMap = null;
    private HashMap<String, String> refCityMap = null;
    /**
     * Five capital letters, four digits, then one capital letter, ten characters in all, which is
     * also the length filter set on panNumberInput. "ABCDE1234F" matches and "ABCD1234F" does not.
     * validateInput compiles the same literal.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    String selectedGender = "M";
    String nationality = "indian";
    private String alternateName = "";
    /**
     * "Y" enables the local-referee OTP requests and the reference save on Next, and keeps the
     * outstation section visible in setCaptureLayoutVisible(false). Choosing or locking a
     * permanent city sets it to "N".
     */
    String addressSameFlag = "";
    String previousValue = "";
    String mobileNumberValue = "";
    String emailValue = "";
    String relationValue = "";
    String customerTypeValue = "";
    /**
     * Coordinates as text, "" until onLocationReceived runs. validateInput accepts an empty or
     * "0.00" pair only when geotagging is not required. When geotagging is off, onActivityResult
     * replaces both with "-1" before drawing the watermark.
     */
    private String latitude = "";
    private String longitude = "";
    private String locationAvailable = "";
    private String mobileNumberText = "";
    /**
     * Base64 of the watermarked identity-proof JPEGs from codes 111 and 112. An empty front
     * payload means no identity photo has been taken, which isIdentityPhotoCaptured and
     * isReferenceDetailsValid both test.
     */
    String frontPhotoPayload = "";
    String backPhotoPayload = "";
    private String fatherHusbandLabel = "Father/Husband's";
    private String localRefLabel = "Local Ref";
    private String firstNameLabel = "First Name";
    private String lastNameLabel = "Last Name";
    /**
     * Base64 of the address-proof back image (code 114), or a copy of backPhotoPayload when the
     * consent box copies the identity images. It is saved as the second outstation POA image.
     */
    String addressImageName = "";
    String idImageName = "";
    String customerImageName = "";
    private String localRefCityName = "";
    private String localRefState = "";
    private String localRefArea = "";
    /**
     * Accuracy in metres of the last location. Values above 5000 raise the accuracy dialog while
     * accuracyWarningCount is still below accuracyWarningLimit, which initData reads from the
     * locPopUpCount setting.
     */
    private float accuracy = 0.0F;
    private int accuracyWarningCount = 0;
    private int accuracyWarningLimit = 0;
    private boolean locationRequested = false;
    String connectionsText = "";
    String rmnText = "";
    private String spNameText = "";
    boolean flagEnabled = true;
    int pendingCount = 0;
    private String pendingText = "";
    String frrPlanName = "";
    String bundleName = "";
    String frcAmountText = "";
    String voiceFlagText = "";
    private boolean noNumberSelected = false;
    boolean dropdownShowing = false;
    boolean tokenValidated = false;
    /**
     * District text from the last OCR event. When more than one city is loaded,
     * restoreSpinnerSelection selects the city whose name equals it, ignoring case.
     */
    private String ocrNationality = "";
    /**
     * True only while the outstation section is shown for a circle in
     * outStationPoiPoaImageCircles. It makes every captured image go through compressBitmap, and
     * makes isReferenceDetailsValid require both the identity and the address photo.
     */
    private boolean compressImages = false;
    /**
     * Value of the prepaidneo intent extra, read only when an order-detail extra exists. "Y" makes
     * loadOrderDetails and setCaptureLayoutVisible prefill from the order JSON, and an empty value
     * is one condition for showing the FRC plan.
     */
    private String prepaidNeoFlag = "";
    String rcRefNumberText = "";
    private long otpRemainingMillis = 0L;
    boolean otpVerified = false;
    private Timer locationTimer = new Timer();
    Timer otpResendTimer = new Timer();

    // Function:- Apply saved locale and inflate layout using LayoutInflater
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // When a language code is stored, the app resources switch to that locale before
        // inflation, so the layout takes its strings in that language. A failure is logged and the
        // current locale stays.
        try {
            if (SecurePreferenceHelper.getSecureString(getActivity(), "") != null) {
                String lang = SecurePreferenceHelper.getSecureString(getActivity(), "");
                Locale myLocale = new Locale(lang);

                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            AppLogger.error("" + e);
        }
        Fabric.with(getActivity(), new Crashlytics());
        // rootView must exist before the init calls below, because each of them finds its widgets
        // through it.
        rootView = inflater.inflate(R.layout.fragment_poipoadetails_declaration, container, false);
        // Created before initViews, which reads the FRC offers from it to fill the plan amount and
        // description.
        offerRepository = new BannerOfferStore(getActivity());

        // Order matters. initData sets context, the services and subscriberInfo, which initViews
        // reads. bindVoiceButtons binds careOfIcon and the voice icons used by the QR and
        // order-JSON prefill. maritalStatusSpinner exists only after initViews, and
        // loadOrderDetails runs last because fillFromJson touches views from every earlier step.
        initData();
        initViews(rootView);
        bindVoiceButtons(rootView);
        setupMaritalSpinner();
        bindViews();
        loadOrderDetails();

        // The stored Aadhaar text is applied only while hvgOnOffCircles is off, and only when the
        // text is non-empty.
        if (!circleOnOffEnabled) {
            String scannedBarcode = getEnterAadharText();
            if (scannedBarcode != null && !scannedBarcode.isEmpty()) {
                handleQrCodeData(scannedBarcode);
            }
        }

        // Registering here delivers any sticky DocumentData or String event already posted, so OCR
        // and QR data reach the fields as soon as the views exist. onStart skips a second
        // registration through isRegistered, and onStop unregisters.
        EventBus.getDefault().register(this);
        // Only the flag "Y", ignoring case, starts a location request; startLocationService checks
        // the same flag again.
        if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {
            startLocationService();
        }
        return rootView;
    }

    /**
     * Receives the sticky OCR result on the main thread. It reads the sticky copy held by EventBus
     * rather than the parameter and copies the names, date of birth, address lines, father/husband
     * name and pincode into the form. It then removes the sticky event so that a later
     * registration in onStart does not apply it a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ocrEvent(DocumentData documentData) {
        DocumentData stickyEvent = EventBus.getDefault().getStickyEvent(DocumentData.class);
        if (stickyEvent != null) {
            firstNameInput.setText(stickyEvent.getFirstName());
            middleNameInput.setText(stickyEvent.getMiddleName());
            lastNameInput.setText(stickyEvent.getLastName());
            dateOfBirth.setText(stickyEvent.getDateOfBirth());
            addressInput.setText(stickyEvent.getAddressLine1());
            addressLine2.setText(stickyEvent.getAddressLine2());
            addressLine3.setText(stickyEvent.getAddressLine3());
            careOfFatherName.setText(stickyEvent.getFullName());
            careOfFatherLastNameField.setText(stickyEvent.getFatherLastName());
            // Setting the pincode runs the PincodeTextWatcher added in initViews, just as typing
            // would.
            pincode.setText(stickyEvent.getPin());
            // The district is kept so that restoreSpinnerSelection can later select the city with
            // the same name.
            ocrNationality = stickyEvent.getDistrict();

            // setGenderRadio also picks the title, so an OCR result replaces a title chosen
            // earlier.
            setGenderRadio(stickyEvent.getGender());
        }
        EventBus.getDefault().removeStickyEvent(stickyEvent);
    }

    // Checks the matching gender radio button and selects the matching title
    private void setGenderRadio(String gender) {
        // An empty gender counts as male. Positions 8, 10 and 0 are indexes into
        // R.array.titleList, so they must follow that array's order. Checking a radio in
        // genderGroup also triggers the group's GenderChangeListener.
        if (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("")) {
            ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(true);
            titleSpinner.setSelection(8);
        } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("Female")) {
            ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(true);
            titleSpinner.setSelection(10);
        } else {
            ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(true);
            titleSpinner.setSelection(0);
        }
    }

    /**
     * Every sticky String event arrives here and is parsed as QR data. It is then removed, so it
     * is applied only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void qrEvent(String qrData) {
        handleQrCodeData(qrData);
        EventBus.getDefault().removeStickyEvent(qrData);
    }


    String logTag = "POIPOADeclarationFragment";


    /** PoiPoa Declaration section widgets  **/
    private TextView teleDeclarationText;

    private TextView marineNationalNote;

    /**
     * Starts with the "Select" placeholder at index 0; validateInput rejects that entry for
     * foreign nationals.
     */
    private ArrayList<String> subscriberTypeOptions;

    private CheckBox mnpCheckBoxOne;

    private CheckBox mnpCheckBoxTwo;

    private FontTextView mnpOwnedText;

    private LinearLayout foreignNationalLayout;

    private EditText emailId;

    String mssisdn = "";

    CustomSpinnerAdapter localCityAdapter;

    private EditText careOf;

    /**
     * Subscriber model taken from the host activity in initData. saveFormToRequest and
     * saveReferenceDetails write the form into it and pass it back through the host's setter.
     */
    com.dratevan.vodafone.ekyc.core.form.api.CustomerContract subscriberInfo;

    TextView otpVerificationTitle;

    private EditText localRefMidNameInput;

    private Spinner relationSpinner;

    private Spinner localStatusSpinner;


    /**
     * Configuration facade: hasValue(key) answers per-circle feature flags such as isDKYCLive, and
     * getConfig(key) returns JSON or text settings.
     */
    KycService activationFacade;

    /**
     * Pincode of the foreign national's local address. Circle mode requires at least 6 characters,
     * and saveFormToRequest saves it as both the outstation and the RA pincode.
     */
    EditText localAddressPincode;


    Spinner professionSpinner;


    /**
     * Binds the main widgets, installs the listeners and text watchers, and sets the starting
     * visibility from the circle flags and the foreign-national flag. Everything runs inside one
     * try, so a failure at any step is logged and the widgets after it stay unbound. It reads
     * subscriberInfo, activationFacade and context, so initData must run first.
     */
    private void initViews(View v) {
        try {
            dateOfBirth = (EditText) v.findViewById(R.id.et_date_of_birth);
            careOf = (EditText) v.findViewById(R.id.et_care_of);
            citySpinner = (Spinner) v.findViewById(R.id.spinner_city);
            pincode = (AutoCompleteTextView) v.findViewById(R.id.et_pincode);
            // Disabled so the state text can only be set by a city selection or by the QR data.
            cityField = (AutoCompleteTextView) v.findViewById(R.id.et_sate);
            cityField.setEnabled(false);
            cityInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_local_city_district);
            localPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_local_pincode);
            localRefCityInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_city_district);
            refPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_pincode);
            careOfFatherName = (EditText) v.findViewById(R.id.et_care_of_father_name);
            careOfFatherFirstNameField = (EditText) v.findViewById(R.id.et_care_of_father_first_name);
            careOfFatherLastNameField = (EditText) v.findViewById(R.id.et_care_of_father_last_name);
            careOfFatherLayout = (LinearLayout) v.findViewById(R.id.ll_care_of_father);
            backImageLayout = (LinearLayout) v.findViewById(R.id.ll_care_of_father_first_name);
            careOfFatherLastNameLayout = (LinearLayout) v.findViewById(R.id.ll_care_of_father_last_name);
            alternateContactInput = (EditText) v.findViewById(R.id.et_alternate_contact_no);
            addressInput = (EditText) v.findViewById(R.id.et_addresLine1);
            addressLine2 = (EditText) v.findViewById(R.id.et_addresLine2);
            addressLine3 = (EditText) v.findViewById(R.id.et_addresLine3);
            firstNameInput = (EditText) v.findViewById(R.id.et_fName);
            middleNameInput = (EditText) v.findViewById(R.id.et_middleName);
            lastNameInput = (EditText) v.findViewById(R.id.et_LastName);
            panNumberInput = (EditText) v.findViewById(R.id.et_pan_no);
            // AllCaps turns typed letters into capitals, and LengthFilter limits input to 10
            // characters, the length panPattern accepts.
            panNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
            connectionCountInput = (EditText) v.findViewById(R.id.et_no_of_connections);
            nationalityIndian = v.findViewById(R.id.check_nationality_indian);
            nationalityOther = v.findViewById(R.id.check_nationality_other);
            // Indian nationality and male gender are the defaults until OCR, QR or order data
            // replace them.
            nationalityIndian.setChecked(true);
            maritalStatusSpinner = (Spinner) v.findViewById(R.id.spinr_marital_status);
            maritalStatusSpinner.setOnItemSelectedListener(this);
            nextButton = v.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(this);

            dateOfBirth.setOnClickListener(this);
            dateOfBirth.setOnFocusChangeListener(this);
            addressSectionLayout = (LinearLayout) v.findViewById(R.id.fields_for_outstation_customer);

            form60Group = (RadioGroup) v.findViewById(R.id
                    .rg_form_60_pan_no);

            otpVerificationTitle = (TextView) v.findViewById(R
                    .id.tt_otp_verification);
            mobileNoField = (TextView) v.findViewById(R.id
                    .tv_mobileno_field);
            headerText = (TextView) v.findViewById(R.id
                    .tv_simno_field);
            // The SIM and mobile numbers come straight from the host's model, so initData must
            // have set subscriberInfo before this line.
            headerText.setText(subscriberInfo.getSimNumber());
            mobileNoField.setText(subscriberInfo.getMobileNumber());

            maleRadio = (RadioButton) v.findViewById(R
                    .id.radio_male);
            femaleRadio = (RadioButton) v.findViewById(R.id.radio_female);
            otherRadio = (RadioButton) v.findViewById(R.id.radio_other);
            maleRadio.setChecked(true);

            if(!activationFacade.hasValue("cposRequirmentSprint2Circles")){
                addressLine3MandatorySign = (TextView) v.findViewById(R.id.tv_pa_addressline3_mandetory_sign);
                addressLine3MandatorySign.setVisibility(View.VISIBLE);

                maritalStatusMandatorySign = (TextView) v.findViewById(R.id.tv_maritale_status_mandetory_sign);
                maritalStatusMandatorySign.setVisibility(View.VISIBLE);
            }

            frcPlanLayout = (LinearLayout) v.findViewById(R.id.ll_frc_plan);
            frcPlanDetails = (TextView) v.findViewById(R.id.tv_frc_plan_details);
            frcAmount = (TextView) v.findViewById(R.id.tv_frc_amount);
            isNonMandatoryFr = activationFacade.hasValue("nonMandatoryFRCircles");
            isFrcMandatory= activationFacade.hasValue("frcMandatoryCircles");
            // prepaidNeoFlag stays "" unless an order-detail extra is present. If that extra is
            // present but the prepaidneo extra is not, the flag becomes null.
            String orderDetailResponseDTO= getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
            if(orderDetailResponseDTO!=null && !orderDetailResponseDTO.isEmpty()){
                prepaidNeoFlag = getActivity().getIntent().getStringExtra("prepaidneo");
            }

                // The FRC plan block shows only in the plain prepaid host, only for
                // frcMandatoryCircles, and only when prepaidNeoFlag is non-null and empty. For
                // example, with no order-detail extra the flag stays "", so the block shows
                // whenever the circle flag is set.
                if(getActivity() instanceof MainPrepaidNonEkycActivity) {
                    if (isFrcMandatory && prepaidNeoFlag != null && prepaidNeoFlag.isEmpty()) {
                        frcPlanLayout.setVisibility(View.VISIBLE);
                    } else
                        frcPlanLayout.setVisibility(View.GONE);

                    if(frcPlanLayout.getVisibility()==View.VISIBLE){
                        // plan_position is the index of the chosen offer in the FRC list and must
                        // lie within its bounds. Any exception here ends initViews through the
                        // outer catch.
                        int post =SecurePreferenceHelper.getSecureInt(context, "plan_position");
                        List<OfferModel> formList = offerRepository.getFrcOffers("FRC");
                        frcAmount.setText(formList.get(post).getPrice());
                        frcPlanDetails.setText(formList.get(post).getDescription());
                    }
                }

            // The relationship block has its own try, so a bad AlternateNoRelationship value skips
            // only this block and not the rest of initViews.
            try {
                relationshipLayout = (LinearLayout) v.findViewById(R.id.ll_relationship);
                isDkycLive = activationFacade.hasValue("isDKYCLive");
                if (isDkycLive) {
                    relationshipLayout.setVisibility(View.VISIBLE);
                    relationSpinner = (Spinner) v.findViewById(R.id.spn_relation);
                    String relationshipJson = activationFacade.getConfig("AlternateNoRelationship");
                    AppLogger.debug("Log -- " + relationshipJson);
                    List<String> relationList = new ArrayList<String>();
                    // The setting must be a JSON array. Each element's text becomes one spinner
                    // entry, after the selectrelationship prompt placed at index 0, and
                    // validateInput refuses that prompt as a choice.
                    JSONArray jsonArray = new JSONArray(relationshipJson);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String relation = jsonArray.get(i).toString();
                            relationList.add(relation);
                        }
                    }
                    AppLogger.debug("Log -- " + relationList);
                    relationList.add(0, getString(R.string.selectrelationship));
                    relationAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, relationList);
                    relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    relationSpinner.setAdapter(relationAdapter);
                    relationSpinner.setOnItemSelectedListener(this);
                    relationAdapter.notifyDataSetChanged();
                } else {
                    relationshipLayout.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.errorWithThrowable(ex);
            }

            this.editFab = (FloatingActionButton) v.findViewById(R.id.fab_edit_btn);
            this.editFab.setOnClickListener(this);
            titleSpinner = (Spinner) v.findViewById(R.id.spinr_ref_title);

            outstationImagesLayout = (LinearLayout) v.findViewById(R.id.ll_outstation_poi_poa_images);
            nationalityGroup = (RadioGroup) v.findViewById(R.id.radioGrp_nationality);

            // Nationality, gender, pincode, contact and city changes are handled by helper
            // listener classes that each receive this fragment.
            nationalityGroup.setOnCheckedChangeListener(new NationalityRadioListener(this));

            stateOptions = Arrays.asList(getResources().getStringArray(R.array.titleList));
            titleSpinner.setOnItemSelectedListener(this);
            ArrayAdapter listAdapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, stateOptions);
            listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            titleSpinner.setAdapter(listAdapter);
            titleSpinner.setOnItemSelectedListener(this);


            // foreignNationalProfOfSub holds a JSON array of profession names. "Select" stays at
            // index 0, and saveFormToRequest saves "" while it is still chosen. A parse error
            // leaves only "Select".
            professionOfSubscriber = activationFacade.getConfig("foreignNationalProfOfSub");
            AppLogger.info(logTag + " flow _strProfessionOfSubscriber : " + professionOfSubscriber);

            professionSpinner = (Spinner) v.findViewById(R.id.et_subscriber_prof);

            professionList = new ArrayList<String>();
            professionList.add("Select");

            try {
                if (professionOfSubscriber != null && !professionOfSubscriber.isEmpty()) {
                    JSONArray jsonArray = JsonUtils.parseArray(professionOfSubscriber);
                    if(jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonObject = jsonArray.get(i).toString();
                            Log.d("GET VALUE", jsonObject);
                            professionList.add(jsonObject);
                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
                AppLogger.errorWithThrowable(e);
            }
            CustomSpinnerAdapter minCustomSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, professionList, professionSpinner);
            minCustomSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            professionSpinner.setAdapter(minCustomSpinnerAdapter);
            professionSpinner.setOnItemSelectedListener(this);
            // The spinner starts on the "Select" placeholder, which is always at index 0.
            int index = professionList.indexOf("Select");
            professionSpinner.setSelection(index);

            genderGroup = (RadioGroup) v.findViewById(R.id.rg_gender);
            genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
            // Watchers and focus listeners for the permanent pincode, the alternate number and the
            // local and reference city and pincode fields. The local and reference fields are
            // looked up again here by the same ids, so the fields point at the same views as
            // before.
            pincode.addTextChangedListener(new PincodeTextWatcher(this));
            alternateContactInput.addTextChangedListener(new ContactWatcher(this));
            cityInput.addTextChangedListener(new LocalCityTextWatcher(this));
            cityInput.setOnFocusChangeListener(new LocalCityFocusListener(this));
            localPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_local_pincode);
            localPincodeInput.addTextChangedListener(new LocalPincodeWatcher(this));
            localRefCityInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_city_district);
            localRefCityInput.addTextChangedListener(new RefCityTextWatcher(this));
            localRefCityInput.setOnFocusChangeListener(new RefCityFocusListener(this));
            refPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_pincode);
            refPincodeInput.addTextChangedListener(new RefPincodeWatcher(this));

            // The PAN field's parent row is hidden while Form 60 is checked. The starting state
            // follows whichever radio the layout checks by default, and later switches go through
            // FormTypeRadioListener.
            form60Group.setOnCheckedChangeListener(new FormTypeRadioListener(this));
            LinearLayout panFormLayout = (LinearLayout) (View) panNumberInput.getParent();
            if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
                panFormLayout.setVisibility(View.GONE);
            } else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                panFormLayout.setVisibility(View.VISIBLE);
            }

            teleVerificationView = v.findViewById(R.id.retailer_televerification_view);
            teleVerificationRadio = v.findViewById(R.id.radio_televerification);
            otpRadio = v.findViewById(R.id.radio_otp_verification);
            otpLayout = v.findViewById(R.id.ll_otp_verification);
            teleVerificationLayout = v.findViewById(R.id.ll_tele_verification);
            declarationTeleCheck = v.findViewById(R.id.cb_declaration_televerif);
            teleDeclarationText = v.findViewById(R.id.tv_tele_declaration_6);
            // The tele-verification and OTP choice for the local referee exists only when
            // isDKYCLive is set. Otherwise every related view is hidden and the two radios get no
            // click listener.
            if(isDkycLive){
                teleVerificationRadio.setOnClickListener(this);
                otpRadio.setOnClickListener(this);
            }else {

                teleVerificationView.setVisibility(View.GONE);
                teleVerificationRadio.setVisibility(View.GONE);
                otpRadio.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                teleVerificationLayout.setVisibility(View.GONE);
            }
            televerifyOtpField = v.findViewById(R.id.et_televerifier_enter_otp);
            verifyOtpButton = v.findViewById(R.id.btn_televerifier_verify_otp);
            verifyOtpButton.setOnClickListener(this);
            resendOtpText = v.findViewById(R.id.tv_televerifier_resend_otp);
            resendOtpText.setOnClickListener(this);
            localRefContactInput = (EditText) v.findViewById(R.id.et_mobile_of_local_reference);
            // Taps on the local reference number field go to ResetFlagClickListener, not to this
            // fragment's onClick.
            localRefContactInput.setOnClickListener(new ResetFlagClickListener(this));
            televerifyTimerText = v.findViewById(R.id.tv_televerifier_timerText);
            imageDeclarationCheck = v.findViewById(R.id.cb_image_declaration_check);
            privacyCheckBox = v.findViewById(R.id.cb_terms_and_condition_check);
            cifTermsCheck = v.findViewById(R.id.cb_cif_terms_and_condition_check);
            // All declaration boxes start ticked, and validateInput refuses to continue while any
            // of them is unticked.
            imageDeclarationCheck.setChecked(true);
            privacyCheckBox.setChecked(true);
            cifTermsCheck.setChecked(true);
            mnpOwnedLayout = (LinearLayout) v.findViewById(R.id.ll_mnp_mobile_owned_by_me);
            mnpDuesLayout = (LinearLayout) v.findViewById(R.id.ll_mnp_i_have_paid_all_dues);
            mnpCheckBoxOne = v.findViewById(R.id.cb_mnp_mobile_owned_by_me);
            mnpCheckBoxTwo = v.findViewById(R.id.cb_mnp_i_have_paid_all_dues);
            declaration2Check = v.findViewById(R.id.cb_declaration2);
            declaration3Check = v.findViewById(R.id.cb_declaration3);
            declaration4Check = v.findViewById(R.id.cb_declaration4);
            declaration5Check = v.findViewById(R.id.cb_declaration5);
            kycCheckBoxFive = v.findViewById(R.id.cb_agree_to_live_photo);
            mnpOwnedText = (FontTextView) v.findViewById(R.id.tv_mnp_mobile_owned_by_me);
            declaration2Check.setChecked(true);
            declaration3Check.setChecked(true);
            declaration4Check.setChecked(true);
            declaration5Check.setChecked(true);
            kycCheckBoxFive.setChecked(true);

            termsText = v.findViewById(R.id.tv_terms_and_condition_txt);
            termsText.setOnClickListener(this);
            permanentAddressFieldsLayout = (LinearLayout) v.findViewById(R.id.ll_permanent_address_fields);
            permanentAddressLayout = (LinearLayout) v.findViewById(R.id.ll_permanent_address);
            subscriberAddressLayout = (LinearLayout) v.findViewById(R.id.ll_subsriber_details_address);
            form60Layout = (LinearLayout) v.findViewById(R.id.ll_form_60_pan_no);
            connectionsLayout = (LinearLayout) v.findViewById(R.id.ll_no_of_connections);
            subscriberTypeLayout = (LinearLayout) v.findViewById(R.id.ll_type_of_subscriber);

            localAddressLayout = (LinearLayout) v.findViewById(R.id.ll_local_address_fn);
            foreignNationalLayout = (LinearLayout) v.findViewById(R.id.ll_foreign_national_sub_details);
            emailLayout = (LinearLayout) v.findViewById(R.id.ll_email);

            localAddressLine1 = (EditText) v.findViewById(R.id.et_local_address_fn_addresLine1);
            localAddressLine2 = (EditText) v.findViewById(R.id.et_local_address_fn_addresLine2);
            localAddressLine3 = (EditText) v.findViewById(R.id.et_local_address_fn_addresLine3);
            localAddressPincode = (EditText) v.findViewById(R.id.et_local_address_fn_pincode);
            localAddressState = (EditText) v.findViewById(R.id.et_local_address_fn_sate);
            permanentPincode = (EditText) v.findViewById(R.id.et_pincode_permanent);
            permanentCity = (EditText) v.findViewById(R.id.et_city_permanent);
            permanentState = (EditText) v.findViewById(R.id.et_state_permanent);
            hotelName = (EditText) v.findViewById(R.id.et_lr_hotel_name);
            // The port stay permit field opens a date picker in "PSPD" mode, which allows only
            // today and later dates, on tap and on focus.
            portStayPermit = (EditText) v.findViewById(R.id.et_port_stay_permit);
            portStayPermit.setOnClickListener(this);
            portStayPermit.setOnFocusChangeListener(this);
            localAddressCitySpinner = (Spinner) v.findViewById(R.id.spinner_local_address_fn_city);
            localStatusSpinner = (Spinner) v.findViewById(R.id.sp_type_of_subscriber);
            localStatusSpinner.setOnItemSelectedListener(this);
            emailId = (EditText) v.findViewById(R.id.et_email_id);

            declaration1Text = (TextView) v.findViewById(R.id.tv_declaration_1);
            declaration2Text = (TextView) v.findViewById(R.id.tv_declaration_2);
            declaration3Text = (TextView) v.findViewById(R.id.tv_declaration_3);
            declaration7Text = (TextView) v.findViewById(R.id.tv_declaration_7);
            marineNationalNote = (TextView) v.findViewById(R.id.tv_port_stay_permit_mandatory);

            // "Y" shows the foreign national sections in place of the regular subscriber address
            if (activationCode != null && activationCode.equalsIgnoreCase("Y")) {
                permanentAddressLayout.setVisibility(View.VISIBLE);
                permanentAddressFieldsLayout.setVisibility(View.VISIBLE);
                foreignNationalLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                localAddressLayout.setVisibility(View.VISIBLE);
                subscriberAddressLayout.setVisibility(View.GONE);
                form60Layout.setVisibility(View.GONE);
                connectionsLayout.setVisibility(View.GONE);
            } else {
                permanentAddressLayout.setVisibility(View.GONE);
                permanentAddressFieldsLayout.setVisibility(View.GONE);
                foreignNationalLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                localAddressLayout.setVisibility(View.GONE);
                subscriberAddressLayout.setVisibility(View.VISIBLE);
                form60Layout.setVisibility(View.VISIBLE);
                connectionsLayout.setVisibility(View.VISIBLE);
            }

            localAddressPincode.addTextChangedListener(new LocalAddressPincodeWatcher(this));


            // typeOfSubscriber is a JSON array kept in secure preferences. Its names are appended
            // after "Select" to the same list the adapter already wraps, and a parse error leaves
            // only the placeholder.
            String typeOfSubscriberJSONArray = SecurePreferenceHelper.getSecureString(getActivity(), "typeOfSubscriber");
            subscriberTypeOptions = new ArrayList<String>();
            subscriberTypeOptions.add(0, "Select");
            subscriberTypeAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.layout_custom_spinner, subscriberTypeOptions, localStatusSpinner);
            subscriberTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            localStatusSpinner.setAdapter(subscriberTypeAdapter);
            localStatusSpinner.setSelection(0);
            subscriberTypeAdapter.notifyDataSetChanged();

            if (typeOfSubscriberJSONArray != null && !typeOfSubscriberJSONArray.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(typeOfSubscriberJSONArray);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String _subscriber = jsonArray.getString(i);
                            subscriberTypeOptions.add(_subscriber);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }

            }
            localAddressCitySpinner.setSelection(0);
            localCityAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
    }

	private EditText localAddressLine1Field;

	private EditText localAddressLine2Field;

	private EditText localAddressLine3Field;

	private EditText careOfInput;

	FormRequestService prepaidService;

	private EditText mobileNumberInput;

	private EditText dateOfBirthInput;

	private Bitmap leftBitmap;

	private Bitmap poaBitmap2;


	CommunicationClient networkClient;

	private TextView addressLine3Sign;

	private AnalyticsTracker sessionStore;

	String pincodeValue = "";

	String addressLine1Value = "";

	String addressLine = "";

	String addressLine3Value = "";

	HashMap<String, String> cityMap2 = null;

	String gender = "M";

	private String activationNumber = "";

	private String birthYear = "";

	String addressImagePath = "";

    boolean dataLoaded = false;

	Timer resendTimer =  new Timer();



	/**
	 * Resolves the context, analytics tracker, services, host model and network client that the
	 * rest of the fragment reads, then takes the foreign-national flag from the model. The
	 * services are looked up only while still null, so a repeated call keeps the existing ones.
	 */
	private void initData() {
		context = getActivity();
		sessionStore = AnalyticsTracker.getInstance(context);
		analyticsTracker = sessionStore;
		// locationFlag gets "" in place of a null geotag flag, while locationAvailable keeps the
		// raw value.
		locationFlag = AppState.requiredGeoTag != null ? AppState.requiredGeoTag : "";
		
		locationAvailable = AppState.requiredGeoTag;		
		// locPopUpCount caps how many low-accuracy dialogs onLocationReceived may show.
		accuracyWarningLimit = SecurePreferenceHelper.getSecureInt(getActivity(), "locPopUpCount");
		
		if (prepaidService == null) {
			prepaidService = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}

		// take the subscriber data held by the host activity
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			// Only these two hosts supply the model. Under any other host subscriberInfo keeps its
			// previous value, and activationCode below is read from it.
			subscriberInfo = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
		} else if(getActivity() instanceof MainMnpPrepaidNonEkycActivity){
			subscriberInfo = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();
		}

		// initialize cityMap
		cityMap2 = new HashMap<String ,String>();
		// cachedValues starts empty, so the local-state lookup check in validateLocalAddressFields
		// passes until the map has entries.
		cachedValues = new HashMap<String, String>();
		// Shared timer used to format the server timestamp printed in the photo watermark.
		sessionTimer = SessionTimer.getInstance();
		dataLoaded = false;
		circleOnOffEnabled = activationFacade.hasValue("hvgOnOffCircles");

		// Client for this fragment's own requests. It is set up for encrypted traffic, a custom
		// socket and the app's certificate files before any task uses it.
		networkClient =  new CommunicationClient(getActivity());
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(true);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);

		// "Y" switches the screen and validation to the foreign-national form, and
		// saveFormToRequest then overrides the address and Form 60 values.
		activationCode = subscriberInfo.getIsForeignNational();

	}



	/**
	 * Handles every tap registered to this fragment. The view id first goes to onVoiceButtonClick,
	 * which acts only on voice icon ids, and then to the switch below for the remaining actions.
	 */
	@Override
	public void onClick(View view) {
		// The voice icon for the care-of name becomes clickable again whenever the care-of field
		// is editable.
		if(careOf.isEnabled())
			careOfIcon.setClickable(true);
		int requestCode = view.getId();
		// Without a network the toast appears on any tap, but the switch below still runs, so
		// non-voice actions such as Next go on.
		if (AadhaarValidator.isNetworkAvailable(context)) {
			onVoiceButtonClick(requestCode);
		} else {
			Toast.makeText(getActivity(), context.getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		}

		
		switch (requestCode) {
			// The subTNC setting holds the terms URL; nothing is downloaded when it is empty.
			case R.id.tv_terms_and_condition_txt:
				String customerTncUrl = activationFacade.getConfig("subTNC");
				AppLogger.debug("Log customerTncUrl:" + customerTncUrl);
				if(!customerTncUrl.isEmpty()){
					new DownloadTncTask(this, getActivity(), customerTncUrl).execute();
				}
				break;
			// Next runs in this order: validate, stop both timers, copy the form into
			// subscriberInfo and start the OTP task. Then it saves the local reference details
			// when the outstation section is visible and addressSameFlag is "Y", and finally moves
			// the host's step indicator to 2.
			case R.id.btn_next:
				activationNumber = subscriberInfo.getMobileNumber();
				if (validateInput()) {
					try{
						// Stops the 30-second OTP button timer and the resend timer before leaving
						// the page.
						otpTimer.cancel();
						resendTimer.cancel();
					}catch (Exception e){
						AppLogger.errorWithThrowable(e);
					}
					// saveFormToRequest declares the encryption exceptions caught below. If any of
					// them is thrown it is logged, and GenerateOtpSecondaryTask is not started.
					try {
						saveFormToRequest();
						new GenerateOtpSecondaryTask(this, getActivity(), true).execute();
					} catch (NoSuchPaddingException e) {
						AppLogger.errorWithThrowable(e);
					} catch (BadPaddingException e) {
						AppLogger.errorWithThrowable(e);
					} catch (InvalidAlgorithmParameterException e) {
						AppLogger.errorWithThrowable(e);
					} catch (NoSuchAlgorithmException e) {
						AppLogger.errorWithThrowable(e);
					} catch (IllegalBlockSizeException e) {
						AppLogger.errorWithThrowable(e);
					} catch (UnsupportedEncodingException e) {
						AppLogger.errorWithThrowable(e);
					} catch (InvalidKeyException e) {
						AppLogger.errorWithThrowable(e);
					} catch (InvalidKeySpecException e) {
						AppLogger.errorWithThrowable(e);
					}
					// Runs after the OTP task has been started, so the reference values reach
					// subscriberInfo only after that start call.
					if (addressSectionLayout.getVisibility() == View.VISIBLE && addressSameFlag.equalsIgnoreCase("Y")) {
						saveReferenceDetails();
					}
					// The MNP host is checked first, and each host draws its own step marker.
					if(MainMnpPrepaidNonEkycActivity.isActivityCreated()){
						((MainMnpPrepaidNonEkycActivity)getActivity()).drawSteps(2);
					}else if(MainPrepaidNonEkycActivity.isActivityCreated()){
						((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
					}
				} 
				break;
			// Both date fields open a picker on tap as well as on focus. The empty mode is for the
			// date of birth and "PSPD" for the port stay permit date.
			case R.id.et_date_of_birth:// date picker
				showDatePicker("");
				break;
			case R.id.et_port_stay_permit:// date picker
				showDatePicker("PSPD");
				break;
				
			// Copies the local address into the reference fields, joining the three lines with
			// commas. For example "12 Park Rd", "Block B" and "Near Mall" become "12 Park Rd,Block
			// B,Near Mall". Unticking clears the reference fields instead.
			case R.id.cb_copy_address_check_txt_local_reference:
				if (copyAddressCheck.isChecked()) {
					localRefAddressInput.setText(localAddressLine1Field.getText().toString() + ","
							+ localAddressLine2Field.getText().toString() + "," + localAddressLine3Field.getText().toString());
					localRefCityInput.setText(cityInput.getText().toString());
					refPincodeInput.setText(localPincodeInput.getText().toString());
					// The reference state spinner is set to the position of the local state's
					// trimmed name in localRefStateNames. loadStates fills both name lists with
					// the same sorted names, so the positions agree.
					int idx = localRefStateNames.indexOf(localStateSpinner.getSelectedItem().toString().trim());
					localRefStateSpinner.setSelection(idx);
				} else {
					clearLocalReference();
				}
				break;
			// Image slots use fixed request codes: 111 identity front, 112 identity back, 113
			// address front and 114 address back. onIndexSelected starts the camera with that
			// code.
			case R.id.iv_id_front_image:
				onIndexSelected(111);
				break;
			case R.id.tv_poi_image_preview1:
				// A preview needs a captured image; otherwise a toast asks for one.
				if(frontBitmap==null){
					Toast.makeText(getActivity(), "Please Capture POI Image",Toast.LENGTH_SHORT).show();
				}else{
					showImagePreview(frontBitmap, 111);
				}
				break;
			case R.id.iv_id_back_image:
				onIndexSelected(112);
				break;
			case R.id.tv_poi_image_preview2:
				if(backBitmap==null){
					Toast.makeText(getActivity(), "Please Capture POI Image",Toast.LENGTH_SHORT).show();
				}else{
					showImagePreview(backBitmap, 112);

				}
				break;
			// Ticking copies the identity images into the address slots, reusing their bitmaps and
			// Base64 payloads. It also removes the address slots' tap listeners so the copies
			// cannot be replaced, and unticking restores those listeners through clearPhotos.
			// Without a front identity payload, isIdentityPhotoCaptured unticks the box and
			// nothing is copied.
			case R.id.cb_copy_poi_details:
				if(isIdentityPhotoCaptured()){
					if(consentCheckBox.isChecked()){
						if(frontBitmap !=null){
							addressFrontImage.setImageBitmap(frontBitmap);
							leftBitmap = frontBitmap;
						}
						if(backBitmap!=null){
							addressBackImage.setImageBitmap(backBitmap);
							poaBitmap2 = backBitmap;
						}
						// addressImagePath takes the front payload and addressImageName the back
						// one, the same pairing saveReferenceDetails sends as POA images 1 and 2.
						addressImagePath = frontPhotoPayload;
						addressImageName = backPhotoPayload;

						// Address slots stop reacting to taps while they show copied identity
						// images.
						removePhotoClickListeners();
					} else {
						// The box was unticked, so the copied images come out of the address
						// slots.
						clearPhotos();
					}
				}
				break;
			case R.id.iv_address_front_Image:
				onIndexSelected(113);
				break;
			case R.id.tv_poa_image_preview1:
				if(leftBitmap==null){
					Toast.makeText(getActivity(), "Please Capture POA Image",Toast.LENGTH_SHORT).show();
				}else{
					showImagePreview(leftBitmap, 113);
				}
				break;
			case R.id.iv_address_back_Image:
				onIndexSelected(114);
				break;
			case R.id.tv_poa_image_preview2:
				if(poaBitmap2==null){
					Toast.makeText(getActivity(), "Please Capture POA Image",Toast.LENGTH_SHORT).show();	
				}else{
					showImagePreview(poaBitmap2, 114);
				}
				break;
			// Unlocks every field the order-detail prefill disabled, and re-enables the voice
			// icons.
			case R.id.fab_edit_btn:
				enableFields();
				setVoiceButtonsEnabled(true);
				break;
			// Tele-verification option: the OTP block and its title are hidden, and the
			// declaration appears only if validateTeleVerification passes.
			case R.id.radio_televerification:
				if (isDkycLive) {
					
					otpLayout.setVisibility(View.GONE);
					otpVerificationTitle.setVisibility(View.GONE);
					if(validateTeleVerification()){
							try{
							otpLayout.setVisibility(View.GONE);
							teleVerificationLayout.setVisibility(View.VISIBLE);
							String firstNameDeclaration = localRefFirstNameInput.getText().toString().trim(); 
							String poa_reference =localReferenceName.getText().toString();
							String poa_refernceNumber =localRefContactInput.getText().toString();
							// The declaration text joins three resource strings with the
							// reference's first name, the reference contact number and the text of
							// localReferenceName, separated by spaces.
							String tele_declarations_dkyc_nd_circles = context.getResources().getString(R.string.tele_verif_first_string_dkyc_circle_off)+
									" "+firstNameDeclaration + " " + context.getResources().getString(R.string.tele_verif_second_string)+
									" " + poa_refernceNumber + " " +context.getResources().getString(R.string.tele_verif_third_string)+" " + poa_reference;
							teleDeclarationText.setText(tele_declarations_dkyc_nd_circles);
							} catch (Exception e) {
								AppLogger.errorWithThrowable(e);
							}
					}
				}
				break;
			// OTP option: needs a local reference number and the subscriber's first and last
			// names. It then requests an OTP, shows the OTP block, disables and greys this radio,
			// schedules ButtonEnableTimerTask after 30,000 ms and sets the declaration text from
			// the reference's first name and number.
			case R.id.radio_otp_verification:
				if (isDkycLive) {
					teleVerificationLayout.setVisibility(View.GONE);
					String localRef_Mobile_Number =localRefContactInput.getText().toString().trim();
					if(validateTeleVerification()){
						try{
							if((localRef_Mobile_Number).equalsIgnoreCase("") || localRef_Mobile_Number ==null){
								Toast.makeText(context,"Please Enter Local Reference Number",Toast.LENGTH_SHORT).show();
							}else{
								String firstNameD = firstNameInput.getText().toString().trim();
								String lastNameD = lastNameInput.getText().toString().trim();
								if (firstNameD!=null && !(firstNameD).equalsIgnoreCase("")) {
									if(lastNameD!=null && !(lastNameD).equalsIgnoreCase("")){
									// requestGenerateOtp starts its task only when addressSameFlag
									// is "Y" and this radio is checked; the layout changes below
									// happen either way.
									requestGenerateOtp();
									otpLayout.setVisibility(View.VISIBLE);
									teleVerificationLayout.setVisibility(View.GONE);
									otpRadio.setEnabled(false);
									otpRadio.setTextColor(Color.GRAY);
									// The task that re-enables the OTP controls runs once, 30,000
									// ms from now.
									otpTimer.schedule(new ButtonEnableTimerTask(this), 30000L);
									String poaReference = localRefFirstNameInput.getText().toString().trim();
									String referenceNumber =localRefContactInput.getText().toString();
									String otp_tv = context.getResources().getString(R.string.i_haveotp_verified)+" "+
											poaReference + " " + context.getResources().getString(R.string.by_his_hernumber)+
											" " + referenceNumber;
									teleVerificationLayout.setVisibility(View.VISIBLE);
									teleDeclarationText.setText(otp_tv);
									}else{
										Toast.makeText(context,"Please Enter First Name and Last Name Before Televerification",Toast.LENGTH_SHORT).show();
									}
									}else{
										Toast.makeText(context,"Please Enter First Name and Last Name Before Televerification",Toast.LENGTH_SHORT).show();
									}
								}
						}catch (Exception e){
							AppLogger.errorWithThrowable(e);
						}

					}
				}
				break;
			// Verify and resend go through requestVerifyOtp and requestResendOtp, each with its
			// own guards.
			case R.id.btn_televerifier_verify_otp:
				requestVerifyOtp();
				break;
			case R.id.tv_televerifier_resend_otp:
				requestResendOtp();
				break;
				
 			default:
 				break;
		}
	}



	/**
	 * True when the front identity payload is non-empty. Otherwise a toast asks for the photo and
	 * the consent box is unticked, so the copy action in onClick is undone on screen too.
	 */
	private boolean isIdentityPhotoCaptured() {
		boolean imageCaptured = false;
		if(frontPhotoPayload!=null  && !frontPhotoPayload.equals("")) {
			imageCaptured = true;
		} else {
			Toast.makeText(getActivity(), "Please Capture  Identity Proof Photograph",Toast.LENGTH_SHORT).show();
			consentCheckBox.setChecked(false);
		}
		return imageCaptured;
	}



	/**
	 * Clears the reference address, city and pincode and returns the reference state spinner to
	 * its first entry.
	 */
	private void clearLocalReference() {
		localRefAddressInput.setText("");
		localRefCityInput.setText("");
		refPincodeInput.setText("");
		localRefStateSpinner.setSelection(0);
	}




	
	/**
	 * The option order Single, Married, Divorced must match the list fillFromJson builds, because
	 * that method selects by index in its own list.
	 */
	private void setupMaritalSpinner() {
		String[] lookupOptions = { "Single", "Married", "Divorced" };
		ArrayAdapter<String> subscriberTypeAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, lookupOptions);
		subscriberTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		maritalStatusSpinner.setAdapter(subscriberTypeAdapter);
	}
	
	
	
	/**
	 * Shows a long toast in Roboto Regular. It relies on the toast's default view being a
	 * ViewGroup whose first child is the message TextView, and on the font file being in the app
	 * assets.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
    	ViewGroup group = (ViewGroup) toast.getView();
    	TextView messageTextView = (TextView) group.getChildAt(0);
    	
    	    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");       
    	    messageTextView.setTypeface(font);
    	    toast.show();
	}


	/**
	 * Only the subscriber-type spinner is acted on here; the other spinners that register this
	 * fragment fall into default.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long selectedItemId) {
		switch (((Spinner) parent).getId()) {
			case R.id.sp_type_of_subscriber:
				String text = parent.getSelectedItem().toString();
				// "Marine National", matched ignoring case, shows the port stay note.
				// validateInput then requires a port stay permit date for as long as that note is
				// visible.
				if (text.equalsIgnoreCase("Marine National")) {
					marineNationalNote.setVisibility(View.VISIBLE);
				} else {
					marineNationalNote.setVisibility(View.GONE);
				}
				
				break;
			default:
				break;
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}


	/**
	 * Binds the outstation section's address, reference and photo widgets and their listeners. It
	 * runs from onCreateView and again from setCaptureLayoutVisible(true), and each run unticks
	 * the consent box.
	 */
	private void bindViews() {

		// This is the same view as addressSectionLayout, so the outstation section is visible as
		// soon as the views are bound.
		this.locationLayout = (LinearLayout) rootView.findViewById(R.id.fields_for_outstation_customer);
		locationLayout.setVisibility(View.VISIBLE);
		localRefContactInput = (EditText) rootView.findViewById(R.id.et_mobile_of_local_reference);
		localReferenceName = (EditText) rootView.findViewById(R.id.et_mob_used_by_retailer);
		refNameField = (EditText) rootView.findViewById(R.id.et_ref_name);
		localRefFirstNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_firstname);
		localRefLastNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_lastname);
		localRefMidNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_midname);
		localAddressLine1Field = (EditText) rootView.findViewById(R.id.et_addresLine1Local);
		localAddressLine2Field = (EditText) rootView.findViewById(R.id.et_addresLine2Local);
		localAddressLine3Field = (EditText) rootView.findViewById(R.id.et_addresLine3Local);
		if (!activationFacade.hasValue("cposRequirmentSprint2Circles")) {
			addressLine3Sign = (TextView) rootView.findViewById(R.id.tv_ra_addressline3_mandetory_sign);
			addressLine3Sign.setVisibility(View.VISIBLE);
		}
		localRefAddressInput = (EditText) rootView.findViewById(R.id.et_ref_addr);
		
		frontPhotoView = (ImageView) rootView.findViewById(R.id.iv_id_front_image);
		backPhotoView = (ImageView) rootView.findViewById(R.id.iv_id_back_image);
		
		addressFrontImage = (ImageView) rootView.findViewById(R.id.iv_address_front_Image);
		addressBackImage = (ImageView) rootView.findViewById(R.id.iv_address_back_Image);
		
		// All four photo slots start with this fragment as their click listener; the consent copy
		// later removes the listeners from the two address slots.
		frontPhotoView.setOnClickListener(this);
		backPhotoView.setOnClickListener(this);
		addressFrontImage.setOnClickListener(this);
		addressBackImage.setOnClickListener(this);
		
		// The consent box starts unticked; ticking it copies the identity images into the address
		// slots.
		consentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_copy_poi_details);
		consentCheckBox.setOnClickListener(this);
		consentCheckBox.setChecked(false);
		
		poiPreview1 = (TextView) rootView.findViewById(R.id.tv_poi_image_preview1);
		poiPreview2 = (TextView) rootView.findViewById(R.id.tv_poi_image_preview2);
	
		poiPreview1.setOnClickListener(this);
		poiPreview2.setOnClickListener(this);
		
		poaPreview1 = (TextView) rootView.findViewById(R.id.tv_poa_image_preview1);
		poaPreview2 = (TextView) rootView.findViewById(R.id.tv_poa_image_preview2);
	
		poaPreview1.setOnClickListener(this);
		poaPreview2.setOnClickListener(this);
		
		copyAddressCheck = (CheckBox) rootView.findViewById(R.id.cb_copy_address_check_txt_local_reference);
		copyAddressCheck.setOnClickListener(this);
		
		// Adds the watcher on the retailer number field once the field is bound.
		addTextWatcher();
	}


	/**
	 * localReferenceName gets a MobileTextWatcher; a failure is only logged.
	 */
	private void addTextWatcher() {

		try{
			localReferenceName.addTextChangedListener(new MobileTextWatcher(this));
		}catch (Exception e){
			AppLogger.errorWithThrowable(e);
		}
	}


	/**
	 * Pincodes for the chosen local city. A null list makes validateLocalAddressFields fail, and a
	 * non-empty list must contain the typed pincode.
	 */
	ArrayList<String> 		localPincodes;

	/**
	 * Permanent-address city names, with "Select" at index 0 after resetForm. A null list fails
	 * validation in the regular form, and a non-empty list must contain the selected city.
	 */
	ArrayList<String> 		cityList;

	/**
	 * Local city names for the foreign national's address spinner, also starting with "Select"; a
	 * null list fails circle-mode validation.
	 */
	ArrayList<String> 		localCityList;

	private EditText 			additionalInput;


	String circleValidFlag;

	String 					alternateContactNumber;

	String maritalStatus = "";

	String fatherHusbandName			= "";

	private String 					numberOfConnections				= "";

	/**
	 * Only "Y" makes validateInput run validateAddress, and then only while the local address
	 * layout is visible.
	 */
	private String localAddressRequired = "";

	/**
	 * Geotag flag copied in initData, or "" when the global flag is null.
	 */
	private String locationFlag = "";

	/**
	 * Must be true for the regular form to accept the alternate number.
	 */
	boolean 				numberAvailable 				= false;


	/**
	 * Checks the form in a fixed order and toasts the first failure; the result is true only when
	 * every check passes and the location condition holds. It also stores maritalStatus,
	 * fatherHusbandName, numberOfConnections and the father name parts in fields that
	 * saveFormToRequest reads afterwards, so Next must run it first.
	 */
	private boolean validateInput() {
		boolean validationSucess 				= false;
		// activationCode (the foreign national flag) must be set before this runs. "Y" in any case
		// switches to circle mode, which checks the permanent and local reference fields instead
		// of the pincode/city entry fields.
		boolean isCircleValid = activationCode.equalsIgnoreCase("Y");

		// These values go into fields, not locals, because saveFormToRequest and populateFields
		// read the same fields.
		dobText 								= dateOfBirth.getText().toString();
		maritalStatus 							= maritalStatusSpinner.getSelectedItem().toString();
		fatherHusbandName 						= careOfFatherName.getText().toString();
		alternateContactNumber 					= alternateContactInput.getText().toString();
		// Circle mode reads the permanent pincode and state fields; the regular form reads the
		// pincode entry and the state shown in cityField.
		if (isCircleValid) {
			pincodeValue = permanentPincode.getText().toString();
			cityName = permanentState.getText().toString();
		} else {
			pincodeValue = pincode.getText().toString();
			cityName = cityField.getText().toString();
		}
		addressLine1Value 						= addressInput.getText().toString();
		addressLine 							= addressLine2.getText().toString();
		addressLine3Value 						= addressLine3.getText().toString();
		numberOfConnections						= connectionCountInput.getText().toString();
		fatherFirstNameValue					= careOfFatherFirstNameField.getText().toString();
		fatherLastNameValue						= careOfFatherLastNameField.getText().toString();
		String lastName 					= lastNameInput.getText().toString();
		lastName 							= lastName.trim();
		String firstName						= firstNameInput.getText().toString().trim();

		// nationality keeps its last value when neither radio is checked.
		if (nationalityGroup.getCheckedRadioButtonId() == R.id.check_nationality_indian) {
			nationality = "indian";
		}
		if (nationalityGroup.getCheckedRadioButtonId() == R.id.check_nationality_other) {
			nationality = "other";
		}

		if (!activationFacade.hasValue("cposRequirmentSprint2Circles") && (gender == null  || dobText == null  || maritalStatus == null  || alternateContactNumber == null || cityName == null || pincodeValue == null || addressLine1Value == null || addressLine == null || addressLine3Value == null)) {
			Toast.makeText(getActivity(), "Please Enter All Mandatory Fields", Toast.LENGTH_SHORT).show();
		}

		 else if (titleSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {
			Toast.makeText(getActivity(), "Please select Title", Toast.LENGTH_SHORT).show();

		} else if (firstName.isEmpty() || firstName.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter the First Name", Toast.LENGTH_SHORT).show();

		} else if (lastName.isEmpty() || lastName.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter the Last Name", Toast.LENGTH_SHORT).show();

		} 
		else if (dateOfBirth.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please select the Date of Birth", Toast.LENGTH_SHORT).show();
		} 
		
		else if (!FileUtils.isValidDate(this.dobText)) {
			Toast.makeText(getActivity(), "Invalid Date Of Birth", Toast.LENGTH_SHORT).show();
			
		} 
		
		else if (addressLine1Value == null || addressLine1Value.equals("") || addressLine1Value.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter Valid address line1", Toast.LENGTH_SHORT).show();
		
		} 
		else if (addressLine == null || addressLine.equals("") || addressLine.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter Valid address line2", Toast.LENGTH_SHORT).show();
		}
		else if(!activationFacade.hasValue("cposRequirmentSprint2Circles")&& (addressLine3Value == null || addressLine3Value.equals("") || addressLine3Value.equalsIgnoreCase("null"))){
			Toast.makeText(getActivity(), "Please Enter Valid address line3", Toast.LENGTH_SHORT).show();

		}
		
		else if (!isCircleValid&&pincode.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please Enter the Pincode", Toast.LENGTH_SHORT).show();

		} else if (!isCircleValid&&cityField.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please Select Correct City Name", Toast.LENGTH_SHORT).show();

		} 
			
		else {

			// Foreign-national checks, each returning false at once. The local pincode needs at
			// least 6 characters, the subscriber type and local city may not be "Select", and the
			// local city must be in localCityList when that list has entries.
			if (isCircleValid) {
				String localCity = permanentCity.getText().toString();
				String localState = permanentState.getText().toString();
				String loclaPincode = localAddressPincode.getText().toString();
				String lCState = localAddressState.getText().toString();
				String rfHotelName = hotelName.getText().toString();
				String lCStatus = localStatusSpinner.getSelectedItem().toString();
				String lCAddressLine1 = localAddressLine1.getText().toString();
				String lCAddressLine2 = localAddressLine2.getText().toString();
				String emailAddress = emailId.getText().toString();


				// City and state here come from the permanent-address fields of the
				// foreign-national form.
				if (localCity == null || localCity.isEmpty() || localCity.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter City Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localState == null || localState.isEmpty() || localState.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter State Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (loclaPincode == null || loclaPincode.isEmpty() || loclaPincode.equalsIgnoreCase("null") || loclaPincode.length() < 6) {
					Toast.makeText(getActivity(), "Please Enter Local Pincode.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCState == null || lCState.isEmpty() || lCState.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local State Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (rfHotelName == null || rfHotelName.isEmpty() || rfHotelName.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local Reference/Hotel Name.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCStatus.equalsIgnoreCase("Select")) {
					Toast.makeText(getActivity(), "Please Select Status Of Subscriber.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCAddressLine1 == null || lCAddressLine1.isEmpty() || lCAddressLine1.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local Address Line1.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCAddressLine2 == null || lCAddressLine2.isEmpty() || lCAddressLine2.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local Address Line2.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localAddressCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
					Toast.makeText(getActivity(), "Please Select Local City Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localCityList == null) {
					Toast.makeText(getActivity(), "Please Select Correct Local City Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (emailAddress != null && !emailAddress.isEmpty() && !emailAddress.matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
					Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localCityList != null && !localCityList.isEmpty() && !localCityList.contains(localAddressCitySpinner.getSelectedItem().toString())) {
					Toast.makeText(getActivity(), "Please Select Correct Local City ", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (marineNationalNote.getVisibility() == View.VISIBLE && (portStayPermit.getText().toString() == null || portStayPermit.getText().toString().isEmpty())) {
					Toast.makeText(getActivity(), "Please Select port stay permit date.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				}


			}
			// The father/husband name is checked as one field when that row is visible, and
			// otherwise as separate first and last name fields; backImageLayout is the first-name
			// row.
			if (careOfFatherLayout.getVisibility() == View.VISIBLE && fatherHusbandName.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter the Father/Husband Name", Toast.LENGTH_SHORT).show();
			}else if (backImageLayout.getVisibility() == View.VISIBLE && fatherFirstNameValue.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter the Father/Husband First Name", Toast.LENGTH_SHORT).show();
			} 
			else if (careOfFatherLastNameLayout.getVisibility() == View.VISIBLE && fatherLastNameValue.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter the Father/Husband Last Name", Toast.LENGTH_SHORT).show();

			}else if (alternateContactNumber != null && alternateContactNumber.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter Alternate contact number", Toast.LENGTH_SHORT).show();
			} else if (alternateContactNumber.length() < 10) {
				Toast.makeText(getActivity(), "Please Enter Valid Alternate contact number", Toast.LENGTH_SHORT).show();
			}
			else if (!isCircleValid&&!numberAvailable) {
				Toast.makeText(context, "Selected Alternate Number Is Not Available,Please Enter Another Number", Toast.LENGTH_SHORT).show();
				alternateContactInput.requestFocus();
			} 
			
			else if ( alternateContactNumber.equalsIgnoreCase(subscriberInfo.getEtopNumber()) || alternateContactNumber.equalsIgnoreCase(subscriberInfo.getMobileNumber()) || alternateContactNumber.equalsIgnoreCase(subscriberInfo.getLoggedInNumber())) {
				Toast.makeText(getActivity(), "Alternate Number Cannot be Etop Number and Activating Mobile Number", Toast.LENGTH_SHORT).show();
			}
			else if (isDkycLive&&relationshipLayout.getVisibility() == View.VISIBLE && relationSpinner!= null && relationSpinner.getSelectedItem().
					toString().trim().equalsIgnoreCase(getString(R.string.selectrelationship))) {
				Toast.makeText(getActivity(), "Kindly Select Relationship.", Toast.LENGTH_LONG).show();
			}
			
			else if (!isCircleValid&&numberOfConnections.equals("")) {
				Toast.makeText(getActivity(), "Please Enter No. of Connections", Toast.LENGTH_SHORT).show();
			} else if (!isCircleValid&&numberOfConnections.equalsIgnoreCase("9")) {
				Toast.makeText(getActivity(), "Number of connections cannot be more than 8", Toast.LENGTH_SHORT).show();
			}


			else if (isCircleValid&&pincodeValue != null && pincodeValue.equals("")) {
				Toast.makeText(getActivity(), "Please Enter Valid Permanent Address Pincode", Toast.LENGTH_SHORT).show();
			} 
			
			else if(!isCircleValid&&citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please Enter Select City Name", Toast.LENGTH_SHORT).show();
			}
			else if(!isAgeEligible(dobText)){
				Toast.makeText(getActivity(), "Please enter valid date of birth, Subscriber age is must be greater than 16 year.", Toast.LENGTH_SHORT).show();
			}
		else if (!isCircleValid&&pincode.getText().toString() != null && pincode.getText().toString().length() < 6) {
				Toast.makeText(getActivity(), "Enter Correct Pincode", Toast.LENGTH_SHORT).show();
			}
		
			else if(!isAgeEligible(dobText)){
				Toast.makeText(getActivity(), "Please enter valid date of birth, Subscriber age is must be greater than 16 year.", Toast.LENGTH_SHORT).show();
			}
			else if(gender != null && !gender.equals("") &&!gender.equalsIgnoreCase("M")&&!gender.equalsIgnoreCase("F")&&!gender.equalsIgnoreCase("O")) {
				Toast.makeText(getActivity(), "Select Proper Gender", Toast.LENGTH_SHORT).show();
			}
			
			else if(!activationFacade.hasValue("cposRequirmentSprint2Circles")&&maritalStatus != null && !maritalStatus.equals("") &&!maritalStatus.equalsIgnoreCase("Single")&&!maritalStatus.equalsIgnoreCase("married")&&!maritalStatus.equalsIgnoreCase("Divorced")) {
				Toast.makeText(getActivity(), "Select Correct Merital Status", Toast.LENGTH_SHORT).show();
			}
			else if (alternateContactNumber != null && !alternateContactNumber.equals("") && !AadhaarValidator.isValidMobileNumber(alternateContactNumber)) {
				Toast.makeText(getActivity(), "Please Correct Alternative Contact No.", Toast.LENGTH_SHORT).show();
			}

			else if (careOfFatherFirstNameField.getText().toString() != null &&
					backImageLayout.getVisibility() == View.VISIBLE &&  !validateField(careOfFatherFirstNameField, "Father/Husband First Name"))
			{
				// the first name check failed, validation stops here
			} 
			
			else if (careOfFatherLastNameField.getText().toString() != null && careOfFatherLastNameLayout.getVisibility() == View.VISIBLE && !validateField(careOfFatherLastNameField, "Father/Husband Last Name "))
			{
				// the last name check failed, validation stops here
			} 
			else if (!isCircleValid&&cityList == null) {
				Toast.makeText(getActivity(), "Please Select Correct City Name", Toast.LENGTH_SHORT).show();

			}
			else if (!isCircleValid&&cityList != null && !cityList.isEmpty() && !cityList.contains(citySpinner.getSelectedItem().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct City ", Toast.LENGTH_SHORT).show();
			} else {
				// PAN is checked only in the regular form and only when the PAN radio is selected;
				// Form 60 needs no number. The value is trimmed and upper-cased before matching,
				// so "abcde1234f" passes as "ABCDE1234F".
				if (!isCircleValid&&panNumberInput != null) {
					if(form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
					}
					
					
					if(form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
						if(panNumberInput.getText().toString().trim().equals("")) {
							panNumberInput.requestFocus();
							Toast.makeText(context, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();
							return validationSucess;
						}
						Pattern mypattern=Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
						String panValue=panNumberInput.getText().toString().trim().toUpperCase();
						Matcher matcher=mypattern.matcher(panValue);
						if(matcher.matches()!=true){
							panNumberInput.requestFocus();
							Toast.makeText(context, "PAN no is not valid.", Toast.LENGTH_LONG).show();
							return validationSucess;
						}
					}
				}
				
				// Every declaration box must be ticked, and for an MNP CIF type the two MNP boxes
				// as well.
				if(!privacyCheckBox.isChecked()||
						!imageDeclarationCheck.isChecked()||
						!cifTermsCheck.isChecked()||
						!declaration2Check.isChecked()||
						!declaration3Check.isChecked()||
						!declaration4Check.isChecked()||
						!declaration5Check.isChecked()||
						!kycCheckBoxFive.isChecked()
						){
					Toast.makeText(getActivity(), "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
				}
				else if ((subscriberInfo.getCifType().equalsIgnoreCase("MNP") && (!mnpCheckBoxOne.isChecked() || !mnpCheckBoxTwo.isChecked()))) {
					Toast.makeText(getActivity(), "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
				}

				else if (((locationFlag != null && !locationFlag.equals("null") && !locationFlag.equalsIgnoreCase("Y")) || (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()
						&& !latitude.equalsIgnoreCase("0.00") && !longitude.equalsIgnoreCase("0.00")))) {	
					// Reached when geotagging is not required (locationFlag is neither "Y" nor the
					// text "null") or when both coordinates are non-empty and not "0.00". For
					// example, flag "Y" with latitude "" goes to the access_location dialog
					// instead.
					if (localAddressRequired != null && !localAddressRequired.isEmpty() && localAddressRequired.equalsIgnoreCase("Y")) {
						if (localAddressLayout != null && localAddressLayout.getVisibility() == View.VISIBLE) {
							validationSucess = validateAddress();
						} else {
							validationSucess = true;
						}
					} else {
						validationSucess = true;
					}

				} else {
					// no usable location yet
					showErrorDialog(getResources().getString(R.string.access_location));
				}
			}
		}

		// Stays false after every failed check, because only the final branch assigns true or the
		// validateAddress result.
		return validationSucess;
	}


	/**
	 * Both the local address and the reference checks must pass, and the reference checks run only
	 * when the address checks succeed.
	 */
	private boolean validateAddress() {
		boolean isAddressValidFlag = false;

		if (validateLocalAddressFields() && isReferenceDetailsValid()) {
			isAddressValidFlag = true;
		}
		return isAddressValidFlag;

	}


	/**
	 * The first checks report through showToast, and the lookup checks at the end use plain
	 * Toasts. Each failure leaves the result false.
	 */
	private boolean validateLocalAddressFields() {
		boolean isValidFlag = false;

		if ((localAddressLine1Field.getText() != null
				&& localAddressLine1Field.getText().toString().trim().isEmpty()) || localAddressLine1Field.getText().toString().equalsIgnoreCase("null")) {
			showToast("Please enter the valid Local address line 1");
		} else if ((localAddressLine2Field.getText() != null
				&& localAddressLine2Field.getText().toString().trim().isEmpty()) || localAddressLine2Field.getText().toString().equalsIgnoreCase("null")) {
			showToast("Please enter the valid Local address line 2");
		} else {
			if (!activationFacade.hasValue("cposRequirmentSprint2Circles")) {
				if ((localAddressLine3Field.getText() != null && localAddressLine3Field.getText().toString().trim().isEmpty()) || localAddressLine3Field.getText().toString().equalsIgnoreCase("null")) {
					showToast("Please enter the valid Local address line 3");
					return isValidFlag;
				}
			} else {
				if (localStateSpinner.getVisibility()==View.VISIBLE && (localStateSpinner.getSelectedItem()==null || localStateSpinner.getSelectedItem().toString().isEmpty() || localStateSpinner.getSelectedItem().equals("Select"))) {
					showToast(getResources().getString(R.string.pls_enter_local_state));
					return isValidFlag;
				}
				if (cityInput.getText() != null && cityInput.getText().toString().trim().isEmpty()) {
					showToast(getResources().getString(R.string.pls_enter_Local_city));
					return isValidFlag;
				}
				if (localPincodeInput.getText() != null && localPincodeInput.getText().toString().trim().isEmpty()) {
					showToast(getResources().getString(R.string.pls_enter_local_pincode));
					return isValidFlag;
				}
				if (!isLocalPincodeValid()) {
					showToast(getResources().getString(R.string.pls_enter_valid_local_pincode));
					return isValidFlag;
				}
			}

			// Lookup checks: the state text against cachedValues when it has entries, the city
			// against cityMap2 when it has entries, and the pincode against localPincodes. A null
			// cityMap2 or localPincodes fails.
			if (cachedValues != null && !cachedValues.isEmpty() && !cachedValues.containsKey(localStateInput.getText().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct Local State Name", Toast.LENGTH_SHORT).show();
			} else if (cityMap2 == null) {
				Toast.makeText(getActivity(), "Please Select Correct Local City Name", Toast.LENGTH_SHORT).show();
			} else if (cityMap2 != null && !cityMap2.isEmpty() && !cityMap2.containsKey(cityInput.getText().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct Local City Name", Toast.LENGTH_SHORT).show();
			} else if (localPincodes == null) {
				Toast.makeText(getActivity(), "Please Select Correct Local Pincode", Toast.LENGTH_SHORT).show();
			} else if (localPincodes != null && !localPincodes.isEmpty() && !localPincodes.contains(localPincodeInput.getText().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct Local Pincode", Toast.LENGTH_SHORT).show();
			} else {
				isValidFlag = true;
			}
		}

		return isValidFlag;
	}


	/**
	 * Linear search of localPincodes comparing trimmed strings, so " 411001" in the list matches a
	 * typed "411001". A null list gives false.
	 */
	private boolean isLocalPincodeValid() {

		String enteredPincode = localPincodeInput.getText().toString().trim();
		boolean isValid = false;
		if (localPincodes != null && enteredPincode != null) {
			for (int i = 0; i < localPincodes.size(); i++) {
				String listPincode = localPincodes.get(i);
				if (listPincode != null && listPincode.trim().equals(enteredPincode.trim())) {
					isValid = true;
					break;
				}
			}
		}
		return isValid;
	}


	String spinnerValue;

	/**
	 * Pincodes for the reference city. When it is null, the reference pincode must equal the local
	 * pincode; a non-empty list must contain it.
	 */
	ArrayList<String> localRefPincodeList;

	/**
	 * Pincodes offered by the permanent-address pincode picker.
	 */
	ArrayList<String> pincodes;

	/**
	 * City name from the QR data that lockAddressFields makes the only city entry.
	 */
	String defaultPrimaryOption = "";


	/**
	 * Text from the QR data that lockAddressFields writes into cityField.
	 */
	String defaultReferenceName = "";

	private String pincodeText = "";


	/**
	 * Fills stateIdMap from a JSON array of objects that need both "stateId" and "state", then
	 * rebuilds the local and reference state spinners with the names sorted. For
	 * [{"stateId":"10","state":"Goa"}] the map gains Goa → 10 and both spinners list Goa. Objects
	 * missing either key are skipped, and a repeated name keeps its last id.
	 */
	final void loadStates(String response) {

		if (stateIdMap == null) {
			stateIdMap = new HashMap<>();
		}

		// Both name lists are rebuilt on every call while stateIdMap keeps earlier entries, so the
		// spinners list every state loaded so far.
		localStateNames = new ArrayList<String>();
		localRefStateNames = new ArrayList<String>();

		// A null or empty response leaves both lists empty and the spinners as they were.
		if (response != null && !response.isEmpty()) {
			org.json.me.JSONArray stateArray = com.dratevan.vodafone.ekyc.core.util.JsonUtils.parseArray(response);

			if (stateArray != null) {
				for (int i = 0; i < stateArray.length(); i++) {
					try {

						if (!stateArray.isEmpty() && stateArray.getJSONObject(i).has("stateId")
								&& stateArray.getJSONObject(i).has("state")) {
							String stateId = stateArray.getJSONObject(i).getString("stateId");
							String stateName = stateArray.getJSONObject(i).getString("state");
							stateIdMap.put(stateName, stateId);
						}

					} catch (JSONException e) {
						com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
					}
				}
			}

			// Both lists get the same names in the same sorted order, so an index in one is valid
			// in the other.
			if (!stateIdMap.isEmpty()) {
				for (Map.Entry<String, String> entry : stateIdMap.entrySet()) {
					String key = entry.getKey();
					localStateNames.add(key);
					localRefStateNames.add(key);
				}
				Collections.sort(localStateNames);
				Collections.sort(localRefStateNames);
			}

			// The state spinners are found here, not in initViews, so they stay null until a state
			// response arrives.
			localStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_local_state_ut);
			localRefStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_ref_state_ut);
			localStateAdapter = new CustomSpinnerAdapter(getActivity(),
					R.layout.layout_custom_spinner, localStateNames, localStateSpinner);
			localStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
			localStateSpinner.setAdapter(localStateAdapter);
			localStateSpinner.setOnItemSelectedListener(this);

			refStateAdapter = new CustomSpinnerAdapter(getActivity(),
					R.layout.layout_custom_spinner, localRefStateNames, localRefStateSpinner);
			refStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
			localRefStateSpinner.setAdapter(localStateAdapter);
			localRefStateSpinner.setOnItemSelectedListener(this);

			localStateAdapter.notifyDataSetChanged();
			refStateAdapter.notifyDataSetChanged();

		}

	}


	/**
	 * Hides the soft keyboard only while some view in the activity has focus.
	 */
	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	/**
	 * Focus as well as a tap opens the pickers, so moving into the field also shows the dialog.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.getId() == R.id.et_date_of_birth && hasFocus) {
			showDatePicker("");
		}

		else if (view.getId() == R.id.et_port_stay_permit && hasFocus) {
			showDatePicker("PSPD");
		}
	}


	/**
	 * Shows a confirmation dialog. The goback_and_cancel_transaction message, compared ignoring
	 * case, gets both buttons and any other message gets OK; CancelTransactionCallback receives
	 * the message and the tab-host flag.
	 */
	void showConfirmationDialog(String message, boolean isFromTabHost) {
		try {
			DialogButton[] enumArray = new DialogButton[2];
			enumArray[0] = DialogButton.OK;
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				enumArray[0] = DialogButton.BOTH;
			}
			CancelTransactionCallback callback = new CancelTransactionCallback(PoiPoaDeclarationFragment.this, message,
					isFromTabHost);

			CustomAlertDialog dialogOne = new CustomAlertDialog(getActivity(), "", message, callback, enumArray);
			dialogOne.show();
		} catch (Exception e) {
			com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
		}

	}


	/**
	 * One OK button; SubConsentCallback receives subConsentCheck.
	 */
	void showAlertDialog(String message, boolean subConsentCheck) {

		try {
			DialogButton[] enumArray = new DialogButton[1];
			enumArray[0] = DialogButton.OK;
			SubConsentCallback callback = new SubConsentCallback(PoiPoaDeclarationFragment.this, subConsentCheck);

			CustomAlertDialog dialogOne = new CustomAlertDialog(getActivity(), "", message, callback, enumArray);
			dialogOne.show();
		} catch (Exception e) {
			e.printStackTrace();
			com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
		}

	}


	/**
	 * Opens a date picker at today's date. In date-of-birth mode ("") the year starts at birthYear
	 * when the QR data gave only a year, so birthYear must be numeric text, and dates after today
	 * are blocked. For birthYear "1990" the picker opens on today's month and day in 1990.
	 */
	private void showDatePicker(String dateOfIssue) {

		Calendar calender = Calendar.getInstance();
		int year = calender.get(Calendar.YEAR);
		if (dateOfIssue.isEmpty()) {
			dateOfIssue = birthYear;
			if (null != dateOfIssue && !dateOfIssue.equalsIgnoreCase("")) {
				year = Integer.parseInt(dateOfIssue);
			}
		}
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		// "PSPD" blocks every date before today, since a port stay permit date lies ahead.
		if (dateOfIssue.equalsIgnoreCase("PSPD")) {

			DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(),
					new BirthDateListener(PoiPoaDeclarationFragment.this), year, month, day);
			datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis());
			datepickerdialog.setCancelable(false);
			datepickerdialog.show();

		}

		else {

			DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(),
					new IssueDateListener(PoiPoaDeclarationFragment.this), year, month, day);
			datepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			datepickerdialog.setCancelable(false);
			datepickerdialog.show();

		}
	}


	/**
	 * Parses a scanned code as XML with BarcodeXmlParser, and on an XmlPullParserException with
	 * QpdbParser instead. The fallback also switches the father/husband section to separate first
	 * and last name rows before filling the fields; an IOException is only logged.
	 */
	private void handleQrCodeData(String qrCodeData) {
		com.dratevan.android.component.logging.AppLogger.info(logTag, "qrCodeData : " + qrCodeData.toString());

		if (!qrCodeData.equalsIgnoreCase("")) {
			BarcodeXmlParser barcodeData = new BarcodeXmlParser();
			TrimmedStrings keys = null;
			try {
				keys = barcodeData.parse(qrCodeData);
				populateFields(keys);

			} catch (XmlPullParserException e) {

				// Not XML: fall back to the other code format
				careOfFatherLayout.setVisibility(View.GONE);
				backImageLayout.setVisibility(View.VISIBLE);
				careOfFatherLastNameLayout.setVisibility(View.VISIBLE);
				// The fallback format fills the same TrimmedStrings, so populateFields handles
				// both formats.
				QpdbParser Qparser = new QpdbParser();
				try {
					keys = Qparser.parse(qrCodeData);
					populateFields(keys);
				} catch (Exception e1) {
					com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e1);
				}

			} catch (IOException e) {
				com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
			}
		} else if (qrCodeData == null || qrCodeData.isEmpty()) {
			// Empty data only switches the father/husband section to the first and last name rows.
			careOfFatherLayout.setVisibility(View.GONE);
			backImageLayout.setVisibility(View.VISIBLE);
			careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

		}
	}


	/**
	 * Copies parsed QR values into the form, using each value only when it is non-empty, not the
	 * text "null" and accepted by InputSafetyFilter.isSafeInput. The second value is split into
	 * names, the fifteenth is the birth date with the fourth as a year fallback, and the sixth,
	 * seventeenth, seventh, eighth, eleventh, tenth and ninth build the address. The third sets
	 * gender, the eighth and thirteenth feed lockAddressFields, the fourteenth fills the pincode
	 * and the fifth the father/husband name.
	 */
	private void populateFields(TrimmedStrings keys) {

		if (null != keys.getSecondValue() && !keys.getSecondValue().equals("")) {
			BarcodeXmlParser Xparser = new BarcodeXmlParser();
			String[] name = Xparser.splitName(keys.getSecondValue());

			// A rejected name part clears its field instead of leaving older text there.
			if (null != name[0] && !name[0].equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(name[0])) {

				firstNameInput.setText(name[0]);

			} else {
				firstNameInput.setText("");

			}

			if (null != name[1] && !name[1].equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(name[1])) {
				middleNameInput.setText(name[1]);

			} else {
				middleNameInput.setText("");
			}

			if (null != name[2] && !name[2].equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(name[2])) {
				lastNameInput.setText(name[2]);

			} else {
				lastNameInput.setText("");
			}
		}

		if ((null != keys.getFifteenthValue() && keys.getFifteenthValue() != "")
				&& !keys.getFifteenthValue().equalsIgnoreCase("null") && !keys.getFifteenthValue().equalsIgnoreCase("")
				&& InputSafetyFilter.isSafeInput(keys.getFifteenthValue())) {
			String DOB = keys.getFifteenthValue();

			// Dates shorter than 4 characters are ignored. A single part after splitting on "/" or
			// "-" is kept only as birthYear; otherwise the pattern is chosen by the separator and
			// the length of the first part, and the date is shown as dd/MM/yyyy.
			if (DOB.length() >= 4) {
				String[] separated = null;
				if (DOB.contains("/")) {
					separated = DOB.split("/");
				} else {
					separated = DOB.split("-");
				}

				// Only a year is present
				if (separated.length == 1) {
					birthYear = separated[0];
				}

				else {
					// For example, "1990-05-17" uses yyyy-MM-dd and shows 17/05/1990, and
					// "17/05/1990" uses dd/MM/yyyy. A first part of any other length keeps
					// dd-MM-yyyy, so "7/5/1990" does not parse and is shown as scanned.
					SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
					if (keys.getFifteenthValue().contains("-")) {
						String[] dob = keys.getFifteenthValue().split("-");

						if (dob[0].length() == 4) {
							inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
						}

						else if (dob[0].length() == 2) {
							inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
						}

					}

					else {
						String[] dob = keys.getFifteenthValue().split("/");

						if (dob[0].length() == 4) {
							inputFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
						}

						else if (dob[0].length() == 2) {
							inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
						}

					}
					try {

						Date dob = inputFormat.parse(keys.getFifteenthValue());
						SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
						String fetchedDob = outputFormat.format(dob);
						dateOfBirth.setText(fetchedDob);

					} catch (ParseException e) {
						com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
						// On a parse failure the scanned text is shown unchanged.
						dateOfBirth.setText(keys.getFifteenthValue());

					}
				}

			}

		}

		else if ((null != keys.getFourthValue() && keys.getFourthValue() != "")
				&& !keys.getFourthValue().equalsIgnoreCase("null") && !keys.getFourthValue().equalsIgnoreCase("")
				&& InputSafetyFilter.isSafeInput(keys.getFourthValue())) {

			// Year-only fallback read by showDatePicker; it does not fill the date field.
			birthYear = keys.getFourthValue();

		}

		if ((null != keys.getSixthValue() && keys.getSixthValue() != "")
				&& !keys.getSixthValue().equalsIgnoreCase("null")
				&& InputSafetyFilter.isSafeInput(keys.getSixthValue())) {

			// The raw value stays in addressLine1Value, and the field shows it after
			// NameValidator.removeCharacters with the class a-zA-Z0-9&/-.
			addressLine1Value = keys.getSixthValue();
			String sanitizedResidentAddress = NameValidator.removeCharacters(addressLine1Value, "a-zA-Z0-9&/-");
			addressInput.setText(sanitizedResidentAddress);
		}

		if ((null != keys.getSeventeenthValue() && keys.getSeventeenthValue() != "")
				&& !keys.getSeventeenthValue().equalsIgnoreCase("null")
				&& InputSafetyFilter.isSafeInput(keys.getSeventeenthValue())) {

			addressLine = keys.getSeventeenthValue() + ", ";

		}

		if ((null != keys.getSeventhValue() && keys.getSeventhValue() != "")
				&& !keys.getSeventhValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getSeventhValue())) {

			addressLine = addressLine + keys.getSeventhValue() + ", ";
		}

		if ((null != keys.getEighthValue() && keys.getEighthValue() != "")
				&& !keys.getEighthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getEighthValue())) {

			addressLine = addressLine + keys.getEighthValue() + ", ";
		}

		if (null != keys.getEleventhValue() && keys.getEleventhValue() != ""
				&& !keys.getEleventhValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getEleventhValue())) {

			addressLine = addressLine + keys.getEleventhValue() + ", ";

		}

		if (null != keys.getTenthValue() && keys.getTenthValue() != ""
				&& !keys.getTenthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getTenthValue())) {

			addressLine = addressLine + keys.getTenthValue() + ", ";

		}

		if ((null != addressLine && !addressLine.isEmpty()) && !addressLine.equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(addressLine)) {

			String sanitizedResidentAddress5 = NameValidator.removeCharacters(addressLine, "a-zA-Z0-9&/-");
			addressLine2.setText(sanitizedResidentAddress5);
		}

		if ((null != keys.getNinthValue() && keys.getNinthValue() != "")
				&& !keys.getNinthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getNinthValue())) {

			addressLine3Value = keys.getNinthValue();

			String sanitizedResidentAddress7 = NameValidator.removeCharacters(addressLine3Value, "a-zA-Z0-9&,/-");
			addressLine3.setText(sanitizedResidentAddress7);

		}

		if (null != keys.getThirdValue() && !keys.getThirdValue().isEmpty()
				&& !keys.getThirdValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getThirdValue())) {
			// Any value other than M or F selects Other; unlike setGenderRadio, this leaves the
			// title unchanged.
			gender = keys.getThirdValue();
			if (gender.equalsIgnoreCase("M")) {
				((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(true);
			} else if (gender.equalsIgnoreCase("F")) {
				((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(true);
			} else {
				((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(true);
			}
		}

		if (null != keys.getEighthValue() && !keys.getEighthValue().isEmpty()
				&& !keys.getEighthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getEighthValue())) {
			// The eighth value is both an address part and the single city that lockAddressFields
			// installs.
			defaultPrimaryOption = keys.getEighthValue();

		}

		if (null != keys.getThirteenthValue() && !keys.getThirteenthValue().isEmpty()
				&& !keys.getThirteenthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getThirteenthValue())) {
			defaultReferenceName = keys.getThirteenthValue();

		}

		if (null != keys.getFourteenthValue() && !keys.getFourteenthValue().isEmpty()
				&& !keys.getFourteenthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getFourteenthValue())) {
			pincodeText = keys.getFourteenthValue();
			// Setting the text runs PincodeTextWatcher just as typing would.
			pincode.setText(pincodeText);

		}

		if (null != keys.getFifthValue() && !keys.getFifthValue().isEmpty()
				&& !keys.getFifthValue().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getFifthValue())) {
			// Checks the father/husband name for D/O, S/O, W/O, then C/O, ignoring case. The first
			// three have the marker stripped by extractGuardianName and the field locked. C/O
			// alone switches to the first and last name rows, C/O with a name keeps the whole text
			// and locks the field, and a name without any marker also switches to the rows.
			fatherHusbandName = keys.getFifthValue();

			if (null != fatherHusbandName && !fatherHusbandName.equals("")
					&& !fatherHusbandName.equalsIgnoreCase("null")) {
				String tempfatherHusbandName = fatherHusbandName.toLowerCase().toString().trim();

				if (tempfatherHusbandName.contains("d/o")) {

					Pattern p = Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(fatherHusbandName);

					if (m.find()) {
						String separator = "D/O";
						extractGuardianName(separator, fatherHusbandName);
					}

				} else if (tempfatherHusbandName.contains("s/o")) {
					Pattern p = Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(fatherHusbandName);

					if (m.find()) {
						String separator = "S/O";
						extractGuardianName(separator, fatherHusbandName);
					}

				} else if (tempfatherHusbandName.contains("w/o")) {

					Pattern p = Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(fatherHusbandName);

					if (m.find()) {
						String separator = "W/O";
						extractGuardianName(separator, fatherHusbandName);
					}
				} else if (tempfatherHusbandName.contains("c/o")) {

					if (tempfatherHusbandName.equalsIgnoreCase("c/o")) {

						careOfFatherLayout.setVisibility(View.GONE);
						backImageLayout.setVisibility(View.VISIBLE);
						careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

					}

					else {
						careOfFatherName.setText(fatherHusbandName.trim());
						careOfFatherName.setEnabled(false);
						careOfIcon.setClickable(false);
					}

				}

				else {

					careOfFatherLayout.setVisibility(View.GONE);
					backImageLayout.setVisibility(View.VISIBLE);
					careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

				}

				// The shown text is filtered with NameValidator.sanitizeText, keeping "/" only
				// while a c/o marker is present. If the result is just "c/o" or empty, the first
				// and last name rows are used instead.
				if(careOfFatherName.getText().toString().toLowerCase().contains("c/o")){
					String sanitizedCareOf = com.dratevan.vodafone.ekyc.client.common.util.NameValidator
							.sanitizeText(careOfFatherName.getText().toString(), "[A-Z a-z/]");
					careOfFatherName.setText(sanitizedCareOf);

				} else if(!careOfFatherName.getText().toString().isEmpty()){
					String sanitizedCareOf = com.dratevan.vodafone.ekyc.client.common.util.NameValidator
							.sanitizeText(careOfFatherName.getText().toString(), "[A-Z a-z]");
					careOfFatherName.setText(sanitizedCareOf);
				}

				if (careOfFatherName.getText().toString().toLowerCase().trim().equalsIgnoreCase("c/o")
						|| careOfFatherName.getText().toString().trim().isEmpty()) {

					careOfFatherLayout.setVisibility(View.GONE);
					backImageLayout.setVisibility(View.VISIBLE);
					careOfFatherLastNameLayout.setVisibility(View.VISIBLE);
				}

			} else {

				careOfFatherLayout.setVisibility(View.GONE);
				backImageLayout.setVisibility(View.VISIBLE);
				careOfFatherLastNameLayout.setVisibility(View.VISIBLE);
			}

		} else {

			// Without a usable fifth value the first and last name rows are used.
			careOfFatherLayout.setVisibility(View.GONE);
			backImageLayout.setVisibility(View.VISIBLE);
			careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

		}

	}


	/**
	 * Removes every case-insensitive occurrence of the marker, then every colon and comma, and
	 * shows the remainder locked. "S/O: Ram Kumar," becomes " Ram Kumar". If nothing remains, the
	 * section switches to the first and last name rows.
	 */
	private void extractGuardianName(String separator, String fatherHusbandName) {
		String tempFatherHusbandName;
		// The marker is placed inside a regex; "/" and letters carry no special meaning there, so
		// it matches literally.
		tempFatherHusbandName = fatherHusbandName.replaceAll("(?i)" + separator, "");
		if (tempFatherHusbandName.contains(":")) {
			tempFatherHusbandName = tempFatherHusbandName.replace(":", "");
		}
		if (tempFatherHusbandName.contains(",")) {
			tempFatherHusbandName = tempFatherHusbandName.replace(",", "");
		}

		careOfFatherName.setText(tempFatherHusbandName);
		careOfFatherName.setEnabled(false);
		careOfIcon.setClickable(false);

		if (careOfFatherName.getText().toString().isEmpty()) {

			careOfFatherLayout.setVisibility(View.GONE);
			backImageLayout.setVisibility(View.VISIBLE);
			careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

		}
	}


	/**
	 * Sends the state text, the selected city and the pincode to Step1SubmitTask, but only when
	 * the pincode has exactly 6 characters: "411001" starts the task, "41100" does nothing.
	 */
	private void fetchPincodeDetails() {

		cityName = cityField.getText().toString();
		spinnerValue = citySpinner.getSelectedItem().toString();
		pincodeValue = pincode.getText().toString();

		if (pincodeValue != "" && pincodeValue.length() == 6) {

			new Step1SubmitTask(this, getActivity(), cityName, spinnerValue, pincodeValue).execute();

		}

	}


	/**
	 * Opens a ListSelectionDialog for the given lookup, matched ignoring case, and only while its
	 * backing map or list has entries. The tag strings passed to the dialog (localCity, refCity,
	 * localPincode, refPincode, localState, CITY) are the same keys restoreAddressField switches
	 * on.
	 */
	final void showLocationPicker(String typeSpecifier) {

		if (typeSpecifier.equalsIgnoreCase("LOCAL_CITY")) {

			if (null != cityMap2 && !cityMap2.isEmpty() && null != (new ArrayList<>(cityMap2.keySet()))
					&& !(new ArrayList<>(cityMap2.keySet())).isEmpty()) {

				// A new city makes the old pincode meaningless, so the pincode field is cleared
				// before the list opens.
				localPincodeInput.setText("");

				cityPickerDialog = new ListSelectionDialog(getActivity(),
						new ArrayList<String>(cityMap2.keySet()), "localCity");
				cityPickerDialog.show();
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("REF_CITY")) {

			if (null != localRefCityMap && !localRefCityMap.isEmpty()
					&& null != (new ArrayList<>(localRefCityMap.keySet()))
					&& !(new ArrayList<>(localRefCityMap.keySet())).isEmpty()) {

				refPincodeInput.setText("");

				cityPickerDialog = new ListSelectionDialog(getActivity(),
						new ArrayList<String>(localRefCityMap.keySet()), "refCity");
				cityPickerDialog.show();
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("LOCAL_PINCODE")) {

			if (null != localPincodes && !localPincodes.isEmpty()) {

				cityPickerDialog = new ListSelectionDialog(getActivity(), localPincodes,
						"localPincode", localPincodeInput);
				cityPickerDialog.show();
				// For pickers tied to a text field, the soft keyboard is forced open and the
				// dialog's not-focusable flags are cleared so the dialog window can take typed
				// input.
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}

		} else if (typeSpecifier.equalsIgnoreCase("REF_PINCODE")) {

			if (null != localRefPincodeList && !localRefPincodeList.isEmpty()) {
				cityPickerDialog = new ListSelectionDialog(getActivity(),
						localRefPincodeList, "refPincode", refPincodeInput);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("localState")) {

			if (null != cachedValues && !cachedValues.isEmpty() && null != (new ArrayList<>(cachedValues.keySet()))
					&& !(new ArrayList<>(cachedValues.keySet())).isEmpty()) {

				cityPickerDialog = new ListSelectionDialog(getActivity(),
						new ArrayList<String>(cachedValues.keySet()), "localState", localStateInput);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("state")) {

			if (null != stateMap && !stateMap.isEmpty() && null != (new ArrayList<>(stateMap.keySet()))
					&& !(new ArrayList<>(stateMap.keySet())).isEmpty()) {

				cityPickerDialog = new ListSelectionDialog(getActivity(),
						new ArrayList<String>(stateMap.keySet()), "state", cityField);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("CITY")) {

			if (null != cityMap && !cityMap.isEmpty() && null != (new ArrayList<>(cityMap.keySet()))
					&& !(new ArrayList<>(cityMap.keySet())).isEmpty()) {

				cityPickerDialog = new ListSelectionDialog(getActivity(),
						new ArrayList<String>(cityMap.keySet()), "CITY");
				cityPickerDialog.show();
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("pincode")) {

			if (null != pincodes && !pincodes.isEmpty()) {

				cityPickerDialog = new ListSelectionDialog(getActivity(), pincodes,
						"pincode", pincode);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		}

	}

    /**
     * Adapter that resetForm creates for the foreign national's local city spinner.
     */
    CustomSpinnerAdapter listAdapter;




    /**
     * Restores the text of the address field named by the given key.
     */
    public static void restoreAddressField(String data, String restoreCity) {
        // Both arguments must be non-empty. The key is matched ignoring case, the text goes into
        // the matching static field and the cursor moves to its end; "CITY" is accepted but
        // changes nothing.
        if (data != null &&!data.isEmpty() && restoreCity != null && !restoreCity.isEmpty()) {
            if (restoreCity.equalsIgnoreCase("localCity")) {
                cityInput.setText(data);
                cityInput.setSelection(cityInput.getText().length());
            } else if (restoreCity.equalsIgnoreCase("refCity")) {
                localRefCityInput.setText(data);
                localRefCityInput.setSelection(localRefCityInput.getText().length());
            } else if (restoreCity.equalsIgnoreCase("localPincode")) {

                localPincodeInput.setText(data);
                localPincodeInput.setSelection(localPincodeInput.getText().length());

            } else if (restoreCity.equalsIgnoreCase("refPincode")) {

                refPincodeInput.setText(data);
                refPincodeInput.setSelection(refPincodeInput.getText().length());

            } else if (restoreCity.equalsIgnoreCase("localState")) {

                localStateInput.setText(data);
                localStateInput.setSelection(localStateInput.getText().length());

            } else if(restoreCity.equalsIgnoreCase("CITY")){

            }
        }
    }


    /**
     * Stores the location as text in the fields and in subscriberInfo, then warns about poor
     * accuracy. With accuracyWarningLimit 3 and readings above 5000 m, the dialog shows at counts
     * 0, 1 and 2 and stops once the count reaches 3. A limit of 0 or below never shows it.
     */
    @Override
    public void onLocationReceived(Location location) {

        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        subscriberInfo.setLatitude(latitude);
        subscriberInfo.setLongitude(longitude);
        accuracy = location.getAccuracy();
        AppLogger.info(logTag + "Accuracy is : "
                + accuracy);
        if (accuracy > 5000 && accuracyWarningCount != accuracyWarningLimit) {
            if (accuracyWarningCount <= accuracyWarningLimit) {
                showErrorDialog(getResources().getString(
                        R.string.location_accuracy));
                accuracyWarningCount++;
            }
        }
        AppLogger.info(logTag + "Your Location is : Lattitude : "
                + latitude + "Longitude : " + longitude);
    }


    /**
     * Requests a location only when the geotag flag is "Y"; the result comes back through
     * onLocationReceived.
     */
    final void startLocationService() {
        if (AppState.requiredGeoTag != null) {
            if (AppState.requiredGeoTag.toString()
                    .equalsIgnoreCase("Y")) {
                locationHelper = LocationHelper
                        .getInstance(getActivity());
                locationHelper.requestLocation(getActivity(), this);
            }
        }
    }


    /**
     * Dispatches camera, speech and location-settings results. Speech codes 901 to 919 need
     * RESULT_OK and data, 136 is the location-settings answer, and 111 to 114 are the document
     * photos handled after the watermark values are prepared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 901 || requestCode == 902
                    || requestCode == 903 || requestCode == 904
                    || requestCode == 905 || requestCode == 906
                    || requestCode == 907 || requestCode == 908
                    || requestCode == 909 || requestCode == 910
                    || requestCode == 911 || requestCode == 912
                    || requestCode == 913 || requestCode == 914
                    || requestCode == 915 || requestCode == 916
                    || requestCode == 917 || requestCode == 918
                    || requestCode == 919)
                handleVoiceResult(requestCode, data);

        }
        // Accepting the settings change starts the location request again; declining shows the
        // access_location dialog.
        if (requestCode == 136) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    AppLogger.info("TAG", "" + "---User agreed to make required location settings changes.");
                    startLocationService();
                    break;
                case Activity.RESULT_CANCELED:
                    showErrorDialog(getResources().getString(
                            (int) R.string.access_location));
                    AppLogger.info("TAG", "---User chose not to make required location settings changes.");
                    break;
            }
        }
        // This block runs for every result, cancelled ones included, before the photo request
        // codes are checked. subscriberInfo and sessionTimer must therefore be set whenever any
        // result can arrive.
        String timestamp = subscriberInfo.getServerTimestamp();
        String formattedDate = sessionTimer.formatWithOffset(timestamp);
        // Watermark details come from secure preferences: the circle code picks between the POS
        // and terminal code, and the POS name is printed as it is stored.
        String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
        String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
        String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");

        List<String> circleslist;
        Resources res;
        String[] circleListArray;
        res = getResources();
        // Circles listed in disableQRAdharScanForCirles get termCode in the watermark instead of
        // posCode.
        circleListArray = res.getStringArray(R.array.disableQRAdharScanForCirles);
        circleslist = Arrays.asList(circleListArray);

        // With location off, the watermark shows -1 for both coordinates. With location on but no
        // fix yet, it shows the cached SessionKeys coordinates.
        if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString()
                .equalsIgnoreCase("Y")) {
            if (latitude == null || latitude.isEmpty())
                latitude = SessionKeys.latitude;
            if (longitude == null || longitude.isEmpty())
                longitude = SessionKeys.longitude;
        } else {
            latitude = "-1";
            longitude = "-1";
        }

        // Circles listed here show the terminal code instead of the POS code
        String watermarkPosCode = circleslist.contains(circleCode) ? termCode : posCode;
        // Watermark lines: CIF id, coordinates, POS name, POS or terminal code, and the formatted
        // server time. With latitude 19.07 and longitude 72.87 the second line reads "19.07
        // N,72.87 E ".
        String[] values = {subscriberInfo.getCifId(), latitude + " N," + longitude
                + " E ", posName, watermarkPosCode, formattedDate};

        // Identity front: decode, shrink when compressImages is on, and draw the red watermark
        // with topPadding 90 and headerHeight 5. The result is encoded as JPEG at
        // compressionLevel, and both the bitmap and its Base64 text are kept. Base64.DEFAULT
        // inserts line breaks into the text.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            AppLogger.debug("Returned Image Size  " + byteArray.length / 1000);
            // Getting selected compression parameters
            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);

            if (byteArray != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
                if(compressImages) bmp=compressBitmap(bmp);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapPortrait = WatermarkDrawer.drawWatermark(
                        getActivity(), getResources(), bmp,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                watermarkBitmapPortrait.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos);
                byte[] byteArray2 = baos.toByteArray();
                frontPhotoView.setImageBitmap(watermarkBitmapPortrait);
                frontPhotoPayload = Base64.encodeToString(
                        byteArray2, Base64.DEFAULT);
                frontBitmap = watermarkBitmapPortrait;
                // A new identity image clears any address images copied from the old one, and the
                // consent box is unticked.
                if(consentCheckBox.isChecked()){
                    clearPhotos();
                }
                consentCheckBox.setChecked(false);

                AppLogger.debug("Watermark Image Size  "
                        + byteArray2.length / 1000);
            }
        }
        // The identity back goes through the same steps as the front and also clears the copied
        // address images.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            // Getting selected compression parameters
            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
            if (byteArray != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);

                if(compressImages) bmp=compressBitmap(bmp);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapLandscape = WatermarkDrawer.drawWatermark(
                        getActivity(), getResources(), bmp,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);
                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                watermarkBitmapLandscape.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos2);
                byte[] byteArray3 = baos2.toByteArray();

                backPhotoView.setImageBitmap(watermarkBitmapLandscape);
                backPhotoPayload = Base64.encodeToString(
                        byteArray3, Base64.DEFAULT);
                backBitmap = watermarkBitmapLandscape;
                if(consentCheckBox.isChecked()){
                    clearPhotos();
                }
                consentCheckBox.setChecked(false);
            }
        }

        // Address front: same watermark and encoding, stored in addressImagePath and leftBitmap;
        // the consent box is left as it is.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);

            AppLogger.debug("Returned Image Size  " + byteArray.length / 1000);

            if (byteArray != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
                if(compressImages) bitmap=compressBitmap(bitmap);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapLandscape = WatermarkDrawer.drawWatermark(
                        getActivity(), getResources(), bitmap,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                watermarkBitmapLandscape.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos2);

                byte[] byteArray3 = baos2.toByteArray();
                addressFrontImage.setImageBitmap(watermarkBitmapLandscape);
                addressImagePath = Base64.encodeToString(byteArray3,
                        Base64.DEFAULT);
                leftBitmap = watermarkBitmapLandscape;

                AppLogger.debug("Watermark Image Size  "
                        + byteArray3.length / 1000);
            }
        }
        // Address back: stored in addressImageName and poaBitmap2.
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            // Getting selected compression parameters
            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);

            if (byteArray != null) {

                Bitmap bitmap2 = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
                if(compressImages) bitmap2=compressBitmap(bitmap2);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapLandscape = WatermarkDrawer.drawWatermark(
                        getActivity(), getResources(), bitmap2,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);
                ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                watermarkBitmapLandscape.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos3);
                byte[] byteArray4 = baos3.toByteArray();
                addressBackImage.setImageBitmap(watermarkBitmapLandscape);
                addressImageName = Base64.encodeToString(byteArray4,
                        Base64.DEFAULT);
                poaBitmap2 = watermarkBitmapLandscape;
            }
        }
    }


    /**
     * Undoes the consent copy. Each address slot whose identity counterpart exists goes back to
     * the camera icon with an empty payload, and both address bitmaps are cleared. The box is then
     * unticked and the address slots accept taps again.
     */
    private void clearPhotos() {
        if(frontBitmap!=null) {
            addressFrontImage.setImageBitmap(null);
            addressFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            addressImagePath = "";
        }
        if(backBitmap!=null){
            addressBackImage.setImageBitmap(null);
            addressBackImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            addressImageName = "";
        }
        // The address bitmaps are cleared even when no identity image exists, so previews of the
        // address slots then ask for a capture.
        poaBitmap2=null;
        leftBitmap=null;
        consentCheckBox.setChecked(false);
        addPhotoClickListeners();

    }





    /**
     * True when the dd/MM/yyyy text lies at least 5844 days from today, which is 16 × 365.25.
     * Today is formatted and parsed back so both dates start at midnight. For 01/01/2000 checked
     * on 01/01/2016 the span is 16 × 365 + 4 leap days = 5844, so it passes; unparseable text
     * gives false.
     */
    private boolean isAgeEligible(String ageText){
        boolean ageEligible = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy",
                    Locale.ENGLISH);
            Calendar localcalendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String date = df.format(localcalendar.getTime());
            Date setDate = format.parse(ageText);
            Date endDate = format.parse(date);
            long diff = Math.abs(endDate.getTime() - setDate.getTime());
            long difference = TimeUnit.DAYS.convert(diff,
                    TimeUnit.MILLISECONDS);
            long days = difference;
            Log.i("Subscriber Age in days:",""+days);
            if(days>=5844){
                ageEligible = true;
            }


        } catch (ParseException e) {
            AppLogger.errorWithThrowable(e);
        }
        return ageEligible;
    }


    /**
     * Turns "dd/MM/yyyy" or "dd-MM-yyyy" into day/month/year without leading zeros, so
     * "05/03/1990" becomes "5/3/1990". The input needs three numeric parts, or the split or parse
     * throws.
     */
    public String convertDateFormat(String input) {
        String[] splitInput = input.split("/");
        if(splitInput.length == 1) {
            splitInput = input.split("-");
        }
        int year = Integer.parseInt(splitInput[2]);
        int month = Integer.parseInt(splitInput[1]);
        int day = Integer.parseInt(splitInput[0]);

        // Construct the converted date string
        String convertedDate = day + "/" + month + "/"+ year ;

        return convertedDate;

    }


    /**
     * Delegates to NoiseValidator, passing the field and its display name.
     */
    private boolean validateField(EditText field, String fieldName) {
        return NoiseValidator.validateNoiseString(context, field, fieldName);
    }


    /**
     * Shows a dialog with both buttons whose answer goes to HomeNavigationListener; the location
     * errors use it.
     */
    private void showErrorDialog(String message) {
        try {
            HomeNavigationListener listener = new HomeNavigationListener(this);
            CustomAlertDialog dialog = new CustomAlertDialog(
                    getActivity(), "", message, listener,
                    new DialogButton[]{ DialogButton.BOTH
                    });
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }


    }


    /**
     * Empties the permanent and foreign-national city selections. Both detail maps keep one
     * placeholder model with empty values under the upper-cased selectspinner text, and both city
     * lists become ["Select"] behind new adapters. The state texts are cleared as well.
     */
    final void resetForm() {
        ActivationData model = new ActivationData();
        model.setCurrentValue("");
        model.setRemark("");
        model.setPreviousValue("");
        model.setLastValue("");
        model.setLastUpdate("");
        if (localCityDetailsMap != null) {
            localCityDetailsMap.clear();
            localCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);

        } else {
            localCityDetailsMap = new HashMap<>();
            localCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);

        }
        if (cityList != null) {
            cityList.clear();
            cityList.add(0, "Select");
        } else {
            cityList = new ArrayList<>();
            cityList.add(0, "Select");
        }
        // A new adapter is created over the same cityList object, so later changes to that list
        // show in the spinner after notifyDataSetChanged.
        primaryAdapter = new CustomSpinnerAdapter(
                getActivity(),
                R.layout.layout_custom_spinner,
                cityList, citySpinner);
        primaryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        citySpinner.setAdapter(primaryAdapter);
        citySpinner.setSelection(0);
        primaryAdapter.notifyDataSetChanged();
        cityField.setText("");
        if (refCityDetailsMap != null) {
            refCityDetailsMap.clear();
            refCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);
        } else {
            refCityDetailsMap = new HashMap<>();
            refCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);
        }
        if (localCityList != null) {
            localCityList.clear();
            localCityList.add(0, "Select");
        } else {
            localCityList = new ArrayList<>();
            localCityList.add(0, "Select");
        }
        listAdapter = new CustomSpinnerAdapter(
                getActivity(),
                R.layout.layout_custom_spinner,
                localCityList,  localAddressCitySpinner);
        listAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        localAddressCitySpinner.setAdapter(listAdapter);
        localAddressCitySpinner.setSelection(0);
        listAdapter.notifyDataSetChanged();

        localAddressState.setText("");
    }


    /**
     * Applies a freshly loaded city list, where cityListSize counts the real cities after
     * "Select". With one city, index 1 is selected and applied directly. Otherwise "Select" stays
     * chosen unless the OCR district matches a city, which is then selected and applied. For
     * ["Select","Pune","Mumbai"] and district "pune", index 1 is chosen.
     */
    void restoreSpinnerSelection(int cityListSize) {
        if (cityListSize == 1) {
            citySpinner.setSelection(1);
            primaryAdapter.notifyDataSetChanged();

            // The model for the chosen city must be in localCityDetailsMap under its upper-cased
            // name.
            ActivationData model = localCityDetailsMap.get(cityList.get(1).toUpperCase());
            cityField.setText(model.getLastUpdate().trim());

            // A non-empty remark starts the pincode lookup and sets addressSameFlag to "N".
            if(!model.getRemark().trim().equalsIgnoreCase("") &&
                    !(citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))) {
                fetchPincodeDetails();
                addressSameFlag = "N";
            }
        } else {
            citySpinner.setSelection(0);
            primaryAdapter.notifyDataSetChanged();
            // Logic for OCR Auto Selecting City Spinner
            if(!ocrNationality.equalsIgnoreCase("") && cityListSize >1 ){
                boolean searchSpinnerOption = false;
                for(String city : cityList) {
                    if (ocrNationality.equalsIgnoreCase(city)) {
                        searchSpinnerOption = true;
                        break;
                    }
                }

                // After a match, ItemSelectedListenerA takes over the spinner; without one,
                // resetSpinnerListener installs ItemSelectedListenerB.
                if(searchSpinnerOption){
                    int spinnerIndex = findSpinnerIndex(citySpinner,ocrNationality);
                    citySpinner.setSelection(spinnerIndex);
                    primaryAdapter.notifyDataSetChanged();
                    onSpinnerItemChosen(spinnerIndex);
                    localCityRestored = true;
                    citySpinner.setOnItemSelectedListener(new ItemSelectedListenerA(this));
                }
                if(!localCityRestored){
                    resetSpinnerListener();
                }
            }else{
                resetSpinnerListener();
            }


        }
    }


    /**
     * Set once an OCR district has been matched to a city.
     */
    private boolean localCityRestored = false;

    /**
     * Returns the city spinner to "Select" and hands its later selections to
     * ItemSelectedListenerB.
     */
    private void resetSpinnerListener() {
        citySpinner.setSelection(0);
        primaryAdapter.notifyDataSetChanged();

        citySpinner.setOnItemSelectedListener(new ItemSelectedListenerB(this));
    }


    /**
     * Applies the city at the given position. It shows the model's lastUpdate in cityField and,
     * when remark is non-empty and the spinner is not on "Select", fetches pincode details and
     * sets addressSameFlag to "N".
     */
    final void onSpinnerItemChosen(int position) {
        ActivationData model = localCityDetailsMap.get(cityList.get(position).toUpperCase());
        cityField.setText(model.getLastUpdate().trim());

        if(!model.getRemark().trim().equalsIgnoreCase("") &&
                !(citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))) {
            fetchPincodeDetails();
            addressSameFlag = "N";
        }
    }

    /**
     * Case-insensitive search of cityList (the spinner argument is not read). It returns 0, the
     * "Select" position, when nothing matches.
     */
    private int findSpinnerIndex(Spinner spinner, String value){
        int index = 0;
        for(int i = 0 ; i < cityList.size() ; i++){
            if(value.equalsIgnoreCase(cityList.get(i))){
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Locks the permanent address to the QR values. The city list becomes the single
     * defaultPrimaryOption and cityField shows defaultReferenceName. The pincode, state and city
     * controls become read-only, and the pincode lookup runs.
     */
    final void lockAddressFields() {
        if (cityList != null) {
            cityList.clear();
        }
        if (cityList != null) {
            cityList.add(0, defaultPrimaryOption);
        }
        citySpinner.setSelection(0);
        primaryAdapter.notifyDataSetChanged();
        cityField.setText(defaultReferenceName);
        pincode.setEnabled(false);
        cityField.setEnabled(false);
        citySpinner.setEnabled(false);

        fetchPincodeDetails();
        addressSameFlag = "N";
    }



    /**
     * The index serves as the request code, so 111 to 114 come back to onActivityResult for the
     * matching slot. The camera screen opens in DOCUMENT mode only when some activity resolves the
     * intent.
     */
    @Override
    public void onIndexSelected(int index) {
        Intent i = new Intent(getActivity(), ActivityCamp.class);
        i.putExtra("MODE".toString(), "DOCUMENT");
        if (i.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(i, index);
        }
    }


    /**
     * The preview dialog gets this fragment as its IndexCallback, together with the slot's code.
     */
    private void showImagePreview(Bitmap bitmap, int imageInt) {
        ImagePreviewDialog myDialog = new ImagePreviewDialog(
                getActivity(), bitmap, imageInt);
        myDialog.setListener(this);
        myDialog.setTitle("My Image Preview");
        myDialog.show();
    }



    /**
     * Shrinks an image toward the outStationImageSizeLimitation size in kilobytes (75 by default).
     * Each pass scales to 540 px wide and re-encodes as JPEG at quality 90, 85 and so on down to
     * 0, stopping once the size is within the limit. A 1080 px image is halved on the first pass;
     * later passes decode the 540 px result, so their scale is 1.
     */
    public Bitmap compressBitmap(Bitmap originalBitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG at 100 is lossless, so the first size check measures the full image. If that is
        // already within the limit, the loop never runs and the original pixels come back.
        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        Bitmap bitmap = null;
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        int size = byteArray.length/1000;
        int compressQuality = 90;
        int imageLimitation = 75;

        // The setting must be integer text when present.
        String outStationImageSizeLimitation = activationFacade.getConfig("outStationImageSizeLimitation");
        if (outStationImageSizeLimitation != null && !outStationImageSizeLimitation.equalsIgnoreCase("")) {
            imageLimitation = Integer.parseInt(outStationImageSizeLimitation);
        }
        // At most 19 passes, one for each quality from 90 down to 0.
        while (size > imageLimitation && compressQuality >= 0){
            if(bitmap != null)
                bitmap.recycle();

            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            Matrix matrix = new Matrix();
            float scaledWidth = ((float) 540 / bitmap.getWidth());
            matrix.postScale(scaledWidth, scaledWidth);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, byteStream);
            byteArray = byteStream.toByteArray();
            size = byteArray.length/1000;
            compressQuality -=5;
        }
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }


    /**
     * Used while the address slots show copied identity images.
     */
    private void removePhotoClickListeners() {
        addressFrontImage.setOnClickListener(null);
        addressBackImage.setOnClickListener(null);
    }


    private void addPhotoClickListeners() {
        addressFrontImage.setOnClickListener(PoiPoaDeclarationFragment.this);
        addressBackImage.setOnClickListener(PoiPoaDeclarationFragment.this);
    }



    /**
     * Loads the version response into SharedCacheStore. A message containing the new-version text
     * shows the major or minor upgrade dialog, depending on the upgrade value; any other message
     * goes to a plain alert.
     */
    void handleVersionResponse(String data, Response response) {
        SharedCacheStore appParams = SharedCacheStore.getInstance();
        appParams.load(data);

            String description = appParams.getString("description");
            if (response.getMessage().toString().contains("There is a new version available.")) {
                String upgrade = appParams.getString("upgrade");
                if (upgrade.equals("major")) {
                    UpgradeManager.showDialogWithTitle(getActivity(), data, response.getMessage(), description);
                     }
                if (upgrade.equals("minor")) {
                    new UpgradeManager().showUpgradeDialog(getActivity(), data, response.getMessage());
                     }
            } else {
                showAlertDialog(response.getMessage(), false);
                 }

    }


    /**
     * Payload for the alternate number check: transaction id, circle code, trimmed alternate
     * number and module "prepaid". A failure while building is logged, and the object built so far
     * is returned.
     */
    final JSONObject buildAlternateRequest() {
        String transactionId = subscriberInfo.getTransactionId();
        String circle = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        JSONObject requestObject = null;
        try {
            requestObject = new JSONObject();
            requestObject.put("transactionId", transactionId);
            requestObject.put("circleCode", circle);
            requestObject.put("alternateNumber", alternateContactInput.getText().toString().trim());
            requestObject.put("module", "prepaid");
            return requestObject;

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }
        return requestObject;

    }


    String transactionId = "";

    private EditText relativeNoInput;


    /**
     * Prefills and locks subscriber fields from the order JSON. The title is read from submit_caf
     * and the other keys from the top-level object; a missing submit_caf throws and nothing is
     * filled. Each value is applied only when present and, for spinners, only when it matches an
     * option. Locked fields are greyed, and the edit button appears so enableFields can unlock
     * them.
     */
    private void fillFromJson(JSONObject orderDetailDto) {
        try {
            editFab.setVisibility(View.VISIBLE);
            headerText.setText(subscriberInfo.getSimNumber());
            mobileNoField.setText(subscriberInfo.getMobileNumber());
            JSONObject submitCAFJsonArray = orderDetailDto.getJSONObject("submit_caf");
            if (submitCAFJsonArray != null && !submitCAFJsonArray.equals("")) {


                String titleObjString = submitCAFJsonArray.optString("title_Name");
                if (titleObjString != null && !titleObjString.isEmpty() && stateOptions.contains(titleObjString)) {
                    titleSpinner.setSelection(stateOptions.indexOf(titleObjString));
                    titleSpinner.setEnabled(false);
                }
                // The full name is split into three parts. First and last names are locked
                // together with their voice icons, while the middle name stays editable.
                String customer_Name = orderDetailDto.optString("customer_Name");
                if (customer_Name != null && !customer_Name.isEmpty()) {
                    String[] separated = new BarcodeXmlParser().splitName(customer_Name);
                    String firstName = separated[0];
                    String middleName = separated[1];
                    String lastName = separated[2];

                    if (firstName != null && !firstName.equalsIgnoreCase("null")) {
                        firstNameInput.setText(firstName);
                    } else {
                        firstNameInput.setText("");
                    }
                    if (middleName != null && !middleName.equalsIgnoreCase("null")) {
                        middleNameInput.setText(middleName);
                    } else {
                        middleNameInput.setText("");
                    }

                    if (lastName != null && !lastName.equalsIgnoreCase("null")) {
                        lastNameInput.setText(lastName);
                    } else {
                        lastNameInput.setText("");
                    }

                    firstNameInput.setEnabled(false);
                    firstNameInput.setTextColor(Color.GRAY);
                    voiceFirstNameButton.setEnabled(false);
                    lastNameInput.setEnabled(false);
                    lastNameInput.setTextColor(Color.GRAY);
                    voiceLastNameButton.setEnabled(false);
                }
                String subscriberProffesion = orderDetailDto.optString("subscriberProffesion");
                if (subscriberProffesion != null && !subscriberProffesion.isEmpty() && professionList.contains(subscriberProffesion)) {
                    professionSpinner.setSelection(professionList.indexOf(subscriberProffesion));
                    professionSpinner.setEnabled(false);
                }
                // All three gender radios end up disabled, whichever value is applied.
                String gender = orderDetailDto.optString("gender");
                if (gender != null && !gender.isEmpty()) {
                    if (gender.equalsIgnoreCase("M")) {
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(true);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(false);
                    } else if (gender.equalsIgnoreCase("F")) {
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(true);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(false);
                    } else {
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(true);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                    }
                }


                // Same order as setupMaritalSpinner, so an index in this list is the spinner
                // position.
                List<String> martialOptions = new ArrayList<String>();
                martialOptions.add("Single");
                martialOptions.add("Married");
                martialOptions.add("Divorced");

                String maritalStatus = orderDetailDto.optString("maritalStatus");
                if (maritalStatus != null && !maritalStatus.isEmpty() && martialOptions.contains(maritalStatus)) {
                    maritalStatusSpinner.setSelection(martialOptions.indexOf(maritalStatus));
                    maritalStatusSpinner.setEnabled(false);
                }
                // "Y" selects Form 60; "N" selects PAN and locks the PAN number given.
                String form60 = orderDetailDto.optString("form60");
                if (form60 != null && !form60.isEmpty()) {
                    if (form60.equalsIgnoreCase("Y")) {
                        form60Group.check(R.id.rb_form_60);
                    } else if (form60.equalsIgnoreCase("N")) {
                        form60Group.check(R.id.rb_pan_no);
                        String pan_number = orderDetailDto.optString("pan_number");
                        panNumberInput.setText(pan_number);
                        panNumberInput.setEnabled(false);
                        panNumberInput.setTextColor(Color.GRAY);
                    }
                    form60Group.setEnabled(false);
                }
                String contact_No = orderDetailDto.optString("contact_No");
                if (contact_No != null && !contact_No.isEmpty()) {
                    alternateContactInput.setText(contact_No);
                    alternateContactInput.setEnabled(false);
                    alternateContactInput.setTextColor(Color.GRAY);
                }
                String no_of_connection = orderDetailDto.optString("no_of_connection");
                if (no_of_connection != null && !no_of_connection.isEmpty()) {
                    connectionCountInput.setText(no_of_connection);
                    connectionCountInput.setEnabled(false);
                    connectionCountInput.setTextColor(Color.GRAY);
                }
                // Any value other than "indian", including a missing one, checks Other
                // nationality.
                String nationality = orderDetailDto.optString("nationality");
                if (nationality != null && !nationality.isEmpty() && nationality.equalsIgnoreCase("indian")) {
                    nationalityIndian = ((RadioButton) rootView.findViewById(R.id.check_nationality_indian));
                    nationalityIndian.setChecked(true);
                    nationalityIndian.setEnabled(false);
                    nationalityOther = ((RadioButton) rootView.findViewById(R.id.check_nationality_other));
                    nationalityOther.setChecked(false);
                    nationalityOther.setEnabled(false);
                } else {
                    nationalityIndian = ((RadioButton) rootView.findViewById(R.id.check_nationality_indian));
                    nationalityIndian.setChecked(false);
                    nationalityIndian.setEnabled(false);
                    nationalityOther = ((RadioButton) rootView.findViewById(R.id.check_nationality_other));
                    nationalityOther.setChecked(true);
                    nationalityOther.setEnabled(false);
                }

            }
        } catch (JSONException je) {
            AppLogger.errorWithThrowable(je);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Reverses the order-JSON locks. The local reference fields are unlocked only when the
     * outstation section is visible and addressSameFlag is "Y".
     */
    private void enableFields() {

        titleSpinner.setEnabled(true);
        firstNameInput.setEnabled(true);
        firstNameInput.setTextColor(Color.BLACK);
        lastNameInput.setEnabled(true);
        lastNameInput.setTextColor(Color.BLACK);
        professionSpinner.setEnabled(true);
        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(true);
        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(true);
        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(true);
        maritalStatusSpinner.setEnabled(true);
        panNumberInput.setEnabled(true);
        panNumberInput.setTextColor(Color.BLACK);
        form60Group.setEnabled(true);
        alternateContactInput.setEnabled(true);
        alternateContactInput.setTextColor(Color.BLACK);
        connectionCountInput.setEnabled(true);
        connectionCountInput.setTextColor(Color.BLACK);
        nationalityIndian.setEnabled(true);
        nationalityOther.setEnabled(true);

        if ((addressSectionLayout.getVisibility() == View.VISIBLE) && addressSameFlag.equalsIgnoreCase("Y")) {
            localAddressLine1Field.setEnabled(true);
            localAddressLine1Field.setTextColor(Color.BLACK);
            localAddressLine2Field.setEnabled(true);
            localAddressLine2Field.setTextColor(Color.BLACK);
            localAddressLine3Field.setEnabled(true);
            localAddressLine3Field.setTextColor(Color.BLACK);
            localStateSpinner.setEnabled(true);
            cityInput.setEnabled(true);
            cityInput.setTextColor(Color.BLACK);
            localPincodeInput.setEnabled(true);
            localPincodeInput.setTextColor(Color.BLACK);
            localRefFirstNameInput.setEnabled(true);
            localRefFirstNameInput.setTextColor(Color.BLACK);
            localRefLastNameInput.setEnabled(true);
            localRefLastNameInput.setTextColor(Color.BLACK);
            localRefContactInput.setEnabled(true);
            localRefContactInput.setTextColor(Color.BLACK);
            localRefAddressInput.setEnabled(true);
            localRefAddressInput.setTextColor(Color.BLACK);
            localRefStateSpinner.setEnabled(true);
            localRefCityInput.setEnabled(true);
            localRefCityInput.setTextColor(Color.BLACK);
            refPincodeInput.setEnabled(true);
            refPincodeInput.setTextColor(Color.BLACK);
        }
    }


    /**
     * Prefills the outstation address and local reference from submit_caf. State, city and pincode
     * are set only when they appear in the lists and maps already loaded, so those lookups must
     * have finished first. The reference address is built as "line1, line2, landmark". If any of
     * the 13 values is empty every field stays editable; otherwise all are locked and greyed with
     * their voice icons off.
     */
    private void fillAddressFromJson(JSONObject orderDetailDto) {
        try {
            JSONObject submitCAFJsonArray = orderDetailDto.getJSONObject("submit_caf");
            if (submitCAFJsonArray != null && !submitCAFJsonArray.equals("")) {

                // optString gives "" for an absent key, which the completeness check at the end
                // counts as missing.
                String RA_line1 = submitCAFJsonArray.optString("RA_line1");
                if (RA_line1 != null && !RA_line1.isEmpty()) {
                    localAddressLine1Field.setText(RA_line1);
                }
                String RA_line2 = submitCAFJsonArray.optString("RA_line2");
                if (RA_line2 != null && !RA_line2.isEmpty()) {
                    localAddressLine2Field.setText(RA_line2);
                }
                String RA_line3 = submitCAFJsonArray.optString("RA_line3");
                if (RA_line3 != null && !RA_line3.isEmpty()) {
                    localAddressLine3Field.setText(RA_line3);
                }

                String RA_StateName = submitCAFJsonArray.optString("RA_StateName");
                if (localStateNames != null && !localStateNames.isEmpty() && RA_StateName != null && !RA_StateName.isEmpty() && localStateNames.contains(RA_StateName)) {
                    localStateSpinner.setSelection(localStateNames.indexOf(RA_StateName));
                }
                String RA_cityName = submitCAFJsonArray.optString("RA_cityName");
                if (cityMap2 != null && !cityMap2.isEmpty()) {
                    ArrayList<String> cityList = new ArrayList<String>(cityMap2.keySet());
                    if (cityList != null && !cityList.isEmpty()) {
                        if (RA_cityName != null && !RA_cityName.isEmpty() && cityList.contains(RA_cityName)) {
                            cityInput.setText(RA_cityName);
                            cityInput.setSelection(cityInput.getText().length());
                        }
                    }
                }
                String RA_pincode = submitCAFJsonArray.optString("RA_pincode");
                // The pincode is filled in only when it appears in localPincodes. A pincode not in
                // that list is skipped.
                if (localPincodes != null && !localPincodes.isEmpty() && RA_pincode != null && !RA_pincode.isEmpty() && localPincodes.contains(RA_pincode)) {
                    localPincodeInput.setText(RA_pincode);
                    localPincodeInput.setSelection(localPincodeInput.getText().length());
                }
                String local_ref_first_name = submitCAFJsonArray.optString("local_ref_first_name");
                if (local_ref_first_name != null && !local_ref_first_name.isEmpty()) {
                    localRefFirstNameInput.setText(local_ref_first_name);
                }
                String local_ref_last_name = submitCAFJsonArray.optString("local_ref_last_name");
                if (local_ref_last_name != null && !local_ref_last_name.isEmpty()) {
                    localRefLastNameInput.setText(local_ref_last_name);
                }
                String local_ref_contactNumber = submitCAFJsonArray.optString("local_ref_contactNumber");
                if (local_ref_contactNumber != null && !local_ref_contactNumber.isEmpty()) {
                    localRefContactInput.setText(local_ref_contactNumber);
                }
                // For example "Flat 2", "Lane 4" and "Temple" give "Flat 2, Lane 4, Temple"; a
                // missing landmark leaves a trailing ", ".
                String local_ref_line1 = submitCAFJsonArray.optString("local_ref_line1");
                String local_ref_line2 = submitCAFJsonArray.optString("local_ref_line2");
                String local_ref_landmark = submitCAFJsonArray.optString("local_ref_landmark");
                String addressLine = "";
                if (local_ref_line1 != null && !local_ref_line1.isEmpty()) {
                    addressLine = local_ref_line1 + ", ";
                }
                if (local_ref_line2 != null && !local_ref_line2.isEmpty()) {
                    addressLine += local_ref_line2 + ", ";
                }
                if (local_ref_landmark != null && !local_ref_landmark.isEmpty()) {
                    addressLine += local_ref_landmark;
                }
                if (addressLine != null && !addressLine.isEmpty()) {
                    localRefAddressInput.setText(addressLine);
                }

                String local_ref_state_name = submitCAFJsonArray.optString("local_ref_state_name");
                if (localRefStateNames != null && !localRefStateNames.isEmpty() && local_ref_state_name != null && !local_ref_state_name.isEmpty() && localRefStateNames.contains(local_ref_state_name)) {
                    localRefStateSpinner.setSelection(localRefStateNames.indexOf(local_ref_state_name));
                }
                String local_ref_City_name = submitCAFJsonArray.optString("local_ref_City_name", "");
                if (localRefCityMap != null && !localRefCityMap.isEmpty()) {
                    ArrayList<String> localrefCityList = new ArrayList<String>(localRefCityMap.keySet());
                    if (localrefCityList != null && !localrefCityList.isEmpty() && local_ref_City_name != null && !local_ref_City_name.isEmpty() && localrefCityList.contains(local_ref_City_name)) {
                        localRefCityInput.setText(local_ref_City_name);
                        localRefCityInput.setSelection(localRefCityInput.getText().length());
                    }
                }

                String local_ref_pincode = submitCAFJsonArray.optString("local_ref_pincode", "");
                if (localRefPincodeList != null && !localRefPincodeList.isEmpty() && local_ref_pincode != null && !local_ref_pincode.isEmpty() && localRefPincodeList.contains(local_ref_pincode)) {
                    refPincodeInput.setText(local_ref_pincode);
                    refPincodeInput.setSelection(refPincodeInput.getText().length());
                }

                if (RA_line1.isEmpty() || RA_line2.isEmpty() || RA_line3.isEmpty() || RA_StateName.isEmpty() || RA_cityName.isEmpty() || RA_pincode.isEmpty() ||
                        local_ref_first_name.isEmpty() || local_ref_last_name.isEmpty() || local_ref_contactNumber.isEmpty() || addressLine.isEmpty() ||
                        local_ref_state_name.isEmpty() || local_ref_City_name.isEmpty() || local_ref_pincode.isEmpty()
                        ) {
                    localAddressLine1Field.setEnabled(true);
                    localAddressLine1Field.setTextColor(Color.BLACK);
                    localAddressLine2Field.setEnabled(true);
                    localAddressLine2Field.setTextColor(Color.BLACK);
                    localAddressLine3Field.setEnabled(true);
                    localAddressLine3Field.setTextColor(Color.BLACK);
                    localStateSpinner.setEnabled(true);
                    cityInput.setEnabled(true);
                    cityInput.setTextColor(Color.BLACK);
                    localPincodeInput.setEnabled(true);
                    localPincodeInput.setTextColor(Color.BLACK);
                    localRefFirstNameInput.setEnabled(true);
                    localRefFirstNameInput.setTextColor(Color.BLACK);
                    localRefLastNameInput.setEnabled(true);
                    localRefLastNameInput.setTextColor(Color.BLACK);
                    localRefContactInput.setEnabled(true);
                    localRefContactInput.setTextColor(Color.BLACK);
                    localRefAddressInput.setEnabled(true);
                    localRefAddressInput.setTextColor(Color.BLACK);
                    localRefStateSpinner.setEnabled(true);
                    localRefCityInput.setEnabled(true);
                    localRefCityInput.setTextColor(Color.BLACK);
                    refPincodeInput.setEnabled(true);
                    refPincodeInput.setTextColor(Color.BLACK);
                } else {

                    localAddressLine1Field.setEnabled(false);
                    localAddressLine1Field.setTextColor(Color.GRAY);
                    voiceRaLine1Button.setEnabled(false);
                    localAddressLine2Field.setEnabled(false);
                    localAddressLine2Field.setTextColor(Color.GRAY);
                    voiceRaLine2Button.setEnabled(false);
                    localAddressLine3Field.setEnabled(false);
                    localAddressLine3Field.setTextColor(Color.GRAY);
                    voiceRaLine3Button.setEnabled(false);
                    localStateSpinner.setEnabled(false);
                    cityInput.setEnabled(false);
                    cityInput.setTextColor(Color.GRAY);
                    localPincodeInput.setEnabled(false);
                    localPincodeInput.setTextColor(Color.GRAY);
                    localRefFirstNameInput.setEnabled(false);
                    localRefFirstNameInput.setTextColor(Color.GRAY);
                    voiceLocalRefFirstNameButton.setEnabled(false);
                    localRefLastNameInput.setEnabled(false);
                    localRefLastNameInput.setTextColor(Color.GRAY);
                    voiceLocalRefLastNameButton.setEnabled(false);
                    localRefContactInput.setEnabled(false);
                    localRefContactInput.setTextColor(Color.GRAY);
                    localRefAddressInput.setEnabled(false);
                    localRefAddressInput.setTextColor(Color.GRAY);
                    voiceLocalRefAddressButton.setEnabled(false);
                    localRefStateSpinner.setEnabled(false);
                    localRefCityInput.setEnabled(false);
                    localRefCityInput.setTextColor(Color.GRAY);
                    refPincodeInput.setEnabled(false);
                    refPincodeInput.setTextColor(Color.GRAY);
                }


            } else {
                localAddressLine1Field.setEnabled(true);
                localAddressLine1Field.setTextColor(Color.BLACK);
                localAddressLine2Field.setEnabled(true);
                localAddressLine2Field.setTextColor(Color.BLACK);
                localAddressLine3Field.setEnabled(true);
                localAddressLine3Field.setTextColor(Color.BLACK);
                localStateSpinner.setEnabled(true);
                cityInput.setEnabled(true);
                cityInput.setTextColor(Color.BLACK);
                localPincodeInput.setEnabled(true);
                localPincodeInput.setTextColor(Color.BLACK);
                localRefFirstNameInput.setEnabled(true);
                localRefFirstNameInput.setTextColor(Color.BLACK);
                localRefLastNameInput.setEnabled(true);
                localRefLastNameInput.setTextColor(Color.BLACK);
                localRefContactInput.setEnabled(true);
                localRefContactInput.setTextColor(Color.BLACK);
                localRefAddressInput.setEnabled(true);
                localRefAddressInput.setTextColor(Color.BLACK);
                localRefStateSpinner.setEnabled(true);
                localRefCityInput.setEnabled(true);
                localRefCityInput.setTextColor(Color.BLACK);
                refPincodeInput.setEnabled(true);
                refPincodeInput.setTextColor(Color.BLACK);
            }
        } catch (JSONException je) {
            AppLogger.errorWithThrowable(je);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Reads the order-detail and prepaidneo extras and prefills from the JSON only when prepaidneo
     * is "Y". Parse and other errors are dropped without logging, leaving the form as it is.
     */
    private void loadOrderDetails() {

        try {
            String orderDetailResponse = this.getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
            if (orderDetailResponse != null && !orderDetailResponse.isEmpty()) {
                orderDetailJson = new JSONObject(orderDetailResponse);
                prepaidNeoFlag = this.getActivity().getIntent().getStringExtra("prepaidneo");
            }
            if (orderDetailJson != null) {
                if (prepaidNeoFlag.equalsIgnoreCase("Y")) {
                    fillFromJson(orderDetailJson);
                }
            }

        } catch (JSONException je) {
        } catch (Exception e) {
        }
    }

    private ImageView voiceLocalAddressLine1Button, voiceLocalAddressLine2Button, voiceLocalAddressLine3Button;


    /**
     * Binds the voice icons. Each tap reaches onClick, which passes the id to onVoiceButtonClick.
     */
    private void bindVoiceButtons(View view) {

        voiceFirstNameButton = (ImageView) view.findViewById(R.id.btn_voice_first_name);
        voiceMiddleNameButton = (ImageView) view.findViewById(R.id.btn_voice_middle_name);
        voiceLastNameButton = (ImageView) view.findViewById(R.id.btn_voice_last_name);

        voiceAddressLine1Button = (ImageView) view.findViewById(R.id.btn_voice_address_line1);
        voiceAddressLine2Button = (ImageView) view.findViewById(R.id.btn_voice_address_line2);
        voiceAddressLine3Button = (ImageView) view.findViewById(R.id.btn_voice_address_line3);

        careOfIcon = (ImageView) view.findViewById(R.id.btn_voice_father_or_husband_name);

        voiceRaLine1Button = (ImageView) view.findViewById(R.id.btn_voice_address_line1_out);
        voiceRaLine2Button = (ImageView) view.findViewById(R.id.btn_voice_address_line2_out);
        voiceRaLine3Button = (ImageView) view.findViewById(R.id.btn_voice_address_line3_out);
        voiceLocalRefFirstNameButton = (ImageView) view.findViewById(R.id.btn_voice_first_name_out);
        voiceLocalRefMiddleNameButton = (ImageView) view.findViewById(R.id.btn_voice_middle_name_out);
        voiceLocalRefLastNameButton = (ImageView) view.findViewById(R.id.btn_voice_last_name_out);
        voiceLocalRefAddressButton = (ImageView) view.findViewById(R.id.btn_voice_address_out);
        voiceFatherFirstNameButton = (ImageView) view.findViewById(R.id.btn_voice_father_or_husband_firstname);
        voiceFatherLastNameButton = (ImageView) view.findViewById(R.id.btn_voice_father_or_husband_lastname);
        voiceLocalAddressLine1Button = (ImageView) view.findViewById(R.id.btn_voice_local_address_fn_address_line1);
        voiceLocalAddressLine2Button = (ImageView) view.findViewById(R.id.btn_voice_local_address_fn_address_line2);
        voiceLocalAddressLine3Button = (ImageView) view.findViewById(R.id.btn_voice_local_address_fn_address_line3);


        voiceFirstNameButton.setOnClickListener(this);
        voiceMiddleNameButton.setOnClickListener(this);
        voiceLastNameButton.setOnClickListener(this);

        voiceAddressLine1Button.setOnClickListener(this);
        voiceAddressLine2Button.setOnClickListener(this);
        voiceAddressLine3Button.setOnClickListener(this);

        careOfIcon.setOnClickListener(this);

        voiceRaLine1Button.setOnClickListener(this);
        voiceRaLine2Button.setOnClickListener(this);
        voiceRaLine3Button.setOnClickListener(this);

        voiceLocalRefFirstNameButton.setOnClickListener(this);
        voiceLocalRefMiddleNameButton.setOnClickListener(this);
        voiceLocalRefLastNameButton.setOnClickListener(this);
        voiceLocalRefAddressButton.setOnClickListener(this);
        voiceFatherFirstNameButton.setOnClickListener(this);
        voiceFatherLastNameButton.setOnClickListener(this);
        voiceLocalAddressLine1Button.setOnClickListener(this);
        voiceLocalAddressLine2Button.setOnClickListener(this);
        voiceLocalAddressLine3Button.setOnClickListener(this);

    }

    private EditText outAddressLine3Field;

    /**
     * Aadhaar scan text that onCreateView reads through getEnterAadharText.
     */
    static String enterAadharText = "";

    CountDownTimer countDownTimer;

    /**
     * OtpId from the local-referee OTP response; buildOtpRequest sends it back with the entered
     * code.
     */
    String otpId;

    String fieldValue = "";

    int counter = 0;


    /**
     * Starts speech input with one request code per field. 901 to 907 are the subscriber's names,
     * address lines and care-of name; 908 to 914 the outstation address and reference; 915 and 916
     * the father/husband first and last names; and 917 to 919 the foreign national's local
     * address.
     */
    private void onVoiceButtonClick(final int id) {
        switch (id) {
            case R.id.btn_voice_first_name:
                MessageHelper.startSpeechInput(getActivity(), 901);
                break;

            case R.id.btn_voice_middle_name:
                MessageHelper.startSpeechInput(getActivity(), 902);
                break;

            case R.id.btn_voice_last_name:
                MessageHelper.startSpeechInput(getActivity(), 903);
                break;

            case R.id.btn_voice_address_line1:
                MessageHelper.startSpeechInput(getActivity(), 904);
                break;

            case R.id.btn_voice_address_line2:
                MessageHelper.startSpeechInput(getActivity(), 905);
                break;

            case R.id.btn_voice_address_line3:
                MessageHelper.startSpeechInput(getActivity(), 906);
                break;

            case R.id.btn_voice_local_address_fn_address_line1:
                MessageHelper.startSpeechInput(getActivity(), 917);
                break;
            case R.id.btn_voice_local_address_fn_address_line2:
                MessageHelper.startSpeechInput(getActivity(), 918);
                break;
            case R.id.btn_voice_local_address_fn_address_line3:
                MessageHelper.startSpeechInput(getActivity(), 919);
                break;
            // The care-of name can be dictated only while its field is editable, so a locked name
            // taken from the QR stays as it is.
            case R.id.btn_voice_father_or_husband_name:
                if (careOfFatherName.isEnabled())
                    MessageHelper.startSpeechInput(getActivity(), 907);
                break;
            case R.id.btn_voice_father_or_husband_firstname:
                MessageHelper.startSpeechInput(getActivity(), 915);
                break;
            case R.id.btn_voice_father_or_husband_lastname:
                MessageHelper.startSpeechInput(getActivity(), 916);
                break;

            case R.id.btn_voice_address_line1_out:
                MessageHelper.startSpeechInput(getActivity(), 908);
                break;


            case R.id.btn_voice_address_line2_out:
                MessageHelper.startSpeechInput(getActivity(), 909);
                break;

            case R.id.btn_voice_address_line3_out:
                MessageHelper.startSpeechInput(getActivity(), 910);
                break;


            case R.id.btn_voice_first_name_out:
                MessageHelper.startSpeechInput(getActivity(), 911);
                break;
            case R.id.btn_voice_last_name_out:
                MessageHelper.startSpeechInput(getActivity(), 913);
                break;
            case R.id.btn_voice_middle_name_out:
                MessageHelper.startSpeechInput(getActivity(), 912);
                break;

            case R.id.btn_voice_address_out:
                MessageHelper.startSpeechInput(getActivity(), 914);
                break;

            default:
                break;
        }
    }


    // Request codes 901-919 are the speech requests started in onVoiceButtonClick
    private void handleVoiceResult(final int requestCode, final Intent data) {
        switch (requestCode) {
            // Each case takes the first recognition result, filters it with filterVoiceText and
            // records a voice-to-text event under the field's key. The result list must hold at
            // least one entry.
            case 901:
                ArrayList<String> matches1 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch1 = matches1.get(0);
                // Subscriber names also lose their spaces, so "Ram Kumar" becomes "RamKumar".
                String filteredName1 = filterVoiceText(1, resultMatch1).replaceAll(" ", "");
                firstNameInput.setText(filteredName1);
                analyticsTracker.trackVoiceToText("pfName");
                break;

            case 902:
                ArrayList<String> matches2 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch2 = matches2.get(0);
                String filteredName2 = filterVoiceText(2, resultMatch2).replaceAll(" ", "");
                middleNameInput.setText(filteredName2);
                analyticsTracker.trackVoiceToText("pmName");
                break;

            case 903:
                ArrayList<String> matches3 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch3 = matches3.get(0);
                String filteredName3 = filterVoiceText(1, resultMatch3).replaceAll(" ", "");
                lastNameInput.setText(filteredName3);
                analyticsTracker.trackVoiceToText("plName");
                break;

            case 904:
                ArrayList<String> matches4 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch4 = matches4.get(0);
                String filteredAddress4 = filterVoiceText(3, resultMatch4);
                addressInput.setText(filteredAddress4);
                analyticsTracker.trackVoiceToText("pAddrL1");
                break;

            case 905:
                ArrayList<String> matches5 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch5 = matches5.get(0);
                String filteredAddress5 = filterVoiceText(3, resultMatch5);
                addressLine2.setText(filteredAddress5);
                analyticsTracker.trackVoiceToText("pAddrL2");
                break;

            case 906:
                ArrayList<String> matches6 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch6 = matches6.get(0);
                String filteredAddress6 = filterVoiceText(4, resultMatch6);
                addressLine3.setText(filteredAddress6);
                analyticsTracker.trackVoiceToText("pAddrL3");
                break;

            // The care-of name keeps its spaces and allows letters only.
            case 907:
                ArrayList<String> matches7 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch7 = matches7.get(0);
                String filteredAddress7 = filterVoiceText(2, resultMatch7);
                careOfFatherName.setText(filteredAddress7);
                analyticsTracker.trackVoiceToText("pHusFathName");
                break;

            case 908:
                // Codes 908 to 910 fill localAddressLine1Field, localAddressLine2Field and
                // localAddressLine3Field. These are different fields from the 917 to 919 targets.
                ArrayList<String> matches17 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch17 = matches17.get(0);
                String filteredAddress17 = filterVoiceText(5, resultMatch17);
                localAddressLine1Field.setText(filteredAddress17);
                analyticsTracker.trackVoiceToText("pAddrL1Out");
                break;

            case 909:
                ArrayList<String> matches18 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatc18 = matches18.get(0);
                String filteredAddress8 = filterVoiceText(5, resultMatc18);
                localAddressLine2Field.setText(filteredAddress8);
                analyticsTracker.trackVoiceToText("pAddrL2Out");
                break;

            case 910:
                ArrayList<String> matches19 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatc19 = matches19.get(0);
                String filteredAddress9 = filterVoiceText(5, resultMatc19);
                localAddressLine3Field.setText(filteredAddress9);
                analyticsTracker.trackVoiceToText("pAddrL3Out");
                break;

            case 911:
                ArrayList<String> matches11 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch11 = matches11.get(0);
                String filteredAddress11 = filterVoiceText(2, resultMatch11);
                localRefFirstNameInput.setText(filteredAddress11);
                analyticsTracker.trackVoiceToText("pfNameOut");
                break;
            case 912:
                ArrayList<String> matches12 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch12 = matches12.get(0);
                String filteredAddress12 = filterVoiceText(2, resultMatch12);
                // Code 912 comes from the middle-name "out" button and writes into localRefMidNameInput.
                localRefMidNameInput.setText(filteredAddress12);
                analyticsTracker.trackVoiceToText("pmNameOut");
                break;

            case 913:
                ArrayList<String> matches13 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch13 = matches13.get(0);
                String filteredAddress13 = filterVoiceText(2, resultMatch13);
                localRefLastNameInput.setText(filteredAddress13);
                analyticsTracker.trackVoiceToText("plNameOut");
                break;

            case 914:
                ArrayList<String> matches14 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch14 = matches14.get(0);
                String filteredAddress14 = filterVoiceText(5, resultMatch14);
                localRefAddressInput.setText(filteredAddress14);
                analyticsTracker.trackVoiceToText("pAddrOut");
                break;

            case 915:
                ArrayList<String> matches15 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch15 = matches15.get(0);
                String filteredAddress15 = filterVoiceText(2, resultMatch15);
                careOfFatherFirstNameField.setText(filteredAddress15);
                analyticsTracker.trackVoiceToText("pHusFathfName");
                break;

            case 916:
                ArrayList<String> matches16 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch16 = matches16.get(0);
                String filteredAddress16 = filterVoiceText(2, resultMatch16);
                careOfFatherLastNameField.setText(filteredAddress16);
                analyticsTracker.trackVoiceToText("pHusFathlName");
                break;
            case 917:
                ArrayList<String> matches17local = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch17local = matches17local.get(0);
                String filteredAddress17local = filterVoiceText(5, resultMatch17local);
                localAddressLine1.setText(filteredAddress17local);
                analyticsTracker.trackVoiceToText("fnLocAddL1");
                break;
            case 918:
                ArrayList<String> matches18local = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch18local = matches18local.get(0);
                String filteredAddress18local = filterVoiceText(5, resultMatch18local);
                localAddressLine2.setText(filteredAddress18local);
                analyticsTracker.trackVoiceToText("fnLocAddL2");
                break;
            case 919:
                ArrayList<String> matches19local = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch19local = matches19local.get(0);
                String filteredAddress19local = filterVoiceText(5, resultMatch19local);
                localAddressLine3.setText(filteredAddress19local);
                analyticsTracker.trackVoiceToText("fnLocAddL3");
                break;
            default:
                break;
        }
    }


    /**
     * Applies NameValidator.removeCharacters with a character class picked by flag. 1 is letters
     * and dot; 2 letters; 3 letters, digits, &, / and -; 4 the same plus comma; 5 letters, digits
     * and comma. Any other flag returns "".
     */
    private String filterVoiceText(final int flag, final String result) {

        String filteredText = "";

        switch (flag) {

            case 1:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z.");
                break;

            case 2:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z");
                break;

            case 3:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z0-9&/-");
                break;

            case 4:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z0-9&,/-");
                break;

            case 5:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z0-9,");
                break;

            default:
                break;
        }

        return filteredText;
    }


    /**
     * Enables or disables the voice icons together; the edit button calls it with true.
     */
    public void setVoiceButtonsEnabled(boolean isVoiceButtonEnabled) {
        voiceFirstNameButton.setEnabled(isVoiceButtonEnabled);
        voiceMiddleNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLastNameButton.setEnabled(isVoiceButtonEnabled);
        voiceAddressLine1Button.setEnabled(isVoiceButtonEnabled);
        voiceAddressLine2Button.setEnabled(isVoiceButtonEnabled);
        voiceAddressLine3Button.setEnabled(isVoiceButtonEnabled);
        careOfIcon.setEnabled(isVoiceButtonEnabled);
        voiceRaLine1Button.setEnabled(isVoiceButtonEnabled);
        voiceRaLine2Button.setEnabled(isVoiceButtonEnabled);
        voiceRaLine3Button.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefFirstNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefMiddleNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefLastNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefAddressButton.setEnabled(isVoiceButtonEnabled);
        voiceFatherFirstNameButton.setEnabled(isVoiceButtonEnabled);
        voiceFatherLastNameButton.setEnabled(isVoiceButtonEnabled);

        voiceLocalAddressLine1Button.setEnabled(isVoiceButtonEnabled);
        voiceLocalAddressLine2Button.setEnabled(isVoiceButtonEnabled);
        voiceLocalAddressLine2Button.setEnabled(isVoiceButtonEnabled);
    }


    private long lastTimerTick = 0L;

    /**
     * Must be true for the OTP option to pass validateTeleVerification.
     */
    boolean timerRunning = false;


    /**
     * Starts the OTP countdown with one-second ticks. On the first call lastTimerTick is 0, so the
     * length is 60,000 ms. A later call uses the shared label, for example "45000", only when it
     * is non-empty and the previous length was at least 60,000 ms. The label must be integer
     * millisecond text.
     */
    final void startOtpCountdown() {
        if (!SubscriberDeclarationFragment.getSharedLabel().equalsIgnoreCase("") && lastTimerTick >= 60000L)
            lastTimerTick = Integer.parseInt(SubscriberDeclarationFragment.getSharedLabel());
        else
            lastTimerTick = 60000L;

        countDownTimer = new OtpCountDownTimer(this, lastTimerTick, 1000L).start();

    }


    /**
     * Local-referee OTP request. LoggedInEntityEtopNo is the retailer code unless isAgent holds
     * something other than blank or "N", in which case the logged-in agent number is sent. Names
     * are added only when both are non-empty.
     */
    JSONObject buildPrimaryRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String number = localRefContactInput.getText().toString().trim();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getEtopNumber();
        final String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");

        final String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
        JSONObject jsonObject = null;
        String loggedInCode = "";
        if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
            loggedInCode = retailerCode;
        } else {
            loggedInCode = agentCode;
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("circle", circleId);
            jsonObject.put("entity", "localReferee");
            jsonObject.put("module", SessionKeys.flowType);
            jsonObject.put("LoggedInEntityEtopNo", loggedInCode);

            jsonObject.put("activationCellNumber", subscriberInfo.getMobileNumber());

            final String firstName = firstNameInput.getText().toString().trim();
            final String lastName = lastNameInput.getText().toString().trim();


            if (!firstName.equalsIgnoreCase("") && firstName != null && !lastName.equalsIgnoreCase("") && lastName != null) {
                jsonObject.put("fName", firstName);
                jsonObject.put("lName", lastName);
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return jsonObject;
    }


    /**
     * OTP verification payload carrying the entered code and the saved otpId. Build errors are
     * ignored and the object built so far is returned.
     */
    JSONObject buildOtpRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getEtopNumber();
        final String enterOtp = televerifyOtpField.getText().toString().trim();
        final String number = localRefContactInput.getText().toString().trim();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("circle", circleId);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("entity", "localReferee");
            jsonObject.put("module", SessionKeys.flowType);
            jsonObject.put("otp", enterOtp);
            jsonObject.put("OtpId", otpId);
        } catch (Exception e) {

        }

        return jsonObject;
    }


    /**
     * Builds the same keys and values as buildPrimaryRequest.
     */
    JSONObject buildAgentRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getEtopNumber();
        final String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
        final String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
        final String number = localRefContactInput.getText().toString().trim();
        String loggedInCode = "";
        if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
            loggedInCode = retailerCode;
        } else {
            loggedInCode = agentCode;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("circle", circleId);
            final String entity = "localReferee";
            jsonObject.put("entity", entity);
            jsonObject.put("module", SessionKeys.flowType);
            jsonObject.put("LoggedInEntityEtopNo", loggedInCode);
            jsonObject.put("activationCellNumber", subscriberInfo.getMobileNumber());
            final String firstName = firstNameInput.getText().toString().trim();
            final String lastName = lastNameInput.getText().toString().trim();
            if (!firstName.equalsIgnoreCase("") && firstName != null && !lastName.equalsIgnoreCase("") && lastName != null) {
                jsonObject.put("fName", firstName);
                jsonObject.put("lName", lastName);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return jsonObject;
    }


    /**
     * OTP requests act only when addressSameFlag is "Y" and the OTP radio is checked.
     */
    private void requestGenerateOtp() {
        if (addressSameFlag != null && addressSameFlag.equalsIgnoreCase("Y") && otpRadio.isChecked())
            new GenerateOtpTask(this, getActivity(), true).execute();
    }


    /**
     * Resend also needs the subscriber's first and last names, and it re-enables the verify
     * button.
     */
    private void requestResendOtp() {
        if (addressSameFlag != null && addressSameFlag.equalsIgnoreCase("Y") && otpRadio.isChecked()) {
            final String firstName = firstNameInput.getText().toString().trim();
            final String lastName = lastNameInput.getText().toString().trim();
            if (!firstName.equalsIgnoreCase("") && firstName != null && !lastName.equalsIgnoreCase("") && lastName != null) {
                new ResendOtpTask(this, getActivity(), true).execute();
                verifyOtpButton.setEnabled(true);
            } else
                Toast.makeText(context, "Please Enter First Name and Last Name Before Televerification", Toast.LENGTH_SHORT).show();
        }
    }


    private void requestVerifyOtp() {
        if (addressSameFlag != null && addressSameFlag.equalsIgnoreCase("Y") && otpRadio.isChecked()) {
            final String enterOtp = televerifyOtpField.getText().toString().trim();
            // The OTP must be exactly 6 characters after trimming.
            if (enterOtp == null || enterOtp.equalsIgnoreCase("") || enterOtp.isEmpty() || enterOtp.length() != 6) {
                Toast.makeText(context, "Please enter correct otp", Toast.LENGTH_SHORT).show();
            } else
                new VerifyOtpTask(this, getActivity(), true).execute();
        }
    }


    /**
     * Checked only when activationNumber or addressSameFlag is "Y". Tele-verification needs its
     * declaration box, OTP needs timerRunning to be true, and with neither radio checked the check
     * fails.
     */
    private boolean validateTeleVerification() {
        boolean isTeleVerificationValidated = true;
        if (activationNumber.equalsIgnoreCase("Y") || addressSameFlag.equalsIgnoreCase("Y")) {
            if (teleVerificationRadio.isChecked()) {
                if (!declarationTeleCheck.isChecked()) {
                    Toast.makeText(context, "Please Check the Televerification term and condition", Toast.LENGTH_SHORT).show();
                    isTeleVerificationValidated = false;
                }
            } else if (otpRadio.isChecked()) {
                if (!timerRunning) {
                    Toast.makeText(context, "Please Televerify your local referee", Toast.LENGTH_SHORT).show();
                    isTeleVerificationValidated = false;
                }
            } else {
                Toast.makeText(context, "Please Select Tele-verification Type", Toast.LENGTH_SHORT).show();
                isTeleVerificationValidated = false;
            }
        }
        return isTeleVerificationValidated;
    }


    /**
     * Fails when the relationship, the alternate number or the reference number is empty, or when
     * the relationship is "self" and the alternate equals the reference number; that last case
     * also hides both verification blocks.
     */
    private boolean validateAlternateContact() {
        boolean isAlternateValidated = false;
        final String myAlternateContact = alternateContactInput.getText().toString().trim();
        final String spinnerText = relationSpinner.getSelectedItem().toString().trim();
        final String localRefNumber = localRefContactInput.getText().toString().trim();
        if (spinnerText == null || spinnerText.isEmpty() || myAlternateContact == null || myAlternateContact.isEmpty() || localRefNumber == null || localRefNumber.isEmpty()) {
            Toast.makeText(context, "Please Enter All Mandatory Details First", Toast.LENGTH_SHORT).show();
        } else if (spinnerText.equalsIgnoreCase("self") && myAlternateContact.equalsIgnoreCase(localRefNumber)) {
            Toast.makeText(context, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
            teleVerificationLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
        } else
            isAlternateValidated = true;
        return isAlternateValidated;
    }


    /**
     * Subscriber OTP payload with entity "subscriber", sent to the alternate number that
     * saveFormToRequest stores in subscriberInfo, so it must be built after that call.
     */
    JSONObject buildSubscriberRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String number = subscriberInfo.getAlternateNumber();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getEtopNumber();
        final String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");

        final String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
        JSONObject jsonObject = null;
        String loggedInCode = "";
        if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
            loggedInCode = retailerCode;
        } else {
            loggedInCode = agentCode;
        }
        try {
            jsonObject = new JSONObject();

            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("circle", circleId);
            final String entity = "subscriber";
            jsonObject.put("entity", entity);
            jsonObject.put("module", SessionKeys.flowType);
            jsonObject.put("LoggedInEntityEtopNo", loggedInCode);
            jsonObject.put("activationCellNumber", subscriberInfo.getMobileNumber());
        } catch (Exception e) {

        }

        return jsonObject;
    }


    /**
     * OtpId of the subscriber OTP, set by GenerateOtpSecondaryTask and read by the OTP
     * confirmation step through getOtpId().
     */
    static String secondaryOtpId = "";
    /**
     * ExpirationTime of the last local-referee OTP, as the server sent it.
     */
    String otpExpirationTime = "";

    /**
     * Static, so the next step can read the subscriber OtpId without holding this fragment.
     */
    public static String getOtpId() {
        return secondaryOtpId;
    }

    /**
     * Answer to the confirmation shown once the subscriber OTP has been sent: proceeding moves on
     * to the subscriber consent (OTP) step, exactly as SubConsentCallback does.
     */
    final void acceptDeclaration(boolean proceed) {
        if (proceed) {
            new SubConsentCallback(this, true).onProceed();
        }
    }

    /**
     * Static accessor that onCreateView uses for the stored Aadhaar text.
     */
    public static String getEnterAadharText() {

        return enterAadharText;
    }


    /**
     * Registers again after onStop; the isRegistered check avoids a double registration on the
     * first start, since onCreateView has already registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Unregistering stops sticky events from reaching a stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * For MNP CIF types, shows the two MNP declarations pre-ticked, with the mobile number inside
     * the ownership text; validateInput needs both ticked.
     */
    private void updateMnpDeclaration() {

        if (subscriberInfo.getCifType().equalsIgnoreCase("MNP")) {

            mnpOwnedLayout.setVisibility(View.VISIBLE);
            mnpDuesLayout.setVisibility(View.VISIBLE);
            mnpCheckBoxOne.setChecked(true);
            mnpCheckBoxTwo.setChecked(true);
            mnpOwnedText.setText("I declare & undertake mobile no " + subscriberInfo.getMobileNumber() + " is owned by me. In case this declaration is found to be incorrect, the number shall be liable for disconnection without notice.");

        } else {

            mnpOwnedLayout.setVisibility(View.GONE);
            mnpDuesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * City id of the local city, set by saveReferenceDetails from cityMap2.
     */
    String localCityId;


    /**
     * Circle code that fetchCityList saves before starting CityLoadTask.
     */
    String lastValue ="";


    /**
     * Checks the local reference section in order and toasts the first failure. The order is
     * title, address, names, state, city, pincode, name checks, contact numbers,
     * tele-verification, city and pincode lookups, photos and the DKYC rules. The result is true
     * only when all pass.
     */
    private boolean isReferenceDetailsValid() {
        boolean result = false;
        if (titleSpinner.getVisibility() == View.VISIBLE
                && (titleSpinner.getSelectedItem() == null
                || titleSpinner.getSelectedItem().toString().isEmpty()
                || titleSpinner.getSelectedItem().equals("Select"))) {
            showToast(getResources().getString(R.string.pls_select_title));

        } else if (localRefAddressInput.getText() != null
                && localRefAddressInput
                .getText()
                .toString()
                .trim()
                .isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_ref_addr));

        } else if (localRefFirstNameInput.getText() != null
                && localRefFirstNameInput.getText().toString()
                .trim().isEmpty()) {
            showToast("Please enter Reference First Name");

        } else if (localRefLastNameInput.getText() != null
                && localRefLastNameInput
                .getText()
                .toString()
                .trim()
                .isEmpty()) {
            showToast("Please enter Reference Last Name");

        } else if (localRefStateSpinner.getVisibility() == View.VISIBLE
                && (localRefStateSpinner.getSelectedItem() == null
                || localRefStateSpinner.getSelectedItem()
                .toString().isEmpty()
                || localRefStateSpinner.getSelectedItem().equals("Select"))) {
            showToast(getResources().getString(R.string.pls_enter_ref_state));

        } else if (localRefCityInput.getText() != null
                && localRefCityInput.getText().toString()
                .trim().isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_ref_city));

        } else if (refPincodeInput.getText() != null
                && refPincodeInput.getText().toString().trim()
                .isEmpty()) {
            showToast(getResources().getString(R.string.pls_enter_ref_pincode));

        } else if (localRefFirstNameInput.getText().toString() != null && !validateField(localRefFirstNameInput, "Local Referance First Name") ){

        } else if (localRefFirstNameInput.getText().toString()
                .equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(),
                    "Please Enter valid Local reference First Name",
                    Toast.LENGTH_SHORT).show();
        } else if(localRefLastNameInput.getText().toString() != null && !validateField(localRefLastNameInput,"Local Referance Last Name")){

        }else if (localRefLastNameInput.getText().toString()
                .equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(),
                    "Please Enter valid Local reference Last Name",
                    Toast.LENGTH_SHORT).show();
        }

        else if(localRefContactInput.getText() != null&& localRefContactInput
                .getText().toString().trim().isEmpty()) {
            // The reference number must be present, must be a valid mobile number and may not
            // equal the subscriber's mobile or alternate number.
            showToast(getResources().getString(R.string.pls_enter_Mobile_landline_of_local_reference));
        }

        else if (!com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidMobileNumber(localRefContactInput.getText().toString())) {
            showToast(getResources().
                    getString(R.string.pls_enter_valid_Mobile_landline_of_local_reference));

        } else if(isSameAsPrimaryNumber(localRefContactInput.getText().
                toString()) || isSameAsAlternateNumber(localRefContactInput.getText().toString())){
            showToast(getResources().getString(R.string.customer_no_cant_b_same_as_local_ref_no));
        }

        else if (localReferenceName
                .getText() != null
                && localReferenceName
                .getText()
                .toString()
                .trim()
                .isEmpty()) {
            // localReferenceName is bound to et_mob_used_by_retailer. It must be a valid number,
            // must differ from the subscriber's mobile and from the reference number, and the
            // reference number may not equal the stored retailerEtopNo.
            showToast(getResources().getString(R.string.pls_enter_mobile_landline_used_by_retailer));
        }
        else if (!com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidMobileNumber(localReferenceName.getText().toString())) {
            showToast(getResources().getString(R.string.pls_enter_valid_mobile_landline_used_by_retailer));
        }
        else if(isSameAsCustomerNumber(localReferenceName.getText().toString())){
            showToast(getResources().getString(R.string.customer_no_cant_b_same_as_retailer_no));
        }

        else if (isRetailerAndLocalRefSame()) {
            showToast(getResources().getString(R.string.ret_no_n_local_ref_no_cannot_b_same));
        }
        else if(isSameAsRetailerNumber(localRefContactInput.getText().toString()))
            showToast(getResources().getString(R.string.local_ref_cant_b_same_as_retailer_no));

        else if(isDkycLive && !validateTeleVerification())
        {

        }
        else
        {
            // Without a reference city list the reference city has to match the local city
            if (localRefCityMap == null) {
                // For example, local city "Pune" with reference city "Pune" passes, while "Pune"
                // and "Mumbai" fail.
                if (!cityInput.getText().toString().equals(localRefCityInput.getText().toString())) {
                    Toast.makeText(getActivity(), "Please Select Correct Referance City Name", Toast.LENGTH_SHORT).show();
                    return result;
                }
                Log.i("city",cityInput.getText().toString() +"-->"+ localRefCityInput.getText().toString());
            }

            // With a reference pincode list the pincode must be in it; without one it must equal
            // the local pincode.
            if (localRefCityMap != null && !localRefCityMap.isEmpty()
                    && !localRefCityMap.containsKey(localRefCityInput.getText().toString())) {
                Toast.makeText(getActivity(), "Please Select Correct Referance City Name", Toast.LENGTH_SHORT).show();
            } else if (localRefPincodeList == null
                    && !refPincodeInput.getText().toString().equals(localPincodeInput.getText().toString())) {
                Toast.makeText(getActivity(), "Please Select Correct Referenace Pincode", Toast.LENGTH_SHORT).show();
            } else if (localRefPincodeList != null && !localRefPincodeList.isEmpty()
                    && !localRefPincodeList.contains(refPincodeInput.getText().toString())) {
                Toast.makeText(getActivity(), "Please Select Correct Referenace Pincode", Toast.LENGTH_SHORT).show();
            } else {
                // Both photos are needed only while the image section is shown for a circle that
                // requires it.
                if (outstationImagesLayout.getVisibility() == View.VISIBLE && compressImages) {
                    if (frontPhotoPayload == null || frontPhotoPayload.equals("")) {
                        Toast.makeText(getActivity(), "Please Capture  Identity Proof Photograph", Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    if (addressImagePath == null || addressImagePath.equals("")) {
                        Toast.makeText(getActivity(), "Please Capture Address  Proof Photograph", Toast.LENGTH_SHORT).show();
                        return result;
                    }
                }
                // DKYC rules: a "self" relationship may not reuse the alternate number as the
                // reference number, the declaration box must be ticked for either option, and the
                // block of the chosen option must be visible.
                if (isDkycLive) {
                    String alt = alternateContactInput.getText().toString().trim();
                    String relation = relationSpinner.getSelectedItem().toString().trim();
                    String localRef=localRefContactInput.getText().toString().trim();
                    if(relation != null && !relation.isEmpty() && alt != null && !alt.isEmpty() && localRef!=null && !localRef.isEmpty()
                            && relation.equalsIgnoreCase("self") && alt.equalsIgnoreCase(localRef))
                    {
                        Toast.makeText(context, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    if(teleVerificationRadio.isChecked() && !declarationTeleCheck.isChecked()){
                        showToast("Please Check all Declaration check boxes");
                        return result;
                    }
                    if(otpRadio.isChecked() && !declarationTeleCheck.isChecked()){
                        showToast("Please Check all Declaration check boxes");
                        return result;
                    }
                    if(otpRadio.isChecked() && otpLayout.getVisibility() == View.GONE){
                        showToast("Please fill All the details correctly and check the check box");
                        return result;
                    }
                    if(teleVerificationRadio.isChecked() && teleVerificationLayout.getVisibility() == View.GONE){
                        showToast("Please fill All the details correctly and check the check box");
                        return result;
                    }
                }
                result = true;
            }
        }

        return result;
    }


    /**
     * Trimmed comparison with the subscriber's mobile number; an empty or null number never
     * matches.
     */
    private boolean isSameAsPrimaryNumber(String localRefNo) {
        String customerNo = subscriberInfo.getMobileNumber();

        if(customerNo!=null && !customerNo.isEmpty() && customerNo.trim().equals(localRefNo.trim()))
            return true;

        return false;
    }


    /**
     * The same comparison against the alternate number held in subscriberInfo.
     */
    private boolean isSameAsAlternateNumber(String localRefNo)
    {
        String alternate = subscriberInfo.getAlternateNumber();

        if(alternate!=null && !alternate.isEmpty() && alternate.trim().equals(localRefNo.trim()))
            return true;

        return false;
    }


    /**
     * Same test as isSameAsPrimaryNumber, applied to the retailer number field.
     */
    private boolean isSameAsCustomerNumber(String retNo) {

        String customerNo = subscriberInfo.getMobileNumber();

        if(customerNo!=null && !customerNo.isEmpty() && customerNo.trim().equals(retNo.trim()))
            return true;

        return false;
    }


    /**
     * True when the reference number equals the text in localReferenceName after trimming.
     */
    private boolean isRetailerAndLocalRefSame() {
        boolean sameNo = false;
        if (localRefContactInput.getText().toString().trim()
                .equals(localReferenceName.getText().toString().trim())) {

            sameNo = true;
        }
        return sameNo;
    }


    /**
     * Compares with retailerEtopNo from secure preferences; a null stored value never matches.
     */
    private boolean isSameAsRetailerNumber(String localRefNo)
    {
        String retNo=SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");

        if(retNo!=null && localRefNo.trim().equals(retNo.trim()))
            return true;

        return false;
    }


    /**
     * Copies the validated form into subscriberInfo and hands it back to the host. It relies on
     * the values validateInput stored (maritalStatus, fatherHusbandName, numberOfConnections and
     * the father name parts) and on localCityDetailsMap holding the selected city. For a foreign
     * national, the permanent ids are cleared and the foreign-national address, type, email and
     * outstation values replace the regular ones.
     */
    private void saveFormToRequest() throws NoSuchPaddingException, BadPaddingException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException {
        // gender keeps its previous value when no radio is checked.
        if (genderGroup.getCheckedRadioButtonId() == R.id.radio_male) {
            gender = "M";
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.radio_female) {
            gender = "F";
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.radio_other) {
            gender = "O";
        }

        String firstNameText = firstNameInput.getText().toString().trim();
        String middleNameText = middleNameInput.getText().toString();
        String lastNameText = lastNameInput.getText().toString().trim();

        subscriberInfo.getSubmitCifSubscriberRequest().setFirstName(firstNameText);
        subscriberInfo.getSubmitCifSubscriberRequest().setMiddleName(middleNameText);
        subscriberInfo.getSubmitCifSubscriberRequest().setLastName(lastNameText);
        subscriberInfo.getSubmitCifSubscriberRequest().setPanNumber(panNumberInput.getText().toString());
        // The date is stored without leading zeros, so "05/03/1990" is saved as "5/3/1990".
        subscriberInfo.getSubmitCifSubscriberRequest().setDob(convertDateFormat(dateOfBirth.getText().toString()));
        subscriberInfo.getSubmitCifSubscriberRequest().setEmailId(null);
        subscriberInfo.getSubmitCifSubscriberRequest().setGender(gender);
        // Without a single father/husband name the parts are joined with a space: "Ram" and "Lal"
        // give "Ram Lal".
        if (fatherHusbandName.isEmpty()) {
            subscriberInfo.getSubmitCifSubscriberRequest().setFatherName(fatherFirstNameValue + " " + fatherLastNameValue);
        } else {
            subscriberInfo.getSubmitCifSubscriberRequest().setFatherName(fatherHusbandName);
        }
        subscriberInfo.getSubmitCifSubscriberRequest().setAliasName(null);
        // The alternate number is stored both as the alternate number and as the permanent-address
        // contact number.
        subscriberInfo.setAlternateNumber(alternateContactInput.getText().toString());
        subscriberInfo.setPaContactNumber(alternateContactInput.getText().toString());
        if(isDkycLive){
            if(relationshipLayout.getVisibility() == View.VISIBLE) {
                String selectedRelation = relationSpinner.getSelectedItem().toString().trim();
                subscriberInfo.setRelationship(selectedRelation);
            }
        }
        // Form 60 clears the PAN, while the PAN option stores it trimmed and upper-cased.
        if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
            subscriberInfo.getSubmitCifSubscriberRequest().setForm60("Y");
            subscriberInfo.getSubmitCifSubscriberRequest().setPanNumber("");
        } else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
            subscriberInfo.getSubmitCifSubscriberRequest().setForm60("");
            subscriberInfo.getSubmitCifSubscriberRequest().setPanNumber(panNumberInput.getText().toString().trim().toUpperCase());

        }

        subscriberInfo.setPaAddressLine1(addressInput.getText().toString().trim());
        subscriberInfo.setPaAddressLine2(addressLine2.getText().toString().trim());
        if(!activationFacade.hasValue("cposRequirmentSprint2Circles")){
            subscriberInfo.setPaAddressLine3(addressLine3.getText().toString().trim());
        }else{
            if(addressLine3!= null && !addressLine3.getText().toString().equalsIgnoreCase("null") && !addressLine3.getText().toString().trim().isEmpty()) {
                subscriberInfo.setPaAddressLine3(addressLine3.getText().toString().trim());
            }else{
                subscriberInfo.setPaAddressLine3(null);
            }
        }
        // The state text comes from cityField and the city from the spinner.
        subscriberInfo.setPaState(cityField.getText().toString().trim());
        subscriberInfo.setPaCity(citySpinner.getSelectedItem().toString().trim());
        subscriberInfo.setPaPincode(pincode.getText().toString().trim());
        // Some circles no longer use the marital status
        if(!activationFacade.hasValue("cposRequirmentSprint2Circles")){
            subscriberInfo.getSubmitCifSubscriberRequest().setMaritalStatus(maritalStatus);
        }else{
            if(maritalStatus!= null && !maritalStatus.equalsIgnoreCase("null") && !maritalStatus.isEmpty()){
                subscriberInfo.getSubmitCifSubscriberRequest().setMaritalStatus(maritalStatus);
            }
        }

        String selectedTitlePrefix = titleSpinner.getSelectedItem().toString();
        subscriberInfo.getSubmitCifSubscriberRequest().setTitle(selectedTitlePrefix);
        subscriberInfo.setNoOfMobileConnection(numberOfConnections);
        // The selected city's model supplies the city id (currentValue) and the state id
        // (lastValue), so it must exist in localCityDetailsMap.
        ActivationData activationData = localCityDetailsMap.get(citySpinner.getSelectedItem().toString().toUpperCase());
        subscriberInfo.setPaCityId(activationData.getCurrentValue());
        subscriberInfo.setPaStateId(activationData.getLastValue());

        // The "Select" placeholder is saved as an empty profession.
        if (professionSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            subscriberInfo.setSubscriberProfession("");
        } else {
            subscriberInfo.setSubscriberProfession(professionSpinner.getSelectedItem().toString());
        }

        // The updated model goes back to whichever host shows the fragment.
        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
            ((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(
                    subscriberInfo);
        } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
            ((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(
                    subscriberInfo);
        }

        // The identity photo payloads in the model are cleared at this point.
        subscriberInfo.setFrontPhotoPayload(null);
        subscriberInfo.setBackPhotoPayload(null);

        // Foreign-national overrides: ids emptied, Form 60 forced, zero connections and outstation
        // flag "Y". The local address, pincode, city and state are taken from the foreign-national
        // fields.
        if (activationCode.equalsIgnoreCase("Y")) {
            subscriberInfo.setPaCityId("");
            subscriberInfo.setPaStateId("");
            subscriberInfo.getSubmitCifSubscriberRequest().setForm60("Y");
            subscriberInfo.getSubmitCifSubscriberRequest().setPanNumber("");
            subscriberInfo.setPaAddressLine1(addressInput.getText().toString().trim());
            subscriberInfo.setPaAddressLine2(addressLine2.getText().toString().trim());
            subscriberInfo.setSubscriberType(localStatusSpinner.getSelectedItem().toString().trim());
            subscriberInfo.getSubmitCifSubscriberRequest().setEmailId(emailId.getText().toString().trim());
            subscriberInfo.setPaState(permanentState.getText().toString().trim());
            subscriberInfo.setPaCity(permanentCity.getText().toString().trim());
            subscriberInfo.setPaPincode(permanentPincode.getText().toString().trim());
            subscriberInfo.setIsOutstation("Y");
            subscriberInfo.getSubmitCifOutStationRequest().setLocalRefPos(hotelName.getText().toString());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalPinCode(localAddressPincode.getText().toString().trim());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalCity(localAddressCitySpinner.getSelectedItem().toString().trim());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalState(localAddressState.getText().toString().trim());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine1(localAddressLine1.getText().toString());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine2(localAddressLine2.getText().toString());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine3(localAddressLine3.getText().toString());
            subscriberInfo.setNoOfMobileConnection("0");
            subscriberInfo.setPortStaySubDate(portStayPermit.getText().toString());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaState(localAddressState.getText().toString().trim());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaPincode(localAddressPincode.getText().toString().trim());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaCity(localAddressCitySpinner.getSelectedItem().toString().trim());
        }
    }


    /**
     * Copies the local reference section, the local address and the photo payloads into the
     * outstation and RA parts of subscriberInfo, returns the model to the host and records the
     * verification mode. The reference name joins first, middle and last with spaces, so "Asha",
     * "" and "Rao" give "Asha  Rao".
     */
    private void saveReferenceDetails() {

        if (subscriberInfo != null) {


            String referanceName = localRefFirstNameInput.getText().toString().trim()+ " "
                    + localRefMidNameInput.getText().toString().trim()+ " "
                    + localRefLastNameInput.getText().toString().trim();


            // City ids are looked up by the displayed names, so a name missing from the map stores
            // null.
            if (cityMap2 != null) {
                localCityId = cityMap2.get(cityInput.getText().toString());
            }


            if (cachedValues != null) {
                alternateName = stateIdMap.get(localStateSpinner.getSelectedItem().toString());
            }

            subscriberInfo.getSubmitCifOutStationRequest().setLocalReferenceFirstName(localRefFirstNameInput.getText().toString().trim());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalReferenceMiddleName(localRefMidNameInput.getText().toString().trim());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalReferenceLastName(localRefLastNameInput.getText().toString().trim());

            subscriberInfo.getSubmitCifOutStationRequest().setLocalReferenceContactNumber(localRefContactInput.getText().toString().trim());
            subscriberInfo.getSubmitCifOutStationRequest().setCallDate(null);
            subscriberInfo.getSubmitCifOutStationRequest().setCallTime(null);
            subscriberInfo.getSubmitCifOutStationRequest().setLocalRefCal("Y");
            subscriberInfo.getSubmitCifOutStationRequest().setLocalCity(cityInput.getText().toString());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalState(localStateSpinner.getSelectedItem().toString());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalPinCode(localPincodeInput.getText().toString());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalRefAddr(localRefAddressInput.getText().toString());
            subscriberInfo.getSubmitCifOutStationRequest().setLocalCityId(localCityId);
            subscriberInfo.getSubmitCifOutStationRequest().setLocalRefPos(referanceName);

            // The address payloads are either captured address images or the identity payloads
            // copied by the consent box.
            subscriberInfo.getSubmitCifOutStationRequest().setPoiOustationImage1(frontPhotoPayload);
            subscriberInfo.getSubmitCifOutStationRequest().setPoiOustationImage2(backPhotoPayload);
            subscriberInfo.getSubmitCifOutStationRequest().setPoaOustationImage1(addressImagePath);
            subscriberInfo.getSubmitCifOutStationRequest().setPoaOustationImage2(addressImageName);

            if (localRefCityMap != null) {
                customerTitle = localRefCityMap.get(localRefCityInput.getText().toString());
            }
            if (stateIdMap != null) {
                customerId = stateIdMap.get(localRefStateSpinner.getSelectedItem().toString());
            }
            // The RA address lines come from the outstation section's local address fields, not
            // from the foreign-national ones.
            subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine1(localAddressLine1Field.getText().toString());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine2(localAddressLine2Field.getText().toString());
            if(!activationFacade.hasValue("cposRequirmentSprint2Circles")) {
                subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine3(localAddressLine3Field.getText().toString());
            }else{
                if(localAddressLine3Field!= null && !localAddressLine3Field.getText().toString().equalsIgnoreCase("null") && !localAddressLine3Field.getText().toString().isEmpty()) {
                    subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine3(localAddressLine3Field.getText().toString());
                }else{
                    subscriberInfo.getSubmitCifSubscriberRequest().setRaAddressLine3(null);
                }
            }
            // The RA city and state ids come from the reference city and state lookups.
            subscriberInfo.getSubmitCifSubscriberRequest().setRaCityId(customerTitle);
            subscriberInfo.getSubmitCifSubscriberRequest().setRaState(localRefStateSpinner.getSelectedItem().toString().trim());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaStateId(customerId);
            subscriberInfo.getSubmitCifSubscriberRequest().setRaPincode(refPincodeInput.getText().toString().trim());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaCity(localRefCityInput.getText().toString());
            subscriberInfo.getSubmitCifSubscriberRequest().setRaContactNumber(localReferenceName.getText().toString());

            if (getActivity() instanceof MainPrepaidNonEkycActivity) {
                ((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(
                        subscriberInfo);
            } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
                ((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(
                        subscriberInfo);
            }

            // The verification mode is recorded only while DKYC is live; otherwise it is null.
            if(isDkycLive) {
                if (teleVerificationRadio.isChecked())
                    subscriberInfo.setLocRefMode("televerify");
                else if (otpRadio.isChecked()) {
                    subscriberInfo.setLocRefMode("otpverify");
                }
            }else
                subscriberInfo.setLocRefMode(null);
        }
    }



    /**
     * true shows the outstation section, reads outStationPoiPoaImageCircles into compressImages
     * and rebinds the section's widgets. It resets the photos when images apply and prefills from
     * the order JSON when prepaidneo is "Y". false hides the section unless addressSameFlag is
     * "Y".
     */
    void setCaptureLayoutVisible(boolean flag) {
        try {
            if (flag) {
                addressSectionLayout.setVisibility(View.VISIBLE);
                compressImages = activationFacade.hasValue("outStationPoiPoaImageCircles");
                bindViews();
                if (compressImages) {
                    resetCaptureImages();
                    outstationImagesLayout.setVisibility(View.VISIBLE);
                }
                // Without an order-detail extra the JSON parse throws and the catch skips the
                // prefill, after the section has already been shown.
                String orderDetails =  getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
                org.json.me.JSONObject jObj =  new org.json.me.JSONObject(orderDetails);
                String prepaidNeo = getActivity().getIntent().getStringExtra("prepaidneo");
                if(jObj != null && prepaidNeo.equalsIgnoreCase("Y")) {
                    fillAddressFromJson(jObj);
                }
            } else {
                if(!addressSameFlag.equalsIgnoreCase("Y")) {
                    addressSectionLayout.setVisibility(View.GONE);
                    outstationImagesLayout.setVisibility(View.GONE);
                    compressImages = false;
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Clears all four images, their Base64 payloads and bitmaps, and shows the camera icon in each
     * slot.
     */
    private void resetCaptureImages() {
        leftBitmap = null;
        poaBitmap2 = null;
        frontBitmap = null;
        backBitmap = null;
        frontPhotoPayload = "";
        backPhotoPayload = "";
        addressImagePath = "";
        addressImageName = "";
        frontPhotoView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        backPhotoView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        addressFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        addressBackImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));

    }


    /**
     * actionType picks which state source is read, matched ignoring case. When the state map is
     * null, stateId stays "" but the task still runs. An unrecognised actionType starts no task.
     */
    void fetchCityList(String actionType, String cityId) {

        String stateId = "";
        if (actionType.equalsIgnoreCase("LOCAL_CITY")) {
            String spinnerValue = localStateSpinner.getSelectedItem()
                    .toString();
            if (stateIdMap != null) {
                AppLogger.debug(new String[]{" local state Id"
                        + stateIdMap.get(spinnerValue)});
                stateId = stateIdMap.get(spinnerValue);
                actionType = "LOCAL_CITY";
                hideKeyboard();
                // The circle code is saved in lastValue before the city task starts.
                lastValue = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");

            }
            CityLoadTask task = new CityLoadTask(this, this.getActivity(), stateId,
                    spinnerValue, cityId, actionType);
            task.execute();
        } else if (actionType.equalsIgnoreCase("REF_CITY")) {

            String spinnerValue = localRefStateSpinner.getSelectedItem()
                    .toString();
            if (stateIdMap != null) {
                AppLogger.debug(new String[]{" ref state Id"
                        + stateIdMap.get(spinnerValue)});
                stateId = stateIdMap.get(spinnerValue);
                actionType = "REF_CITY";

                hideKeyboard();
                lastValue = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            }
            CityLoadTask task = new CityLoadTask(this, this.getActivity(), stateId,
                    spinnerValue, cityId, actionType);
            task.execute();
        } else if (actionType.equalsIgnoreCase("CITY")) {

            // The permanent-address path takes the state name from cityField and its id from
            // stateMap.
            String spinnerValue = cityField.getText().toString();
            if (stateMap != null) {
                AppLogger.debug(new String[]{" ref state Id"
                        + stateMap.get(spinnerValue)});
                stateId = stateMap.get(spinnerValue);
                actionType = "CITY";
                hideKeyboard();

            }
            CityLoadTask task = new CityLoadTask(this, this.getActivity(), stateId,
                    spinnerValue, cityId, actionType);
            task.execute();

        }
    }


    /**
     * Looks up the city id of the typed local or reference city and starts PincodeLoadTask with
     * it, passing lastValue through. An empty city shows a toast, and a null map starts nothing.
     * For a local city "Pune" mapped to "101", the task gets "101" and "Pune".
     */
    final void fetchPincodeList(String actionType,String lastValue){
        if(actionType.equalsIgnoreCase("LOCAL_PINCODE")){
            String cityId=cityInput.getText().toString();
            if(cityId != null) {
                if (!cityId.isEmpty()) {
                    if (cityMap2 != null) {
                        String cityID = cityMap2.get(cityId);
                        hideKeyboard();

                        PincodeLoadTask pinTask = new PincodeLoadTask(this,getActivity(),cityID,cityId,lastValue,"LOCAL_PINCODE");
                        pinTask.execute();
                    }
                } else {
                    showToast(getResources().getString(R.string.pls_enter_Local_city));

                }
            }
        }
        else if(actionType.equalsIgnoreCase("REF_PINCODE")){
            String cityId=localRefCityInput.getText().toString();
            if(cityId != null) {
                if (!cityId.isEmpty()) {
                    if (localRefCityMap != null) {
                        String cityID = localRefCityMap.get(cityId);
                        hideKeyboard();

                        PincodeLoadTask pinTask = new PincodeLoadTask(this, getActivity(), cityID, cityId, lastValue, "REF_PINCODE");
                        pinTask.execute();
                    }
                } else {
                    showToast(getResources().getString(R.string.pls_enter_ref_city));

                }
            }


        }else if(actionType.contains("FN LOCAL_PINCODE")){

        }


    }
}
