package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as its own click and focus listener: onClick routes the submit, scan, add-agent and next
 * buttons by view id, and onFocusChange restyles the main Aadhaar boxes.
 */
public class RetailerVerificationFragment extends Fragment implements
        View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = RetailerVerificationFragment.class.getSimpleName();

    /**
     * One OK-only button array, shared by every dialog that showAlert opens.
     */
    private final static DialogButton[] okButtons = new DialogButton[]{DialogButton.OK};

    private final static DialogButton[] emptyDialogButtons = null;

    /**
     * Built once in the constructor. startFingerScan runs it directly on the calling thread, and
     * cancelScanTimeout removes pending posts of it from uiHandler; removeCallbacks only matches
     * this same instance, so it must not be replaced.
     */
    Runnable scanRunnable;

    /**
     * validateAadhaarInput checks the VID instead of the Aadhaar when vidNumber trims to exactly
     * 16 characters. refreshAgentRows sets vidEnabledFlag to "Y" when it shows the VID boxes.
     */
    String vidNumber = "", vidEnabledFlag = "";

    /**
     * Looked up lazily in loadAgentData. It supplies the stored agent list, and saveAgentRecord
     * adds new agents through it.
     */
    EkycApi manageAgentsService;

    /**
     * loadAgentData replaces the initial empty list with the result of listMnpDetails, and every
     * reader checks the field for null before using it.
     */
    private List<MnpDetails> agentList;

    /**
     * Taken from AppState.customerModel. When it is non-null, its new connection details fill
     * appVersion and appBuild.
     */
    KycApplication appConfig;

    /**
     * Size of the stored agent list, passed to the guide dialogs; it stays 0 when the list is
     * null.
     */
    private int agentCount;
    /**
     * Cap on the rows in agentsContainer, counting the retailer row: 4 without the
     * "strManageAgentsCircles" flag and 11 with it. Example: with the cap at 4, the retailer plus
     * three agents fill the container, and the add-agent icon then shows the limit toast instead.
     */
    private int maxAgents;

    boolean verificationDone;
    /**
     * Designation text of the row last expanded in refreshAgentRows; saveAgentRecord acts only
     * when this equals "Agent", ignoring case.
     */
    String verifierType;
    /**
     * Trimmed mobile number and SIM number from the customer model's new connection details, set
     * in loadAgentData.
     */
    String appVersion = "", appBuild = "";
    private View rootView = null;

    private Button nextButton;
    private LinearLayout parentLayout;
    private RelativeLayout submitPanel, donePanel;
    private View _pendingView = null;
    private MnpDetails agentRecord;

    /**
     * Activity captured in onCreateView and handed to the helpers, scanners and dialogs that take
     * a Context.
     */
    Context _context;

    private CustomAlertDialog _msgDialog;

    Button submitButton;
    Button btnSubmitDynamicLayout;
    private ImageView agentIcon;
    ImageView irisScanImage;
    LinearLayout agentsContainer;
    ScanCallback startekScanner;
    ScanTrigger secuGenScanner;

    /**
     * addAgentLayout rebinds these two fields to each row it inflates, so after loading they point
     * at the last row added rather than the main layout; refreshAgentRows rebinds
     * txtViewDesignation to the selected row.
     */
    private TextView txtViewRetailerName;
    private TextView txtViewDesignation;
    /**
     * Its text doubles as scan state. onClick and captureIris compare it with string resources to
     * decide whether a capture may start, and refreshAgentRows stops a row taking clicks once it
     * reads scanned successfully.
     */
    TextView tvFingerPrintDeviceState;
    private TextView fingerPositionView;
    private TextView txtViewEnterAadhar;

    private CustomAlertDialog confirmDialog;

    /**
     * Main-panel Aadhaar boxes; the submit click joins their text, in this order, into one number.
     */
    EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;

    EditText otpFirstPart, otpSecondPart, otpThirdPart;
    EditText otpFirstPart2, otpSecondPart2, otpThirdPart2;
    private RelativeLayout otpPanel,otpPanel2;

    /**
     * Last composed Aadhaar, written by the submit click and by validateOtpForm, and read
     * afterwards by isDuplicateAgent and saveAgentRecord.
     */
    String aadhaarNumber = "", previousAadhaar = "";

    /**
     * Set once any row has been expanded. It decides whether the add-agent click hides
     * selectedAgentLayout and whether a failed validation hides every row's submit button.
     */
    boolean agentSelected;

    /**
     * Holds the result of RdServiceHelper.checkDeviceReady for request codes 500 and 600; the
     * finger-scan click calls a vendor only while this is true.
     */
    boolean fingerPrintCaptured;

    Handler uiHandler;

    KycService kycService = null;

    /**
     * The retailer's Aadhaar from preferences. validateAadhaarInput checks any other typed number.
     */
    private String retailerAadhaar;

    /**
     * Matched against vendor names ignoring case in onClick, and against morphoLabel on pause and
     * destroy; when it is null, the Morpho stop and release are skipped.
     */
    String fingerPrintDeviceName = null;

    /**
     * Filled from the parsed PID result and passed back into the next parsePidData call; fpInfo
     * also goes into the registration bundle once fpInfoAvailable is set.
     */
    JSONObject deviceInfo, fpInfo;

    /**
     * Each vendor has its own capture object, created in initServices and chosen by
     * fingerPrintDeviceName in onClick; the call that starts a capture differs per vendor.
     */
    MorphoCapture morphoScanner;

    MantraCapture mantraScanner;

    /**
     * Compared with fingerPrintDeviceName to decide whether a Morpho acquisition must be cancelled
     * on pause or released on destroy.
     */
    private final String morphoLabel = "Morpho";

    FingerprintScannerManager fingerPrintScanner;

    ScannerCallback scannerCallback;

    private final String digitalPersonaLabel = "Digital Persona";

    PrecisionScanner digitalPersonaScanner;

    ScanSession tatvikScanner;

    TimingHelper appSettings;

    AnalyticsTracker errorReporter;

    FingerCapture gemaltoScanner;

    private String retailerCode;
    String entityTypeName;
    private String agentUid = "";

    /**
     * Created only when LicenseUtil reports a licensed device, and left null otherwise.
     */
    private IrisDevice irisScanner;

    BannerOfferStore deviceStateHelper;

    private com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog guideDialog;

    private ImageView deleteImage;

    private com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog agentGuideDialog;

    /**
     * A new receiver is created and registered in each onResume and unregistered in onPause, so
     * registrations and unregistrations stay paired.
     */
    private BroadcastReceiverForUsbConnection usbReceiver;

    /**
     * True from startFingerScan until cancelScanTimeout. Callers read it so they do not start a
     * second scan, and so they know to cancel on stop or on a row change.
     */
    boolean scanningActive = false;
    /**
     * Set while a submit is in flight, so a second tap starts nothing; cleared when the answer
     * arrives or the submit is given up.
     */
    boolean cancelRequested = false;
    /**
     * Device set-up dialog opened after a device error.
     */
    FingerprintDeviceDialog viewHelper;

    private com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog addAgentGuideDialog;
    private RelativeLayout llAddAgentOtpBased;
    /**
     * Back stack name for the BiometricRegistrationFragment transaction; the two-entry form path
     * uses TAG instead.
     */
    private String backStackTag = "activation";
    EditText enterAgentnameET;
    /**
     * Set once a PID result has been parsed; the submit click adds fpInfo to the bundle only after
     * that.
     */
    private boolean fpInfoAvailable;
    /**
     * False from onResume onward, and true after onPause.
     */
    boolean activityClosed;
    private long lastClickTime = 0;
    /**
     * Set when the finger-scan click reaches a vendor call, cleared when a non-empty PID result
     * arrives, and exposed through isFingerCaptured.
     */
    boolean fingerCaptureStarted;
    /**
     * Name text of the selected row; saveAgentRecord skips an agent whose name equals it.
     */
    private String agentVerifierName = "";
    ImageView fingerScanImage;
    /**
     * Creates scanRunnable up front, so cancelScanTimeout always removes the same instance that
     * startFingerScan runs.
     */
    public RetailerVerificationFragment() {
        scanRunnable = new VendorUsbPoller(this);
    }

    /**
     * Order matters here: _context must be set before the helpers that take it, bindMainViews
     * needs kycService for its flag check, and loadAgentData needs agentsContainer already bound
     * before addAgentLayout adds rows to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_fragment_retailer_verification, container, false);
        _context = getActivity();
        deviceStateHelper = new BannerOfferStore(_context);
        bindMainViews();
        // A no-op at this point, because bindMainViews has already filled kycService and the
        // lookup only runs while the field is null.
        initActivationService();
        loadAgentData();
        showGuideOnFirstVisit();
        initServices();
        return rootView;
    }

    /**
     * Builds one capture object per supported fingerprint vendor, and the iris device only on a
     * licensed device. It also clears AppState.isSecugenLocking, which handleScanResult clears
     * again for request code 101.
     */
    private void initServices() {
        startekScanner = new RegisterSdkFingerCapture(_context, getActivity());
        secuGenScanner = new SecugenFingerCapture(_context, getActivity());
        morphoScanner = new MorphoScanner(getActivity());
        digitalPersonaScanner = new PrecisionScanner(getActivity());
        mantraScanner = new MantraScanner(getActivity());
        tatvikScanner = new TatvikFingerCapture(getActivity());
        gemaltoScanner = new GemaltoScanner(getActivity());
        if(LicenseUtil.isLicensedDevice(getActivity())){
            irisScanner = new SamsungIrisDevice(getActivity());
        }
        AppState.isSecugenLocking =false;
    }

    /**
     * Binds the main panel: the three Aadhaar boxes with their watchers and key listeners, the
     * submit button, and the finger or iris image, chosen by the licence check.
     */
    private void bindMainViews() {
        txtViewRetailerName = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
        txtViewDesignation = (TextView) rootView.findViewById(R.id.txt_view_designation);
        tvFingerPrintDeviceState = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        txtViewEnterAadhar = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
        fingerScanImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerScanImage.setOnClickListener(this);
        agentIcon = (ImageView) rootView.findViewById(R.id.imgAgentIcon);
        // kycService is fetched here because the "DM17752ManageAgent" check just below needs it;
        // when that flag is present, the add-agent icon is hidden.
        initActivationService();
        if(kycService.hasValue("DM17752ManageAgent")){
            agentIcon.setVisibility(View.GONE);
        }
        agentIcon.setOnClickListener(this);
        irisScanImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        fingerPositionView = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
        irisScanImage.setOnClickListener(this);
        submitButton = (Button) rootView.findViewById(R.id.id_btn_submit);
        submitButton.setOnClickListener(this);
        aadhaarView = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);
        agentsContainer = (LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically);
        agentsContainer.setOnClickListener(this);
        submitPanel = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);
        donePanel = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        aadhaarFirstPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_third_part);
        bindOtpViews(rootView);
        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarSecondPart.setOnFocusChangeListener(this);
        aadhaarThirdPart.setOnFocusChangeListener(this);
        // Requested after bindOtpViews has focused the form's first box, so the main first box
        // ends up holding focus.
        aadhaarFirstPart.requestFocus();
        // The three main boxes share this one bordered drawable across all their watchers and key
        // listeners.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
        borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        aadhaarFirstPart.addTextChangedListener(new AadhaarSegment1Watcher(this, borderDrawable));
        aadhaarSecondPart.addTextChangedListener(new PinLengthWatcher(this, borderDrawable));
        aadhaarThirdPart.addTextChangedListener(new SubmitButtonWatcher(this));
        aadhaarThirdPart.setOnKeyListener(new PinBoxBackspaceListener(this, borderDrawable));
        aadhaarSecondPart.setOnKeyListener(new PinFirstBoxBackspaceListener(this, borderDrawable));
        // On a licensed device the iris replaces the finger: the iris image is shown green with an
        // iris prompt, and the finger image is hidden.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisScanImage.setVisibility(View.VISIBLE);
            fingerScanImage.setVisibility(View.GONE);
            tvFingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));
            irisScanImage.setBackgroundResource(R.drawable.iris_green);
        }else{
            irisScanImage.setVisibility(View.GONE);
            fingerScanImage.setVisibility(View.VISIBLE);
        }
        applyFont();
    }

    /**
     * Binds the two-entry add-agent form. The first three boxes take the agent's Aadhaar and the
     * second three its repeat, which validateOtpForm compares.
     */
    private void bindOtpViews(View rootView) {
        llAddAgentOtpBased = (RelativeLayout) rootView.findViewById(R.id.rlAddAgentOtpBased);
        nextButton = (Button) llAddAgentOtpBased.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        enterAgentnameET = (EditText) llAddAgentOtpBased.findViewById(R.id.et_agents_name);
        otpPanel = (RelativeLayout) llAddAgentOtpBased.findViewById(R.id.rlEditAadharPanel);
        otpPanel2 = (RelativeLayout) llAddAgentOtpBased.findViewById(R.id.rlEditAadharPanelTwo);
        otpFirstPart = (EditText) otpPanel.findViewById(R.id.id_edit_aadhaar_first_part);
        otpSecondPart = (EditText) otpPanel.findViewById(R.id.id_edit_aadhaar_second_part);
        otpThirdPart = (EditText) otpPanel.findViewById(R.id.id_edit_aadhaar_third_part);
        // The second panel reuses the first panel's box ids, so the lookups are scoped to
        // otpPanel2 to reach the confirmation boxes.
        otpFirstPart2 = (EditText) otpPanel2.findViewById(R.id.id_edit_aadhaar_first_part);
        otpSecondPart2 = (EditText) otpPanel2.findViewById(R.id.id_edit_aadhaar_second_part);
        otpThirdPart2 = (EditText) otpPanel2.findViewById(R.id.id_edit_aadhaar_third_part);
        otpFirstPart.setOnFocusChangeListener(this);
        otpSecondPart.setOnFocusChangeListener(this);
        otpThirdPart.setOnFocusChangeListener(this);
        otpFirstPart.requestFocus();
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
        borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        otpFirstPart.setBackgroundDrawable(borderDrawable);
        otpFirstPart.addTextChangedListener(new FirstBoxTextWatcher(this, borderDrawable));
        otpSecondPart.addTextChangedListener(new SecondBoxTextWatcher(this,borderDrawable));
        otpThirdPart.addTextChangedListener(new ThirdBoxTextWatcher(this, borderDrawable));
        otpThirdPart.setOnKeyListener(new AadhaarBoxBackspaceListener(this, borderDrawable));
        otpSecondPart.setOnKeyListener(new AadhaarSegment2KeyListener(this, borderDrawable));
        otpFirstPart2.setOnFocusChangeListener(this);
        otpSecondPart2.setOnFocusChangeListener(this);
        otpThirdPart2.setOnFocusChangeListener(this);
        otpFirstPart2.addTextChangedListener(new ConfirmSegment1Watcher(this, borderDrawable));
        otpSecondPart2.addTextChangedListener(new ConfirmSegment2Watcher(this, borderDrawable));
        otpThirdPart2.addTextChangedListener(new ConfirmSegment3Watcher(this, borderDrawable));
        otpThirdPart2.setOnKeyListener(new ConfirmSegment3KeyListener(this, borderDrawable));
        otpSecondPart2.setOnKeyListener(new ConfirmSegment2KeyListener(this, borderDrawable));
    }

    /**
     * Shows the verification guide while the "planOnboardingComplete" counter is absent or below
     * 5. Example: a stored "3" parses to 3, and 3 < 5, so the guide shows. A stored value that is
     * not a number makes Integer.parseInt throw NumberFormatException.
     */
    private void showGuideOnFirstVisit() {
        String value = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        int boardingCount = 0;
        if (value != null) {
            boardingCount = Integer.parseInt(value);
        }
        if (value == null || boardingCount < 5) {
            showGuideDialog();
            boardingCount++;
            AppLogger.info("boardingCount" + boardingCount);
        }
    }

    /**
     * Skips the dialog while the activity is finishing, so no dialog is attached to a window that
     * is going away.
     */
    private void showGuideDialog() {
        if (this != null && !getActivity().isFinishing()) {
            guideDialog = new VerifyRetailerAgentGuideDialog(getActivity(), agentCount);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }

    /**
     * Loads Roboto Regular from the app assets on each call and applies it to the three main boxes
     * and the submit button.
     */
    private void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(typeface);
        aadhaarSecondPart.setTypeface(typeface);
        aadhaarThirdPart.setTypeface(typeface);
        submitButton.setTypeface(typeface);
    }

    /**
     * Fetches the activation service once and keeps the cached instance; refreshAgentRows looks it
     * up again directly for every row.
     */
    private void initActivationService() {
        if (kycService == null) {
            kycService = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }
    }

    /**
     * Prepares the row data and the shared helpers: it resets the verifier preferences, sets the
     * row cap, builds the retailer row and the agent rows, then creates the scanner manager,
     * handler and trackers.
     */
    private void loadAgentData() {
        // Clears the outgoing verifier Aadhaar and type in secure preferences, so values from an
        // earlier verification do not carry over.
        SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierAdhar", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierType", "");
        appConfig = AppState.customerModel;
        if (manageAgentsService == null)
            manageAgentsService = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        if (!kycService.hasValue("strManageAgentsCircles")) {
            maxAgents = 4;
        } else {
            maxAgents = 11;
        }
        agentRecord = new AgentInfo();
        agentList = new ArrayList<>();
        // The first row is always the retailer's. While the container is empty, addAgentLayout
        // reads the retailer fields from preferences and ignores the index.
        addAgentLayout(0);
        // Agent rows follow, one for each stored agent whose Aadhaar is not null, not empty and
        // not the text "null" in any case. The list index is passed so each row reads that entry,
        // and addAgentLayout drops rows beyond maxAgents.
        agentList = manageAgentsService.listMnpDetails();
        if (agentList != null) {
            agentCount = agentList.size();
        }
        if (agentList != null) {
            for (int i = 0; i < agentList.size(); i++) {
                if (agentList.get(i).getAgentAadharNo() != null && !agentList.get(i).getAgentAadharNo().isEmpty() && !agentList.get(i).getAgentAadharNo().equalsIgnoreCase("null")) {
                	addAgentLayout(i);
                }
            }
        }
        if (appConfig != null) {
            appVersion = appConfig.getNewConnectionDetails().getMobileNumber().trim();
            appBuild = appConfig.getNewConnectionDetails().getSimNumber().trim();
        }
        // new Handler() binds to the looper of the calling thread, the main thread here, so
        // cancelScanTimeout removes posts from that thread's queue.
        fingerPrintScanner = new FingerprintScannerManager(getActivity(), scannerCallback);
        uiHandler = new Handler();
        errorReporter = AnalyticsTracker.getInstance(_context);
        appSettings = TimingHelper.getInstance(_context);
    }

    /**
     * Registers a fresh USB receiver each time the fragment resumes and marks the fragment as
     * open.
     */
    @Override
    public void onResume() {
        super.onResume();
        activityClosed = false;
        usbReceiver = new BroadcastReceiverForUsbConnection();
        final IntentFilter filter = new IntentFilter();
        getActivity().registerReceiver(usbReceiver, filter);
    }

    /**
     * Unregisters the receiver registered in onResume, cancels any Morpho acquisition in progress,
     * and then marks the fragment as closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(usbReceiver);
        stopFingerPrintScanner();
        activityClosed = true;
    }

    /**
     * Stops the MorphoScanner
     */
    private void stopFingerPrintScanner() {
        // Acts only when the recorded device is Morpho, ignoring case, and the manager exists;
        // other vendors are not touched here.
        if (fingerPrintDeviceName != null && fingerPrintDeviceName.equalsIgnoreCase(morphoLabel)
                && fingerPrintScanner != null) {
            fingerPrintScanner.cancelMorphoAcquisition();

        }
    }

    /**
     * Does nothing on a licensed device. Otherwise the passed views become the fields that later
     * results update, scanningActive is set first, and scanRunnable runs at once on the calling
     * thread. An exception is logged and reported, and scanningActive stays true.
     */
    public void startFingerScan(ImageView fingerScanImage,
                                TextView tvFingerPrintDeviceState) {
        if(!LicenseUtil.isLicensedDevice(getActivity())) {
            try {
                scanningActive = true;
                this.fingerScanImage = fingerScanImage;
                this.tvFingerPrintDeviceState = tvFingerPrintDeviceState;
                scanRunnable.run();
        } catch (final Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorReporter.logException(exception);
            AppLogger.errorWithThrowable(exception);
        }
 }
    }

    /**
     * Clears scanningActive and removes any scanRunnable posts still queued on uiHandler; it does
     * not interrupt a run already under way. Called before loadAgentData has created uiHandler, it
     * throws, and the exception is caught and logged.
     */
    public void cancelScanTimeout() {
        try {
            scanningActive = false;
            uiHandler.removeCallbacks(scanRunnable);
        } catch (final Exception ex) {
            AppLogger.errorWithThrowable(ex);
            errorReporter.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    /**
     * Authentication panel of the row last expanded; the add-agent click hides it when
     * agentSelected is set.
     */
    View selectedAgentLayout;

    /**
     * Inflates one row and fills it for the retailer while the container is still empty, or
     * otherwise from agentList at index. The row's tag carries a VerifierDetails with the name,
     * code, Aadhaar and UID; rows past maxAgents are not added to the container.
     */
    private void addAgentLayout(int index) {
        RelativeLayout layout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_agent_list, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels: 10 above and 10 below separate each row from the next.
        layoutParams.setMargins(0, 10, 0, 10);
        // These assignments overwrite the fields of the same name, leaving them pointed at the
        // last row inflated.
        txtViewRetailerName = (TextView) layout.findViewById(R.id.txt_view_retailer_name);
        txtViewDesignation = (TextView) layout.findViewById(R.id.txt_view_designation);
        // Hidden on every row built here.
        deleteImage = (ImageView) layout.findViewById(R.id.img_delete);
        deleteImage.setVisibility(View.GONE);
        deleteImage.setOnClickListener(this);
        // Default designation for agent rows; the retailer branch overwrites it with
        // entityTypeName.
        txtViewDesignation.setText(getResources().getString(R.string.str_agent));
        if (agentsContainer.getChildCount() < maxAgents) {
            VerifierDetails verifierDetails = new VerifierDetails();
            // These preference reads also set retailerAadhaar, retailerCode, entityTypeName and
            // agentUid, which validateAadhaarInput and the later code depend on.
            if (agentsContainer.getChildCount() == 0) {
                String entityName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
                retailerAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
                retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
                entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
                agentUid = SecurePreferenceHelper.getSecureString(getActivity(), "uid");
                verifierDetails.setVerifierName(entityName);
                verifierDetails.setVerifierCode(retailerCode);
                verifierDetails.setVerifierAadharNumber(retailerAadhaar);
                verifierDetails.setUid(agentUid);
                layout.setTag(verifierDetails);
                txtViewRetailerName.setText(entityName);
                txtViewDesignation.setText(entityTypeName);
            } else if (agentList != null) {
                // In agent rows the SIM number holds the agent's Aadhaar, the CIF number the name,
                // the mobile number the code (set both as verifier code and agent code) and the
                // request id the UID.
                String agentAadhaarNo = agentList.get(index).getAgentAadharNo();
                // Each value is copied only when it is non-empty, so VerifierDetails keeps its own
                // default for any missing one. getAgentCode supplies both the verifier code and
                // the agent code. index must be a valid position in agentList.
                if (agentAadhaarNo != null && !agentAadhaarNo.equalsIgnoreCase("")) {
                    verifierDetails.setVerifierAadharNumber(agentAadhaarNo);
                }
                String retailerName = agentList.get(index).getAgentName().toString();
                if (retailerName != null && !retailerName.equalsIgnoreCase("")) {
                    verifierDetails.setVerifierName(retailerName);
                }
                String retailerCode = agentList.get(index).getAgentCode().toString();
                if (retailerCode != null && !retailerCode.equalsIgnoreCase("")) {
                    verifierDetails.setVerifierCode(retailerCode);
                }
                String agentCode = agentList.get(index).getAgentCode();
                if (agentCode != null && !agentCode.equalsIgnoreCase("")) {
                    verifierDetails.setAgentCode(agentCode);
                }
                String agentUid = agentList.get(index).getUid();
                if (agentUid != null && !agentUid.isEmpty()) {
                    verifierDetails.setUid(agentUid);
                }
                layout.setTag(verifierDetails);
                // Only the name is shown; the designation keeps the str_agent text set above.
                String entityName = agentList.get(index).getAgentName();
                txtViewRetailerName.setText(entityName);
            }
            agentsContainer.addView(layout, layoutParams);
        }
        layout.setOnClickListener(new TagClickListener(this));
    }

    /**
     * Expands tileView and collapses the other rows. It rebinds the scan image, state label, iris
     * image and designation fields to tileView and cancels any running scan. Then, for every row,
     * it sets fonts and prompts, shows or hides the VID boxes by the "vidPrepaid" flag, fills or
     * clears the Aadhaar boxes from aadhaarNo, and attaches the input listeners and a submit
     * listener carrying verifierDetails. For the selected row it also hides the main Aadhaar panel
     * and starts a scan unless one is already active.
     */
    void refreshAgentRows(View tileView, String aadhaarNo, VerifierDetails verifierDetails) {
        fingerScanImage = (ImageView) tileView.findViewById(R.id.iv_scan_finger_print);
        tvFingerPrintDeviceState = (TextView) tileView.findViewById(R.id.tv_finger_print_device_state);
        irisScanImage = (ImageView) tileView.findViewById(R.id.iv_scan_iris);
        txtViewDesignation = (TextView) tileView.findViewById(R.id.txt_view_designation);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisScanImage.setVisibility(View.VISIBLE);
            fingerScanImage.setVisibility(View.GONE);
            tvFingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));
        }
        // Cancelling first lets the selected row start its own scan below, because that start is
        // skipped while scanningActive is true.
        if (scanningActive) {
            cancelScanTimeout();
        }
        for (int i = 0; i < agentsContainer.getChildCount(); i++) {
            // Reassigned on each pass, so within the selected row's pass it holds that row's
            // button.
            final Button submitBtn = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
            btnSubmitDynamicLayout = submitBtn;
            btnSubmitDynamicLayout.setTypeface(typeface);
            LinearLayout slideAuthentication = (LinearLayout) agentsContainer.getChildAt(i).findViewById(R.id.slide_authentication_view);
            slideAuthentication.setClickable(true);
            final TextView txtViewDesignation = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txt_view_designation);
            final TextView txtViewEnterAadhar = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterAadhar);
            final TextView txtViewEnterVID = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterVid);
            // A row is treated as the retailer's when its designation text equals the str_retailer
            // string; it then gets retailer-specific prompts.
            if (txtViewDesignation.getText().toString().equals(getResources().getString(R.string.str_retailer))) {
                txtViewEnterAadhar.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));
                txtViewEnterVID.setText(getResources().getString(R.string.enter_retailer_vid));
            }
            // The fields now point at the selected tile's images, so every pass attaches these
            // listeners to the same two views again.
            fingerScanImage.setOnClickListener(new FingerprintCaptureClickListener(this));
            irisScanImage.setOnClickListener(new DelegatingClickListener(this));
            // View does not override equals, so this compares identity and only tileView stays
            // open.
            if (!agentsContainer.getChildAt(i).equals(tileView)) {
                slideAuthentication.setVisibility(View.GONE);
            } else {
                selectedAgentLayout = slideAuthentication;
                aadhaarView.setVisibility(View.GONE);
                submitPanel.setVisibility(View.GONE);
                slideAuthentication.setVisibility(View.VISIBLE);
                slideAuthentication.setClickable(true);
                agentSelected = true;
                // this.txtViewDesignation is the field rebound to tileView above, not the
                // loop-local variable of the same name.
                verifierType = this.txtViewDesignation.getText().toString();
                agentVerifierName = ((TextView) tileView.findViewById(R.id.txt_view_retailer_name)).getText().toString();
                AppLogger.info(TAG + " Verifier Name is : " + agentVerifierName + " _verifierType is : " + verifierType);
                // slideAuthentication was just made clickable, so a scan starts whenever none is
                // active; the row's submit button stays hidden until a PID result makes the
                // buttons visible.
                if (slideAuthentication.isClickable() && !scanningActive) {
                    btnSubmitDynamicLayout.setVisibility(View.GONE);
                    startFingerScan(fingerScanImage, tvFingerPrintDeviceState);
                }
                // A row whose label already reads scanned successfully stops taking clicks.
                if (tvFingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
                    slideAuthentication.setClickable(false);
                }
            }
            final EditText aadhaarEditFirstPart = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_first_part);
            final EditText aadhaarEditSecondPart = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_second_part);
            final EditText aadhaarEditThirdPart = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_third_part);
            final EditText vidFirstEdittext = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_first_part);
            final EditText vidSecondEdittext = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_second_part);
            final EditText vidThirdEdittext = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_third_part);
            final EditText vidFourthEditText = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_fourth_part);
            final LinearLayout vidLayout = (LinearLayout) agentsContainer.getChildAt(i).findViewById(R.id.ll_vidLayoutSimex);
            // Looks up the activation service again for each row and records the VID flag in
            // secure preferences under "isVidEnable".
            kycService = (KycService) ServiceLocator.getInstance(_context).getService("SER_ACTIVATION_FACDE");
            if (!kycService.hasValue("vidPrepaid")) {
                SecurePreferenceHelper.saveSecureBoolean(_context, "isVidEnable", false);
                vidLayout.setVisibility(View.GONE);
            } else {
                SecurePreferenceHelper.saveSecureBoolean(_context, "isVidEnable", true);
                vidLayout.setVisibility(View.VISIBLE);
                vidEnabledFlag = "Y";
            }
            // An empty aadhaarNo leaves the boxes blank and editable. Otherwise the number needs
            // at least 12 characters: "123456789012" splits into "1234", "5678" and "9012", the
            // first two boxes switch to password input, and every Aadhaar and VID box is locked.
            if (aadhaarNo == null || aadhaarNo.equals("")) {
                aadhaarEditFirstPart.setText("");
                aadhaarEditSecondPart.setText("");
                aadhaarEditThirdPart.setText("");
                aadhaarEditFirstPart.setEnabled(true);
                aadhaarEditSecondPart.setEnabled(true);
                aadhaarEditThirdPart.setEnabled(true);
            } else {
                String aadhar1 = aadhaarNo.substring(0, 4);
                String aadhar2 = aadhaarNo.substring(4, 8);
                String aadhar3 = aadhaarNo.substring(8, 12);
                aadhaarEditFirstPart.setText(aadhar1);
                aadhaarEditSecondPart.setText(aadhar2);
                aadhaarEditThirdPart.setText(aadhar3);
                aadhaarEditFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarEditSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarEditFirstPart.setTypeface(typeface);
                aadhaarEditSecondPart.setTypeface(typeface);
                aadhaarEditThirdPart.setTypeface(typeface);
                aadhaarEditFirstPart.setEnabled(false);
                aadhaarEditSecondPart.setEnabled(false);
                aadhaarEditThirdPart.setEnabled(false);
                vidFirstEdittext.setEnabled(false);
                vidSecondEdittext.setEnabled(false);
                vidThirdEdittext.setEnabled(false);
                vidFourthEditText.setEnabled(false);
                // A prefilled number also turns the iris image green.
                irisScanImage.setBackgroundResource(R.drawable.iris_green);
            }
            // Each listener receives this row's own Aadhaar and VID boxes as arguments; the main
            // panel boxes are not passed to them.
            aadhaarEditFirstPart.addTextChangedListener(new PinGroupEnableWatcher(this, vidFirstEdittext, aadhaarEditFirstPart, aadhaarEditSecondPart, vidSecondEdittext, vidThirdEdittext, vidFourthEditText));

            aadhaarEditSecondPart.addTextChangedListener(new PinGroupFocusWatcher(this, aadhaarEditSecondPart, aadhaarEditThirdPart, vidFirstEdittext, vidSecondEdittext, vidThirdEdittext, vidFourthEditText));

            aadhaarEditThirdPart.addTextChangedListener(new PinGroupLockWatcher(this, vidFirstEdittext, vidSecondEdittext, vidThirdEdittext, vidFourthEditText, aadhaarEditThirdPart));

            aadhaarEditThirdPart.setOnKeyListener(new PinBackspaceKeyListener(this, aadhaarEditThirdPart, aadhaarEditSecondPart));

            aadhaarEditSecondPart.setOnKeyListener(new PinBackspaceClearListener(this, aadhaarEditSecondPart, aadhaarEditFirstPart, aadhaarEditThirdPart));

            vidFirstEdittext.addTextChangedListener(new PinGroupAdvanceWatcher(this, aadhaarEditFirstPart, vidFirstEdittext, vidSecondEdittext, aadhaarEditSecondPart, aadhaarEditThirdPart));

            vidSecondEdittext.addTextChangedListener(new PinTripleFocusWatcher(this, aadhaarEditFirstPart, aadhaarEditSecondPart, aadhaarEditThirdPart, vidSecondEdittext, vidThirdEdittext));

            vidThirdEdittext.addTextChangedListener(new PinTripleCompleteWatcher(this, aadhaarEditFirstPart, aadhaarEditSecondPart, aadhaarEditThirdPart, vidThirdEdittext, vidFourthEditText));

            vidFourthEditText.addTextChangedListener(new PinCompleteWatcher(this, aadhaarEditFirstPart, aadhaarEditSecondPart, aadhaarEditThirdPart, vidFourthEditText));

            vidFourthEditText.setOnKeyListener(new PinBackspaceResetListener(this, vidFourthEditText, vidThirdEdittext));
            vidThirdEdittext.setOnKeyListener(new PinBackspaceFocusListener(this, vidThirdEdittext, vidSecondEdittext, vidFourthEditText));
            vidSecondEdittext.setOnKeyListener(new PinBackspaceReturnListener(this, vidSecondEdittext, vidFirstEdittext, vidThirdEdittext));

            // The submit listener receives aadhaarNo and verifierDetails as given to this call,
            // together with this row's boxes.
            btnSubmitDynamicLayout.setOnClickListener(new AadhaarSubmitListener(this, aadhaarEditThirdPart, aadhaarEditFirstPart, aadhaarEditSecondPart, vidFirstEdittext, vidSecondEdittext, vidThirdEdittext, vidFourthEditText, aadhaarNo, verifierDetails));
        }
    }

    /**
     * Main Aadhaar entry panel, bound in bindMainViews; it is hidden while a row is expanded and
     * shown again by the add-agent click.
     */
    LinearLayout aadhaarView;

    /**
     * Returns true when the number equals the retailer's stored Aadhaar, when a 16-character VID
     * passes isValidChecksum, or when a well-formed Aadhaar passes isValidChecksum. A non-empty
     * VID of another length, or an empty or badly formed Aadhaar, shows an alert and returns false
     * at once, without the reset below; a failed checksum falls through to that reset.
     */
    boolean validateAadhaarInput(String aadhaarNo) {
        boolean success = false;
        // Input is checked unless it is the retailer's own stored Aadhaar.
        if (retailerAadhaar == null || retailerAadhaar.isEmpty() || !retailerAadhaar.equals(aadhaarNo)) {
            // Example: a vidNumber of "1234" trims to length 4, which is neither 16 nor 0, so the
            // VID alert shows; an empty VID falls through to the Aadhaar checks.
            if (vidNumber.trim().length() != 16) {
                if (vidNumber.trim().length() > 0) {
                    showAlert("Please enter a valid 16-digit VID number", false);
                    return false;
                }
                if (aadhaarNo == null || aadhaarNo.equals("")
                        || !AadhaarValidator.isValidAadhaarFormat(aadhaarNo)) {
                    showAlert("Please enter a valid 12-digit Aadhaar number", false);
                    return false;
                }
                // The checksum alerts pass true to showAlert, while the length and format alerts
                // pass false.
                if (!AadhaarValidator.isValidChecksum(aadhaarNo)) {
                    showAlert("Please enter a valid Aadhaar number", true);
                    success = false;
                } else {
                    success = true;
                }
            } else if (!AadhaarValidator.isValidChecksum(vidNumber)) {
                showAlert("Please enter a valid VID number", true);
                success = false;
            } else {
                success = true;
            }
        } else {
            success = true;
        }
        // Only checksum failures reach this block. It restarts scanning if no scan is active,
        // clears and refocuses the main boxes, and hides the main submit button, plus every row's
        // submit button once a row has been selected.
        if (!success) {
            if (!scanningActive) {
                startFingerScan(fingerScanImage, tvFingerPrintDeviceState);
            }
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            aadhaarFirstPart.requestFocus();
            if (agentSelected) {
                for (int i = 0; i < agentsContainer.getChildCount(); i++) {
                    btnSubmitDynamicLayout = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
                    btnSubmitDynamicLayout.setVisibility(View.GONE);
                }
            }
            submitButton.setVisibility(View.GONE);
        } else {
            return true;
        }
        return false;
    }
    /**
     * Shows an alert containing the provided message with an OK button.
     *
     * @param message the message that needs to be displayed
     */
    final void showInfoDialog(String message) {
        try {
            final DialogButton[] buttons = new DialogButton[]{
                    DialogButton.OK};
            // The dialog is kept in _msgDialog, replacing any earlier reference; failures are
            // logged and reported rather than thrown.
            final ProgressDialogListener dialogListener = new ProgressDialogListener(this);
            _msgDialog = new CustomAlertDialog(this.getActivity(), "", message, dialogListener,
                    buttons);
            _msgDialog.show();
        } catch (final Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorReporter.logException(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * Shows an alert with an OK button containing the provided message to the user.
     *
     * @param message the message that needs to be displayed
     * @param isAadhaar flag handed on to the dialog listener
     */
    public void showAlert(String message, boolean isAadhaar) {

        try {
            final DialogButton[] buttons = okButtons;
            // A new listener is built on each call with the message and the flag. Unlike
            // showChoiceDialog, failures here are also reported to errorReporter.
            final ResultActionListener dialogListener = new ResultActionListener(this, message,
                    isAadhaar);
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
                    dialogListener, buttons);
            dialog.show();
        } catch (final Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorReporter.logException(exception);
            AppLogger.errorWithThrowable(exception);
        }

    }



    /**
     * Ids without a case, such as the agents container that also listens here, fall to default and
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_submit:
                // Re-enabled at the end of this case, whichever branch ran.
                submitButton.setEnabled(false);
                // Example: boxes holding "1234", "5678" and "9012" give "123456789012".
                aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
                if (validateAadhaarInput(aadhaarNumber)) {
                    if (!isDuplicateAgent(aadhaarNumber)) {
                        Bundle bundle = new Bundle();
                        // fpInfo goes under "agentFpInfo" only after a PID result has been parsed.
                        if (fpInfoAvailable) {
                            bundle.putString("agentFpInfo", fpInfo.toString());
                        }
                        bundle.putString("agentAdharNo", aadhaarNumber);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        BiometricRegistrationFragment biometricRegistration = new BiometricRegistrationFragment();
                        biometricRegistration.setArguments(bundle);
                        // Replaces the main container and records the step on the back stack under
                        // backStackTag, so Back returns to this screen.
                        transaction.replace(R.id.framelayout_main_container, biometricRegistration).addToBackStack(backStackTag);
                        transaction.commit();
                        getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
                    } else {
                        showAlert(getResources().getString(R.string.agent_already_exists), false);
                        // After the duplicate alert, the boxes are cleared and focus returns to
                        // the first box.
                        aadhaarFirstPart.setText("");
                        aadhaarSecondPart.setText("");
                        aadhaarThirdPart.setText("");
                        aadhaarFirstPart.requestFocus();
                    }
                }
                submitButton.setEnabled(true);
                break;

            case R.id.iv_scan_iris:
                captureIris(view);
                break;

            case R.id.iv_scan_finger_print:
                // Hides the soft keyboard using the focused view's window token; when no view has
                // focus, there is nothing to hide.
                final View currentActvityView = getActivity().getCurrentFocus();
                if (currentActvityView != null) {
                    final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentActvityView.getWindowToken(), 0);
                }
                // The label text acts as state: only the touch-to-scan and scan-your-finger
                // prompts let a capture start, so any other message blocks it.
                if (tvFingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))
                        || tvFingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {
                    tvFingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_finger));
                    try {
                        // Calls a vendor only after checkDeviceReady reported a ready device.
                        // Names are matched ignoring case; an unmatched name calls nothing but
                        // still sets fingerCaptureStarted, and a null name throws inside the try
                        // and is logged.
                        if (fingerPrintCaptured) {
                            if (fingerPrintDeviceName.equalsIgnoreCase("Startek")) {
                                startekScanner.onScanComplete();
                            } else if (fingerPrintDeviceName.equalsIgnoreCase("SecuGen")) {
                                secuGenScanner.trigger();
                            } else if (fingerPrintDeviceName.equalsIgnoreCase("Morpho")) {
                                morphoScanner.startCapture();
                            } else if (fingerPrintDeviceName.equalsIgnoreCase("Digital Persona")) {
                                digitalPersonaScanner.startCapture();
                            } else if (fingerPrintDeviceName.equalsIgnoreCase("Mantra")) {
                                mantraScanner.startCapture();
                            } else if (fingerPrintDeviceName.equalsIgnoreCase("Tatvik")) {
                                tatvikScanner.end();
                            } else if (fingerPrintDeviceName.equalsIgnoreCase("Gemalto")) {
                                gemaltoScanner.requestPid();
                            }
                            fingerCaptureStarted = true;
                        }
                    } catch (final Exception exception) {
                        // Capture failures are reported, logged, and passed to FileUtils.logError
                        // with the tag "captureFingerPrint".
                        errorReporter.logException(exception);
                        AppLogger.errorWithThrowable(exception);
                        AppLogger.errorWithThrowable(exception);
                        FileUtils.logError(getActivity(), exception, "captureFingerPrint");
                    }
                }
                break;
            // The "strManageAgentsCircles" flag picks the path: without it the main Aadhaar panel
            // reopens for a fingerprint-based add, and with it the two-entry form opens.
            case R.id.imgAgentIcon:
                txtViewEnterAadhar.setText(getResources().getString(R.string.enter_agent_aadhar_no));
                if (!kycService.hasValue("strManageAgentsCircles")) {
                    if (agentsContainer.getChildCount() < maxAgents) {
                        // The add-agent guide shows for the first five uses. Example: a stored "4"
                        // shows the guide and saves "5", after which the guide no longer appears.
                        String value = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete");
                        int boardingCount = 0;
                        if (value != null) {
                            boardingCount = Integer.parseInt(value);
                        }
                        if (value == null || boardingCount < 5) {
                            showAddAgentGuide();
                            boardingCount++;
                            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete", "" + boardingCount);
                        }
                        // A running scan is cancelled and any Morpho acquisition stopped before
                        // the panel switches to new input.
                        if (scanningActive) {
                            cancelScanTimeout();
                            stopFingerPrintScanner();
                        }
                        aadhaarView.setVisibility(View.VISIBLE);
                        submitPanel.setVisibility(View.VISIBLE);
                        aadhaarFirstPart.setText("");
                        aadhaarSecondPart.setText("");
                        aadhaarThirdPart.setText("");
                        aadhaarFirstPart.requestFocus();
                        if (agentSelected) {
                            selectedAgentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // At the cap of 4 rows, a toast replaces the panel.
                        Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (agentsContainer.getChildCount() < maxAgents) {
                        // The form opens with every box and the name cleared, and focus on its
                        // first box.
                        llAddAgentOtpBased.setVisibility(View.VISIBLE);
                        otpFirstPart.setText("");
                        otpSecondPart.setText("");
                        otpThirdPart.setText("");
                        otpFirstPart2.setText("");
                        otpSecondPart2.setText("");
                        otpThirdPart2.setText("");
                        enterAgentnameET.setText("");
                        otpFirstPart.requestFocus();
                        if (agentSelected) {
                            selectedAgentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(getResources().getString(R.string.only_ten_canbe_added));
                    }
                }
                break;

            // validateOtpForm also sets aadhaarNumber, which the duplicate check and the bundle
            // then use.
            case R.id.btn_next:
                if (validateOtpForm()) {
                    if (!isDuplicateAgent(aadhaarNumber)) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("agentAdharNo", aadhaarNumber);
                        bundle.putString("agentName", enterAgentnameET.getText().toString());
                        AadhaarFingerprintFragment aadhaarFragment = new AadhaarFingerprintFragment();
                        aadhaarFragment.setArguments(bundle);
                        // This path records the back stack entry under TAG rather than
                        // backStackTag.
                        transaction.replace(R.id.framelayout_main_container, aadhaarFragment)
                                .addToBackStack(TAG);
                        transaction.commit();
                        getActivity().setTitle(getResources().getString( R.string.activations_ret_verifi));
                    } else {
                        showChoiceDialog(getResources().getString(R.string.agent_already_exists));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both entries must be non-empty, well-formed and equal, but only the first goes through
     * isValid and becomes aadhaarNumber. A blank agent name is reported with a toast and keeps the
     * form open.
     */
    private boolean validateOtpForm() {
        boolean isValid = false;
        String aadhaarNo1 = otpFirstPart.getText().toString() + otpSecondPart.getText().toString() + otpThirdPart.getText().toString();
        AppLogger.info(TAG + " areFieldsValidForOtpBasedAddAgent First Adhar No : " + aadhaarNo1);
        String aadhaarNo2 = otpFirstPart2.getText().toString() + otpSecondPart2.getText().toString() + otpThirdPart2.getText().toString();
        aadhaarNumber = aadhaarNo1;
        AppLogger.info(TAG + " areFieldsValidForOtpBasedAddAgent RE Adhar No : "+aadhaarNo2 + " Final Adhar :"+ aadhaarNumber);
        // Example: a first entry of "123456789012" and a repeat of "123456789013" both pass the
        // format checks but differ, so the mismatch dialog shows and false is returned. Every
        // failure except a blank name goes through showChoiceDialog.
        if (aadhaarNo1 != null && aadhaarNo2 != null && aadhaarNumber != null && !aadhaarNo1.equals("") && !aadhaarNo2.equals("") && AadhaarValidator.isValidAadhaarFormat(aadhaarNo1) && AadhaarValidator.isValidAadhaarFormat(aadhaarNo2)) {
            if (!aadhaarNo1.equals(aadhaarNo2)) {
                showChoiceDialog("Aadhaar number and confirm Aadhaar number doesn't match");
            } else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                showChoiceDialog("Please enter a valid Aadhaar number");
            } else {
                if (enterAgentnameET.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter agent's name", Toast.LENGTH_SHORT).show();
                } else {
                    isValid = true;
                }
            }
        } else {
            showChoiceDialog("Please enter a valid 12-digit Aadhaar number");
        }
        return isValid;
    }

    /**
     * Error-prompt guide, built with agentCount and dismissible by a touch outside.
     */
    final void showAgentGuideDialog() {
        agentGuideDialog = new AddAgentErrorPromptDialog(getActivity(), agentCount, "");
        agentGuideDialog.setCanceledOnTouchOutside(true);
        agentGuideDialog.show();
    }

    private void showAddAgentGuide() {
        addAgentGuideDialog = new AddAgentGuideDialog(getActivity(), agentCount, "");
        addAgentGuideDialog.setCanceledOnTouchOutside(true);
        addAgentGuideDialog.show();
    }

    /**
     * An Aadhaar counts as taken when it equals any stored agent's Aadhaar or the retailer's
     * stored one. The retailer value read from secure preferences must be non-null, because equals
     * is called on it.
     */
    private boolean isDuplicateAgent(String aadhaarNo) {
        String retailerAadhaarNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
        if (agentList != null) {
            for (int i = 0; i < agentList.size(); i++) {
                if (aadhaarNo.equals(agentList.get(i).getAgentAadharNo())) {
                    return true;
                }
            }
        }
        if (retailerAadhaarNo.equals(aadhaarNo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops pending scan posts when the fragment stops; onPause has already stopped any Morpho
     * acquisition.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (scanningActive) {
            cancelScanTimeout();
        }
    }

    /**
     * Stores a new agent only when the selected row is an agent row, the name is non-empty and
     * differs from the selected row's name, and agentCode matches the "AgentCode" kept in secure
     * preferences. The record takes its Aadhaar from aadhaarNumber, so that field must hold the
     * number just verified; the stored code must be non-null, as equalsIgnoreCase is called on it.
     */
    void saveAgentRecord(String agentName, String agentCode) {
        if (verifierType != null && verifierType.equalsIgnoreCase("Agent")) {
            String _agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "AgentCode");
            if (agentName != null && !agentName.isEmpty() && _agentCode.equalsIgnoreCase(agentCode) && !agentName.equalsIgnoreCase(agentVerifierName)) {
                MnpDetails agent = new AgentInfo();
                agent.setAgentName(agentName);
                agent.setAgentCode(agentCode);
                agent.setAgentAadharNo(aadhaarNumber);
                manageAgentsService.addMnpDetails(agent);
            }
        }
    }

    /**
     * Registered on the main boxes and on both sets of form boxes, but it restyles only the three
     * main boxes. A focused box gets a new bordered drawable and the others go back to plain grey;
     * for the first box the border is set on v, the view whose focus changed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (aadhaarFirstPart.hasFocus()) {
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
            borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            v.setBackgroundDrawable(borderDrawable);
        } else {
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);

        }
        if (aadhaarSecondPart.hasFocus()) {
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
            borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarSecondPart.setBackgroundDrawable(borderDrawable);
        } else {
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarThirdPart.hasFocus()) {
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
            borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarThirdPart.setBackgroundDrawable(borderDrawable);
        } else {
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    /**
     * Sets Roboto Regular on the toast text. It expects the toast's view to be a ViewGroup whose
     * first child is a TextView; otherwise the casts throw.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
        toast.show();
    }

    /**
     * Releases the Morpho device when it is the recorded scanner; other vendors are not released
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fingerPrintDeviceName != null && fingerPrintDeviceName.equalsIgnoreCase(morphoLabel) && fingerPrintScanner != null) {
            fingerPrintScanner.releaseMorpho();

        }
    }

    /**
     * Handle the response of the fingerPrint scan
     */

    public void handleScanResult(int requestCode, int responseCode, Intent data) {
        // Results are routed by request code, with one set of codes for fingerprint on unlicensed
        // devices and another for iris on licensed ones; codes not listed are ignored.
        if(!LicenseUtil.isLicensedDevice(getActivity())) {
            if (requestCode == 600) {
                if (data != null) {
                    if (data != null) {
                        AppLogger.verbose("data secugen" + data.getDataString());
                        AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                        // The boolean from checkDeviceReady becomes fingerPrintCaptured, which
                        // gates the vendor calls in onClick; the current label and finger image
                        // are passed along with the result.
                        fingerPrintCaptured = RdServiceHelper.checkDeviceReady(_context, data, tvFingerPrintDeviceState, fingerScanImage);
                    }
                }
            }
            // Request code 500 runs the same readiness check without a null check on data; an
            // exception is caught and logged, and fingerPrintCaptured keeps its earlier value.
            if (requestCode == 500) {
                try {
                    fingerPrintCaptured = RdServiceHelper.checkDeviceReady(_context, data, tvFingerPrintDeviceState, fingerScanImage);
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            if (requestCode == 600) {
                if (data != null) {
                    AppLogger.verbose("data secugen" + data.getDataString());
                    AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                    fingerPrintCaptured = RdServiceHelper.checkDeviceReady(_context, data, tvFingerPrintDeviceState, fingerScanImage);
                }
            }
            if (requestCode == 501) {
                if (data != null) {
                    try {
                        // The PID XML goes to ActivityRegistration.parsePidData together with the
                        // current deviceInfo and fpInfo and the views it is given to update.
                        String pidResponseXml = data.getStringExtra("PID_DATA");
                        if (pidResponseXml != null) {
                            JSONObject pidJson = ActivityRegistration.parsePidData(getActivity(), pidResponseXml, deviceInfo,
                                    fingerPrintDeviceName, fpInfo, submitButton, tvFingerPrintDeviceState, fingerScanImage, fingerPrintScanner);
                            if (pidJson != null) {
                                // When length() returns 0 the capture counts as failed: scanning
                                // restarts if idle, and the early return skips cancelScanTimeout.
                                if (pidJson.length() == 0) {
                                    if (!scanningActive) {
                                        startFingerScan(fingerScanImage, tvFingerPrintDeviceState);
                                    }
                                    return;
                                } else {
                                    // A non-empty result must carry both "deviceInfo" and "fpInfo"
                                    // objects. A missing key makes getJSONObject throw, the catch
                                    // below logs it, and fpInfoAvailable keeps its earlier value.
                                    deviceInfo = pidJson.getJSONObject("deviceInfo");
                                    fpInfo = pidJson.getJSONObject("fpInfo");
                                    fpInfoAvailable = true;
                                    // Every row's submit button becomes visible. The scan image
                                    // and label are the fields bound to the selected row, so each
                                    // pass sets the same two views to the success state.
                                    for (int i = 0; i < agentsContainer.getChildCount(); i++) {
                                        fingerScanImage.setBackgroundResource(R.drawable.sucessful);
                                        tvFingerPrintDeviceState.setText(getResources().getString(R.string.scanned_successfully));
                                        btnSubmitDynamicLayout = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
                                        btnSubmitDynamicLayout.setVisibility(View.VISIBLE);
                                        fingerCaptureStarted = false;
                                    }
                                }
                            }
                            // Reached for any non-null PID XML, whether parsing returned JSON or
                            // null, so queued scan posts are cancelled in both cases.
                            if (scanningActive) {
                                cancelScanTimeout();
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            AppLogger.errorWithThrowable(ex);
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                }
            }
            // Request code 101 answers a lock request. The lock flag clears first; then the
            // "lock_resp" extra is parsed as XML, and the first lock_resp element's srno and error
            // attributes are turned into a message by RdServiceHelper.getPasswordSetMessage.
            if (requestCode == 101) {
                AppState.isSecugenLocking = false;
                if (data != null) {
                    String message = data.getStringExtra("lock_resp");
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        // Entity references in this result are left unexpanded while parsing.
                        dbf.setExpandEntityReferences(false);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new StringReader(message));
                        Document doc = db.parse(is);
                        String srno = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
                        String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
                        message = RdServiceHelper.getPasswordSetMessage(_context, srno, error);
                        // Only one confirmation dialog is open at a time; a result that arrives
                        // while it is showing is not displayed.
                        if (confirmDialog == null || !confirmDialog.isShowing()) {
                            DialogButton[] buttons = new DialogButton[]{
                                    DialogButton.OK};
                            final RetryListener dialogListener = new RetryListener(this);
                            confirmDialog = new CustomAlertDialog(_context, "", message, dialogListener, buttons);
                            // For this one message, scanning restarts and the dialog is not shown.
                            if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
                                startFingerScan(fingerScanImage, tvFingerPrintDeviceState);
                            } else {
                                confirmDialog.show();
                            }
                        }
                    } catch (Exception ex) {
                        AppLogger.errorWithThrowable(ex);
                    }
                }
            }
        }else{
        // On licensed devices, request code 1000 calls LicenseUtil.activateLicenseIfNeeded, and
        // codes 500 and 501 update the iris image instead of the finger image.
        if (requestCode == 1000) {
            LicenseUtil.activateLicenseIfNeeded(getActivity());
        }
        if (requestCode == 500) {
            try {
                fingerPrintCaptured = RdServiceHelper.checkDeviceReady(_context, data, tvFingerPrintDeviceState, irisScanImage);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        if (requestCode == 501) {
            if (data != null) {
                try {
                    String pidResponseXml = data.getStringExtra("PID_DATA");
                    if (pidResponseXml != null) {
                        JSONObject pidJson = ActivityRegistration.parsePidData(getActivity(), pidResponseXml, deviceInfo,
                                fingerPrintDeviceName, fpInfo, submitButton, tvFingerPrintDeviceState, irisScanImage, fingerPrintScanner);
                        // There is no empty-result check on this path: a result lacking
                        // "deviceInfo" or "fpInfo" throws, and the catch below logs it.
                        if (pidJson != null) {
                            deviceInfo = pidJson.getJSONObject("deviceInfo");
                            fpInfo = pidJson.getJSONObject("fpInfo");
                            fpInfoAvailable = true;
                            for (int i = 0; i < agentsContainer.getChildCount(); i++) {
                                irisScanImage.setBackgroundResource(R.drawable.sucessful);
                                tvFingerPrintDeviceState.setText(getResources().getString(R.string.iris_scanned_successfully));
                                btnSubmitDynamicLayout = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
                                btnSubmitDynamicLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (scanningActive) {
                            cancelScanTimeout();
                        }
                    }
                } catch (Exception ex) {
                    try {
                        AppLogger.errorWithThrowable(ex);
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        }
        }
    }

    /* Starts an iris capture once the iris vendor initialises successfully. */
    void captureIris(View view) {
        String initStatus = "success";
        // The tapped view is disabled for the whole call and re-enabled at the end, including
        // after a caught exception.
        view.setEnabled(false);
        final View currentActvityView = getActivity().getCurrentFocus();
        if (currentActvityView != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentActvityView.getWindowToken(), 0);
        }
        // Same label-as-state check as the finger path, using the iris prompts.
        if (tvFingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
                || tvFingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
            tvFingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));
            try {
                FingerPrintController fpController = new FingerPrintController(getActivity());
                // The capture starts only when initVendor(false) returns "success"; any other
                // status skips it without a message.
                initStatus = fpController.initVendor(false);
                if (initStatus.equals("success")) {
                    irisScanner.capture();
                }

            } catch (final Exception exception) {
                errorReporter.logException(exception);
                AppLogger.errorWithThrowable(exception);
                AppLogger.errorWithThrowable(exception);
                FileUtils.logError(getActivity(), exception, "captureFingerPrint");
            }
        }
        view.setEnabled(true);
    }

    /**
     * Shows an alert containing the provided message to the user. The fresh SIM
     * message gets only an OK option, every other message gets OK and Cancel.
     *
     * @param message the message that needs to be displayed
     */
    final void showChoiceDialog(String message) {

        try {
            DialogButton[] buttons;

            if (message
                    .equalsIgnoreCase("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.")) {
                buttons = new DialogButton[]{
                        DialogButton.OK};
            } else {
                buttons = new DialogButton[]{
                        DialogButton.OK, DialogButton.CANCEL};

            }

            final ErrorMessageListener dialogListener = new ErrorMessageListener(this,
                    message);

            new CustomAlertDialog(getActivity(), "", message, dialogListener,
                    buttons).show();
        } catch (final Exception exception) {
            // Failures here are logged only, not reported to errorReporter.
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
        }

    }

    /**
     * Lets the host check whether a scan is in progress.
     */
    public boolean isScanningActive() {
        return scanningActive;
    }

    /**
     * Returns fingerCaptureStarted, which is set when a vendor capture call was made and cleared
     * when a non-empty PID result arrives.
     */
    public boolean isFingerCaptured() {
        return fingerCaptureStarted;
    }
}
