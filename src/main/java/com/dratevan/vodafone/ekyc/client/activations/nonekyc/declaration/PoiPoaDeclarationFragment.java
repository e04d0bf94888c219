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

/**
 * Declaration form fragment that acts as its own listener for clicks, focus changes, spinner
 * selections, location updates and index callbacks, and receives OCR and QR results as sticky
 * EventBus events.
 */
public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {
    /**
     * These static fields are shared by every instance of the fragment and keep their values after
     * it is destroyed, so a new instance can see the previous one's views and text.
     */
    private static AutoCompleteTextView cityField;
    static AutoCompleteTextView localStateInput;
    static AutoCompleteTextView localRefCityInput;
    static AutoCompleteTextView localPincodeInput;
    static AutoCompleteTextView localRefPincodeInput;
    static String lastEnteredNumberText = "";
    public static String lastEnteredNumber = "";
    EditText dateOfBirth;
    private EditText panNumberInput;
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
    HashMap<String, ActivationData> localCityDetailsMap;
    private ListSelectionDialog cityPickerDialog;
    private LinearLayout permanentAddressFieldsLayout;
    CustomerContract customerContract;
    EditText alternateContactInput;
    private EditText televerifyOtpField;
    private EditText refPincodeInput;
    RadioGroup form60Group;
    private TextView headerText;
    private TextView resendOtpText;
    TextView mobileNoField;
    private TextView televerifyTimerText;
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
    KycService kycService;
    AutoCompleteTextView pincode;
    private AutoCompleteTextView cityInput;
    private LinearLayout locationLayout;
    ArrayList<String> stateNames;
    ArrayList<String> cityNames;
    ArrayList<String> areaNames;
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
    private org.json.me.b_2 orderDetailJson;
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
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap poaFrontBitmap;
    private Bitmap poaBackBitmap;
    private SessionTimer sessionTimer;
    private int compressionLevel;
    String dobText;
    CountDownTimer otpTimer;
    EditText otpInput;
    Button verifyOtpButton;
    private CheckBox imageDeclarationCheck;
    private View teleVerificationView;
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
    private RadioButton otpRadio;
    RadioButton teleVerificationRadio;
    private LinearLayout otpLayout;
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
    List<String> stateOptions;
    String tag = "POIPOADeclarationFragment";
    private HashMap<String, String> stateMap = null;
    String ageText = "";
    String occupation = "";
    String customerTitle = "";
    String customerId = "";
    String professionOfSubscriber = "";
    String fatherFirstNameValue = "";
    String fatherLastNameValue = "";
    private HashMap<String, String> cachedValues = null;
    private HashMap<String, String> localStateMap = null;
    HashMap<String, String> localRefCityMap = null;
    private HashMap<String, String> stateIdMap = null;
    HashMap<String, String> cityMap = null;
    HashMap<String, String> areaMap = null;
    private HashMap<String, String> refCityMap = null;
    /**
     * Ten characters made of five uppercase letters, four digits and one uppercase letter, for
     * example "ABCDE1234F". Lowercase input does not match.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    String selectedGender = "M";
    String nationality = "indian";
    private String alternateName = "";
    String addressSameFlag = "";
    String previousValue = "";
    String mobileNumberValue = "";
    String emailValue = "";
    String relationValue = "";
    String customerTypeValue = "";
    private String latitude = "";
    private String longitude = "";
    private String locationAvailable = "";
    private String mobileNumberText = "";
    String frontPhotoPayload = "";
    String backPhotoPayload = "";
    private String fatherHusbandLabel = "Father/Husband's";
    private String localRefLabel = "Local Ref";
    private String firstNameLabel = "First Name";
    private String lastNameLabel = "Last Name";
    String addressImageName = "";
    String idImageName = "";
    String customerImageName = "";
    private String localRefCityName = "";
    private String localRefState = "";
    private String localRefArea = "";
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
    private String ocrNationality = "";
    private boolean compressImages = false;
    private String prepaidNeoFlag = "";
    String rcRefNumberText = "";
    private long otpRemainingMillis = 0L;
    boolean otpVerified = false;
    /**
     * Each Timer starts its own background thread as soon as the fragment object is constructed,
     * before any view exists.
     */
    private Timer locationTimer = new Timer();
    Timer otpResendTimer = new Timer();

    // Function:- Apply saved locale and inflate layout using LayoutInflater
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {
            // The locale is switched before the layout is inflated so the inflated views pick up
            // strings in the saved language. Without a saved value the configuration is left as it
            // is.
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
            AppLogger.error(new String[]{"" + e});
        }
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.fragment_poipoadetails_declaration, container, false);
        offerRepository = new BannerOfferStore(getActivity());

        initData();
        initViews(rootView);
        bindVoiceButtons(rootView);
        setupMaritalSpinner();
        setupViews();
        loadOrderDetails();

        // A cached QR scan is replayed only when circleOnOffEnabled is false, and this check runs
        // after the setup calls above, so it sees whatever value they leave. Null or empty scan
        // data is skipped.
        if (!circleOnOffEnabled) {
            String scannedBarcode = ScannedQrCache.getScannedData();
            if (scannedBarcode != null && !scannedBarcode.isEmpty()) {
                handleQrCodeData(scannedBarcode);
            }
        }

        // Registration comes after the views are inflated and bound because EventBus hands any
        // stored sticky DocumentData or String to ocrEvent and qrEvent during register itself, and
        // those handlers write straight into the fields set up above.
        EventBus.getDefault().register(this);
        // Location capture starts only when the global flag is present and reads "Y" in any case.
        // A null flag skips it.
        if (AppState.locationCaptureFlag != null && AppState.locationCaptureFlag.toString().equalsIgnoreCase("Y")) {
            startLocationService();
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ocrEvent(DocumentData documentData) {
        // The fields are filled from the bus's stored sticky event rather than the parameter, and
        // nothing is set when no DocumentData is stored.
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
            pincode.setText(stickyEvent.getPin());
            ocrNationality = stickyEvent.getDistrict();

            setGenderRadio(stickyEvent.getGender());
        }
        // Removing the sticky event stops the same OCR data from being written again the next time
        // this fragment registers.
        EventBus.getDefault().removeStickyEvent(stickyEvent);
    }

    // Checks the matching gender radio button and selects the matching title
    private void setGenderRadio(String gender) {
        // An empty gender falls into the male branch, and any value other than M, Male, F or
        // Female selects the other radio. A null gender throws here, so callers must pass a
        // string.
        if (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("")) {
            ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(true);
            // The positions 8, 10 and 0 are indexes into the title spinner's item list, so they
            // must be kept in step with that list's order if it ever changes.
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
     * Runs on the main thread, like ocrEvent, so the handler can work with views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void qrEvent(String qrData) {
        handleQrCodeData(qrData);
        // The QR payload is removed once handled so it is not replayed on a later registration.
        // Because the subscriber type is String, any sticky String posted on the bus reaches this
        // method.
        EventBus.getDefault().removeStickyEvent(qrData);
    }

}
