/*
 * Runs the screen where the retailer or one of the retailer's stored agents is chosen as verifier
 * for a port-in activation, that person's fingerprint or iris is captured, and new agents are
 * added. onCreateView binds the layout, loads services and builds one row per verifier in
 * agentsContainer: the first row added is the retailer, read from secure preferences, and later
 * rows come from agentService.listMnpDetails(). Tapping a row runs selectAgentView, which shows
 * that row's Aadhaar/VID inputs and starts scanning through scanRunnable. Capture results come
 * back through handleActivityResult, keyed by request code, and fill deviceInfo and
 * fingerprintInfo. Many helper listener classes are built with this fragment and read or change
 * its package-visible fields, so those fields are state shared with them.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Fragment;
import android.app.FragmentManager;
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
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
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
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Handles clicks and focus changes for its own fixed views; each agent row gets separate listener
 * objects that are created with this fragment.
 */
public class AgentVerificationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    static final String logTag = AgentVerificationFragment.class.getSimpleName();
    /**
     * Null button set; it is kept next to okButtons but no method here reads it.
     */
    private static final DialogButton[] noButtons = null;
    /**
     * One shared OK-only button array used by every showMessageDialog call.
     */
    private static final DialogButton[] okButtons = new DialogButton[]{DialogButton.OK};
    TextView deviceStateText;
    private ImageView deleteIcon;
    ImageView fingerPrintImage;
    /**
     * Cap on the number of rows in agentsContainer, retailer row included: 4 or 11, chosen in
     * initData from the strManageAgentsCircles flag, which leaves room for 3 or 10 agents.
     */
    private int maxAgents;
    EkycApi agentService;
    /**
     * Stored agent records; it starts as an empty list and is then replaced by listMnpDetails(),
     * which may return null, so every reader checks for null first.
     */
    private List<MnpDetails> agentList;
    private MnpDetails agentDetails;
    String aadhaarNo;
    /**
     * Text of the selected row's designation view; selectAgentView derives verifierFlagCode from
     * it, and saveAgentDetails acts only when it reads "Agent".
     */
    String verifierType;
    /**
     * Set true once a row is selected, so that the add-agent click knows selectedLayout exists and
     * can hide it.
     */
    boolean hasVerifierSelected;
    boolean isFlowActive;
    boolean isFormDirty;
    private String retailerCode;
    private String entityTypeName;
    /**
     * Activation profile taken from AppState.profileModel; applyAgentEntry writes the chosen
     * verifier's code and name into it.
     */
    CustomerRecord mnpActivationData;
    /**
     * Scanner vendor name, compared case-insensitively in onClick, stopFingerprintScanner and
     * onDestroy to pick the vendor-specific call.
     */
    String deviceVendor;
    Handler handler;
    FingerprintScannerManager fingerPrintScanner;
    ScannerCallback fingerPrintListener;
    private VerifyRetailerAgentGuideDialog guideDialog;
    /**
     * "N" when the selected row's designation is "Retailer", ignoring case, and "Y" for any other
     * designation.
     */
    protected String verifierFlagCode;
    ImageView irisImage;
    private TextView fingerPositionStatus;
    private RelativeLayout otpAgentPanel;
    private RelativeLayout aadhaarPanelOne;
    private RelativeLayout aadhaarPanelTwo;
    EditText aadhaarOneFirstPart;
    EditText aadhaarOneSecondPart;
    EditText aadhaarOneThirdPart;
    EditText aadhaarTwoFirstPart;
    EditText aadhaarTwoSecondPart;
    EditText aadhaarTwoThirdPart;
    EditText agentNameField;
    ScanSession tatvikScanner;
    GemaltoScanner gemaltoScanner;
    private CustomAlertDialog messageDialog;
    FingerprintDeviceDialog fingerprintDeviceDialog;
    private BroadcastReceiverForUsbConnection usbReceiver;
    private int agentCount;
    private AddAgentGuideDialog addAgentGuideDialog;
    TimingHelper eKycSettings;
    AnalyticsTracker errorReporter;
    private Context appContext;
    private AddAgentErrorPromptDialog addAgentErrorPromptDialog;
    ScanCallback startekScanner;
    ScanTrigger secuGenScanner;
    /**
     * Device and capture data taken from the JSON returned by parsePidData on request code 501;
     * fingerprintInfo is put into the next fragment's arguments only after hasFingerprintInfo
     * becomes true.
     */
    JSONObject deviceInfo;
    JSONObject fingerprintInfo;
    MorphoCapture morphoScanner;
    /**
     * Starts true and is reset to true on each row selection; the device-info results set it to
     * the inverse of deviceScanned.
     */
    boolean isScannerReady;
    PrecisionScanner digitalPersonaScanner;
    private IrisDevice irisScanner;
    MantraCapture mantraScanner;
    private String retailerAadhaarNo;
    private boolean rdSwitchEnabled;
    private CustomAlertDialog lockDialog;
    LinearLayout aadhaarLayout;
    LinearLayout agentsContainer;
    private LinearLayout parentLayout;
    private View rootView;
    /**
     * The submit/scan panel of the currently selected row; the add-agent click hides it when
     * hasVerifierSelected is set.
     */
    View selectedLayout;
    Button submitButton;
    /**
     * Reassigned inside loops, so after selectAgentView or a capture result it refers to the
     * button of the last row visited.
     */
    Button dynamicSubmitButton;
    private Button nextButton;
    private ImageView addAgentIcon;
    private RelativeLayout submitContainer;
    private RelativeLayout doneContainer;
    /**
     * Aadhaar inputs of the main add-agent form, split into three 4-digit parts that are joined on
     * submit.
     */
    EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
    private TextView retailerNameText, designationText, enterAadhaarText;
    /**
     * Vendor name compared in stopFingerprintScanner and onDestroy to decide whether the scanner
     * manager's cancel and release calls are needed.
     */
    private final String morphoDeviceName = "Morpho";
    private final String digitalPersonaDeviceName = "Digital Persona";
    /**
     * True while a scan poll is active; startScanning sets it, stopScanning clears it, and several
     * paths check it so a second scan is not started over a running one.
     */
    boolean isScanning = false;
    private boolean isVerified = false;
    private View placeholderView = null;
    KycClient mnpActivationService = null;
    /**
     * UPC code from the profile's new-connection details, filled in initData only when a profile
     * exists.
     */
    String newConnectionDetail = "";
    private String uid = "";
    String connectionName = "";
    String connectionCode = "";
    private String backStackTag = "MNP";
    /**
     * Result of RdServiceHelper.checkDeviceReady for request codes 500/600; the fingerprint click
     * starts a capture only when it is true.
     */
    boolean deviceScanned = false;
    private String pendingPid = "";
    /**
     * Becomes true after a successful PID parse; gates attaching "agentFpInfo" in the submit
     * paths.
     */
    private boolean hasFingerprintInfo = false;
    /**
     * Tracks lifecycle pause; onResume clears it and onPause sets it before unregistering the
     * receiver.
     */
    boolean isPaused = false;
    /**
     * Scan poller built with this fragment; startScanning runs it directly on the calling thread,
     * and stopScanning removes any copies posted to handler.
     */
    Runnable scanRunnable = new IrisDevicePoller(this);
    long lastScanTime = 0;
    KycService featureFlags = null;
    private String verifierName = "";
    /**
     * VID typed by the user; validateAadhaarInput treats a trimmed length of 16 as a full VID and
     * any shorter non-zero length as partly typed.
     */
    String vidNumber = "";
    /**
     * Set to "Y" in selectAgentView when the vidMnp flag is present; it is not set back to another
     * value there.
     */
    String vidEnabledFlag = "";
    boolean isVidRequired = false;

    /**
     * Reports isVerified, which starts false.
     */
    public boolean isVerificationDone() {
        return isVerified;
    }

    /**
     * Order matters: bindViews fetches featureFlags itself because it reads a flag before
     * initServices runs; initData needs featureFlags, agentsContainer and maxAgents;
     * showOnboardingGuide passes the agentCount that initData computes. The scanner objects are
     * created after initData has built fingerPrintScanner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_mnp_retailer_verification_fragment, container, false);
        appContext = getActivity();
        isScannerReady = true;
        bindViews();
        initServices();
        initData();
        showOnboardingGuide();
        startekScanner = new RegisterSdkFingerCapture(appContext, getActivity());
        secuGenScanner = new SecugenFingerCapture(appContext, getActivity());
        morphoScanner = new MorphoScanner(getActivity());
        digitalPersonaScanner = new PrecisionScanner(getActivity());
        mantraScanner = new MantraScanner(getActivity());
        tatvikScanner = new TatvikFingerCapture(getActivity());
        gemaltoScanner = new GemaltoScanner(getActivity());
        // Only licensed devices get an iris device; elsewhere irisScanner stays null, and
        // bindViews hides the iris image so captureIris is not reached from it.
        if (LicenseUtil.isLicensedDevice(getActivity()))
            irisScanner = new SamsungIrisDevice(getActivity());
        // Clears the lock-in-progress flag that request code 101 also clears when its result
        // arrives.
        AppState.isSecugenLocking = false;
        rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");
        return rootView;
    }

    /**
     * Binds the fixed views, wires listeners and chooses the iris or fingerprint prompt; it must
     * run before anything that reads these view fields.
     */
    private void bindViews() {
        retailerNameText = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
        designationText = (TextView) rootView.findViewById(R.id.txt_view_designation);
        deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        enterAadhaarText = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
        fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintImage.setOnClickListener(this);
        irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        fingerPositionStatus = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
        irisImage.setOnClickListener(this);
        addAgentIcon = (ImageView) rootView.findViewById(R.id.imgAddAgentIcon);
        // Fetched here, not only in initServices, because the flag check just below runs before
        // initServices is called.
        featureFlags = (KycService) ServiceLocator.getInstance(appContext).getService("SER_ACTIVATION_FACDE");
        // With this flag present the add-agent icon is hidden, though it still gets this fragment
        // as its click listener.
        if (featureFlags.hasValue("DM17752ManageAgent")) {
            addAgentIcon.setVisibility(View.GONE);
        }
        addAgentIcon.setOnClickListener(this);
        submitButton = (Button) rootView.findViewById(R.id.id_btn_submit);
        submitButton.setOnClickListener(this);
        aadhaarLayout = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);
        agentsContainer = (LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically);
        agentsContainer.setOnClickListener(this);
        submitContainer = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);
        doneContainer = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        // Looked up inside parentLayout because the OTP panel and the agent rows reuse the same
        // field ids; a lookup on rootView could return one of those fields instead.
        aadhaarFirstPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_third_part);
        bindOtpPanel(rootView);

        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarSecondPart.setOnFocusChangeListener(this);
        aadhaarThirdPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();
        // Each part gets its own watcher or key listener object; all of them get this fragment and
        // work on the shared fields.
        aadhaarFirstPart.addTextChangedListener(new AutoAdvanceWatcher(this));
        aadhaarSecondPart.addTextChangedListener(new SecondFieldAdvanceWatcher(this));
        aadhaarThirdPart.addTextChangedListener(new AadhaarTextWatcher(this));
        aadhaarThirdPart.setOnKeyListener(new IrisBackKeyListener(this));
        aadhaarSecondPart.setOnKeyListener(new BackKeyListener(this));
        // Licensed devices scan iris instead of fingerprint, so only one capture image is visible
        // at a time.
        if(LicenseUtil.isLicensedDevice(getActivity())) {
        	irisImage.setVisibility(View.VISIBLE);
        	fingerPrintImage.setVisibility(View.GONE);
        	deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
        } else {
        	irisImage.setVisibility(View.GONE);
        	fingerPrintImage.setVisibility(View.VISIBLE);
        }
        applyTypeface();
    }

    /**
     * Binds the panel used when agents are added by name plus a typed-twice Aadhaar; both Aadhaar
     * panels use the same child ids, so each lookup is scoped to its own panel.
     */
    private void bindOtpPanel(View rootView) {
        otpAgentPanel = (RelativeLayout) rootView.findViewById(R.id.rlAddAgentOtpBased);
        nextButton = (Button) otpAgentPanel.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        agentNameField = (EditText) otpAgentPanel.findViewById(R.id.et_agents_name);
        aadhaarPanelOne = (RelativeLayout) otpAgentPanel.findViewById(R.id.rlEditAadharPanel);
        aadhaarPanelTwo = (RelativeLayout) otpAgentPanel.findViewById(R.id.rlEditAadharPanelTwo);
        aadhaarOneFirstPart = (EditText) aadhaarPanelOne.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarOneSecondPart = (EditText) aadhaarPanelOne.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarOneThirdPart = (EditText) aadhaarPanelOne.findViewById(R.id.id_edit_aadhaar_third_part);
        aadhaarTwoFirstPart = (EditText) aadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarTwoSecondPart = (EditText) aadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarTwoThirdPart = (EditText) aadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_third_part);
        aadhaarOneFirstPart.setOnFocusChangeListener(this);
        aadhaarOneSecondPart.setOnFocusChangeListener(this);
        aadhaarOneThirdPart.setOnFocusChangeListener(this);
        aadhaarOneFirstPart.requestFocus();
        // A single drawable, grey fill with a 2-pixel stroke, is shared by the first field and by
        // every watcher and key listener of both panels.
        GradientDrawable gdWhite = new GradientDrawable();
        gdWhite.setColor(getResources().getColor(R.color.aadhar_grey));
        gdWhite.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        aadhaarOneFirstPart.setBackgroundDrawable(gdWhite);
        aadhaarOneFirstPart.addTextChangedListener(new DigitWatcher1(this, gdWhite));
        aadhaarOneSecondPart.addTextChangedListener(new DigitWatcher2(this, gdWhite));
        aadhaarOneThirdPart.addTextChangedListener(new DigitWatcher3(this, gdWhite));
        aadhaarOneThirdPart.setOnKeyListener(new ConfirmKeyListenerOne(this, gdWhite));
        aadhaarOneSecondPart.setOnKeyListener(new ConfirmKeyListenerTwo(this,gdWhite));

        aadhaarTwoFirstPart.setOnFocusChangeListener(this);
        aadhaarTwoSecondPart.setOnFocusChangeListener(this);
        aadhaarTwoThirdPart.setOnFocusChangeListener(this);
        aadhaarTwoFirstPart.addTextChangedListener(new ConfirmPartOneWatcher(this, gdWhite));
        aadhaarTwoSecondPart.addTextChangedListener(new ConfirmPartTwoWatcher(this, gdWhite));
        aadhaarTwoThirdPart.addTextChangedListener(new ConfirmAadhaarWatcher(this, gdWhite));
        aadhaarTwoThirdPart.setOnKeyListener(new BackspaceFocusKeyListener(this, gdWhite));
        aadhaarTwoSecondPart.setOnKeyListener(new BackspaceMoveFocusKeyListener(this,gdWhite));
    }

    /**
     * Reads a stored count of how often the guide was shown; it shows the guide when nothing is
     * stored or the count is below 5. For example, a stored "3" gives i = 3, the guide shows, and
     * "4" is logged. A stored value that is not numeric makes Integer.parseInt throw.
     */
    private void showOnboardingGuide() {
        String initialSwipe = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        int i = 0;
        if (initialSwipe!= null) {
            i = Integer.parseInt(initialSwipe);
        }
        if (initialSwipe == null || i < 5) {
            showGuideDialog();
            initialSwipe = i + 1 + "";
            AppLogger.info("boardingCount" + initialSwipe);
        }
    }

    /**
     * Skips the dialog while the activity is finishing, so no dialog is shown on a window that is
     * going away; agentCount is passed to the guide.
     */
    private void showGuideDialog() {
        if (this != null && !getActivity().isFinishing()) {
            guideDialog = new VerifyRetailerAgentGuideDialog(getActivity(), agentCount);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }

    /**
     * Loads the font asset on every call and applies it to the main Aadhaar parts and the submit
     * button.
     */
    private void applyTypeface() {
        Typeface roboto = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(roboto);
        aadhaarSecondPart.setTypeface(roboto);
        aadhaarThirdPart.setTypeface(roboto);
        submitButton.setTypeface(roboto);
    }

    /**
     * Each service is looked up only when its field is still null, so the instance bindViews
     * already fetched is kept.
     */
    private void initServices() {
        if ((mnpActivationService == null)) {
            mnpActivationService = (KycClient) ServiceLocator.getInstance(getActivity()).getService("SER_MNP_ACTIVATION_FACDE");
        }
        if ((featureFlags == null)) {
            featureFlags = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }
        // Both stored verifier values are reset to empty every time the view is created.
        SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierAdhar", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierType", "");
    }

    /**
     * Builds the verifier rows and the objects that scanning and reporting depend on; it needs
     * featureFlags and agentsContainer to be set already.
     */
    private void initData() {
        mnpActivationData = AppState.profileModel;
        if (agentService == null) {
            agentService = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        }
        if (agentService == null) {
            agentService = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        }
        // Without the flag up to 4 rows fit, the retailer plus 3 agents; with it up to 11, the
        // retailer plus 10 agents. addAgentView and the add-agent click compare the row count
        // against this value.
        if (!featureFlags.hasValue("strManageAgentsCircles")) {
            maxAgents = 4;
        } else {
            maxAgents = 11;
        }
        agentDetails = new AgentInfo();
        agentList = new ArrayList<MnpDetails>();
        // Runs while agentsContainer is empty, so this call takes the retailer branch of
        // addAgentView and does not index into agentList.
        addAgentView(0);
        // Replaces the empty list with stored records; a null result leaves agentCount at 0 and
        // adds no agent rows.
        agentList = agentService.listMnpDetails();
        if (agentList != null) {
            // Counts every record, including ones that the loop below skips for a blank Aadhaar.
            agentCount = agentList.size();
        }
        if ((agentList != null)) {
            // Records whose Aadhaar is null, empty or the text "null" get no row; index i is
            // passed so addAgentView reads the same record. Once the container holds maxAgents
            // rows, further calls add nothing.
            for (int i = 0; i < agentList.size(); i++) {
                if (agentList.get(i).getAgentAadharNo() != null && !agentList.get(i).getAgentAadharNo().isEmpty() && !agentList.get(i).getAgentAadharNo().equalsIgnoreCase("null")){
                    addAgentView(i);
                }
            }
        }
        // The new-connection details must be non-null whenever a profile exists, since their
        // fields are read and trimmed without checks.
        if (mnpActivationData != null) {
            connectionName = mnpActivationData.getNewConnectionDetails().getMobileNumber().trim();
            connectionCode = mnpActivationData.getNewConnectionDetails().getSimNumber().trim();
            AppLogger.debug(logTag, "flow _mnpactivationObj.getNewConnectionDetails()");
            newConnectionDetail = mnpActivationData.getNewConnectionDetails().getUpcCode();
        }
        // Passes whatever the fingerPrintListener field holds at this point.
        fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintListener);
        // Created on the thread running onCreateView; stopScanning uses it to remove posted scan
        // callbacks.
        handler = new Handler();
        errorReporter = AnalyticsTracker.getInstance(appContext);
        eKycSettings = TimingHelper.getInstance(appContext);
    }

    /**
     * Registers a fresh receiver instance on each resume; onPause unregisters that same instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        usbReceiver = new BroadcastReceiverForUsbConnection();
        IntentFilter filter = new IntentFilter();
        getActivity().registerReceiver(usbReceiver, filter);
    }

    /**
     * isPaused is set first so other code sees the paused state even if a later step throws; any
     * exception from unregistering or stopping is logged and the pause continues, and a throw from
     * unregisterReceiver skips the scanner stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            isPaused = true;
            getActivity().unregisterReceiver(usbReceiver);
            stopFingerprintScanner();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Cancels acquisition only for the vendor named by morphoDeviceName; a null or different
     * vendor does nothing.
     */
    private void stopFingerprintScanner() {
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase(morphoDeviceName) && fingerPrintScanner != null) {
            fingerPrintScanner.cancelMorphoAcquisition();
        }
    }

    /**
     * Does nothing on licensed (iris) devices. It points the fragment's image and status fields at
     * the given views, so later capture results update that row, then runs the poller at once on
     * the calling thread.
     */
    public void startScanning(ImageView fingerPrintImage, TextView deviceStateText) {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
	        try {
	            isScanning = true;
	            this.fingerPrintImage = fingerPrintImage;
	            this.deviceStateText = deviceStateText;
	            scanRunnable.run();
	        } catch (Exception exp) {
	            AppLogger.errorWithThrowable(exp);
	            errorReporter.logException(exp);
	            AppLogger.errorWithThrowable(exp);
	        }
        }
    }

    /**
     * Clears the flag and removes pending posts of scanRunnable from handler; a run already in
     * progress is not interrupted.
     */
    public void stopScanning() {
        try {
            isScanning = false;
            handler.removeCallbacks(scanRunnable);
        } catch (Exception exp) {
            AppLogger.errorWithThrowable(exp);
            errorReporter.logException(exp);
            AppLogger.errorWithThrowable(exp);
        }
    }

    /**
     * Inflates one row without a parent so that the margins (10 above and below) are applied at
     * addView. Each call rebinds retailerNameText, designationText and deleteIcon to the new row's
     * views. When the container already holds maxAgents rows, the row is built but never added.
     */
    private void addAgentView(int index) {
        RelativeLayout layoutAgents = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_agent_list, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 10);
        retailerNameText = (TextView) layoutAgents.findViewById(R.id.txt_view_retailer_name);
        designationText = (TextView) layoutAgents.findViewById(R.id.txt_view_designation);
        deleteIcon = (ImageView) layoutAgents.findViewById(R.id.img_delete);
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(this);
        // Agent rows keep this default designation; the retailer row overwrites it with
        // entityTypeName below.
        designationText.setText(getResources().getString(R.string.str_agent));
        if (agentsContainer.getChildCount() < maxAgents) {
            VerifierDetails agentDetails = new VerifierDetails();
            // An empty container means this row is the retailer's, so its details come from secure
            // preferences and not from agentList; a null retailer code becomes "".
            if (agentsContainer.getChildCount() == 0) {
                String retailerName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
                retailerAadhaarNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
                retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
                entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
                uid = SecurePreferenceHelper.getSecureString(getActivity(), "uid");
                agentDetails.setVerifierName(retailerName);
                if (retailerCode != null) {
                    agentDetails.setVerifierCode(retailerCode);
                } else {
                    agentDetails.setVerifierCode("");
                }
                agentDetails.setVerifierAadharNumber(retailerAadhaarNo);
                agentDetails.setUid(uid);
                // The row's tag carries its VerifierDetails, so a click on the row can tell which
                // verifier was chosen.
                layoutAgents.setTag(agentDetails);
                retailerNameText.setText(retailerName);
                designationText.setText(entityTypeName);
            } else {
                // For agent rows the verifier code first defaults to the retailer code kept from
                // the first row, then is replaced by the record's agent code when that is
                // non-empty; the same value is also stored as the agent code.
                if (agentList != null) {
                    String agentAadhaarNo = agentList.get(index).getAgentAadharNo();
                    if (agentAadhaarNo != null && !agentAadhaarNo.equalsIgnoreCase("")) {
                        agentDetails.setVerifierAadharNumber(agentAadhaarNo);
                    }

                    String agentName = agentList.get(index).getAgentName();
                    if (agentName != null && !agentName.equalsIgnoreCase("")) {
                        agentDetails.setVerifierName(agentName);
                    }
                    if (retailerCode != null) {
                        agentDetails.setVerifierCode(retailerCode);
                    } else {
                        agentDetails.setVerifierCode("");
                    }
                    String phoneNumber = agentList.get(index).getAgentCode();
                    if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                        agentDetails.setVerifierCode(phoneNumber);
                    }
                    String agentCode = agentList.get(index).getAgentCode();
                    if (agentCode != null && !agentCode.equalsIgnoreCase("")) {
                        agentDetails.setAgentCode(agentCode);
                    }
                    String reqId = agentList.get(index).getUid();
                    if (reqId != null && !reqId.isEmpty()) {
                        agentDetails.setUid(reqId);
                    }
                    layoutAgents.setTag(agentDetails);
                    String name = agentList.get(index).getAgentName();
                    retailerNameText.setText(name);
                }
            }

            agentsContainer.addView(layoutAgents, lp);
        }
        // The click listener is attached to every row built, including one that was not added
        // because the cap was reached.
        layoutAgents.setOnClickListener(new TagClickListener(this));
    }

    /**
     * Binds the fragment's image, status and designation fields to views inside the chosen row v,
     * so the scan and result code that runs next updates that row. Then, for every row, it resets
     * clickability, hides all panels except the chosen one and wires that row's Aadhaar/VID
     * fields.
     */
    void selectAgentView(final View v, final String agentNumber, final VerifierDetails agentDetails) {
        fingerPrintImage = (ImageView) v.findViewById(R.id.iv_scan_finger_print);
        deviceStateText = (TextView) v.findViewById(R.id.tv_finger_print_device_state);
        irisImage = (ImageView) v.findViewById(R.id.iv_scan_iris);
        designationText = (TextView) v.findViewById(R.id.txt_view_designation);
        Typeface roboto = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        // Licensed devices show the iris prompt inside the selected row as well.
        if(LicenseUtil.isLicensedDevice(getActivity())) {
        	irisImage.setVisibility(View.VISIBLE);
        	fingerPrintImage.setVisibility(View.GONE);
        	deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
        }
        // Any scan still running for a previously selected row is stopped before this row's scan
        // can start.
        if (isScanning) {
            stopScanning();
        }
        for (int i = 0; i < agentsContainer.getChildCount(); i++) {
            dynamicSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
            dynamicSubmitButton.setTypeface(roboto);
            LinearLayout submitButtonLayout = (LinearLayout) agentsContainer.getChildAt(i).findViewById(R.id.slide_authentication_view);
            submitButtonLayout.setClickable(true);
            TextView vnumber = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txt_view_designation);
            TextView aadhaar = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterAadhar);
            TextView vid = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterVid);
            // Rows whose designation matches the retailer string get retailer-specific Aadhaar and
            // VID hints.
            if (vnumber.getText().toString().equals(getResources().getString(R.string.str_retailer))) {
                aadhaar.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));
                vid.setText(getResources().getString(R.string.enter_retailer_vid));
            }
            // Both listeners are set on the selected row's images; running inside the loop just
            // sets them again with new objects.
            fingerPrintImage.setOnClickListener(new ScanFingerClickListener(this));
            irisImage.setOnClickListener(new ViewClickListener(this));
            // Only the chosen row keeps its panel visible; the main add-agent form and its submit
            // area are hidden while a verifier is selected.
            if (!agentsContainer.getChildAt(i).equals(v)) {
                submitButtonLayout.setVisibility(View.GONE);
            } else {
                selectedLayout = submitButtonLayout;
                aadhaarLayout.setVisibility(View.GONE);
                submitContainer.setVisibility(View.GONE);
                submitButtonLayout.setVisibility(View.VISIBLE);
                isScannerReady = true;
                submitButtonLayout.setClickable(true);
                hasVerifierSelected = true;
                verifierType = designationText.getText().toString();
                verifierName = ((TextView) v.findViewById(R.id.txt_view_retailer_name)).getText().toString();
                AppLogger.info(logTag + " Verifier Name is : " + verifierName + " _verifierType is : " + verifierType);
                // The flag comes from the row's designation text, which for the retailer row is
                // entityTypeName; so "N" results only when that name is "Retailer", ignoring case.
                if(verifierType.equalsIgnoreCase("Retailer")){ verifierFlagCode = "N"; }else{ verifierFlagCode = "Y";}
                // The panel was just made clickable, so a scan starts here unless one is already
                // running; the row's own submit button stays hidden until a capture succeeds.
                if (submitButtonLayout.isClickable()) {
                    if (!isScanning) {
                        dynamicSubmitButton.setVisibility(View.GONE);
                        startScanning(fingerPrintImage, deviceStateText);
                    }
                }
                // A row already showing the scanned-successfully status is made non-clickable, so
                // it is not scanned again.
                if (deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))){
                    submitButtonLayout.setClickable(false);
                }
            }

            final EditText aadhaarFirst = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_first_part);
            final EditText aadhaarSecond = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_second_part);
            final EditText aadhaarThird = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_third_part);
            final EditText vidFirst = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_first_part);
            final EditText vidSecond = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_second_part);
            final EditText vidThird = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_third_part);
            final EditText vidFourth = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_fourth_part);
            LinearLayout vidLayout = (LinearLayout) agentsContainer.getChildAt(i).findViewById(R.id.ll_vidLayoutSimex);
            // Fetched again on every iteration; the vidMnp flag decides whether the VID inputs are
            // shown for each row.
            featureFlags = (KycService) ServiceLocator.getInstance(appContext).getService("SER_ACTIVATION_FACDE");
            if (featureFlags.hasValue("vidMnp")) {
                vidLayout.setVisibility(View.VISIBLE);
                vidEnabledFlag = "Y";
            } else {
                vidLayout.setVisibility(View.GONE);
            }
            // A non-empty agentNumber must have at least 12 characters or substring throws. For
            // example "111122223333" splits into "1111", "2222" and "3333"; the first two parts
            // are shown masked, and all Aadhaar and VID inputs are locked. The same agentNumber
            // fills every row the loop visits.
            if (agentNumber != null && !agentNumber.equals("")) {
                String aadhaar1 = agentNumber.substring(0, 4);
                String aadhaar2 = agentNumber.substring(4, 8);
                String aadhaar3 = agentNumber.substring(8, 12);
                aadhaarFirst.setText(aadhaar1);
                aadhaarSecond.setText(aadhaar2);
                aadhaarThird.setText(aadhaar3);
                aadhaarFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarFirst.setTypeface(roboto);
                aadhaarSecond.setTypeface(roboto);
                aadhaarThird.setTypeface(roboto);
                aadhaarFirst.setEnabled(false);
                aadhaarSecond.setEnabled(false);
                aadhaarThird.setEnabled(false);
                vidFirst.setEnabled(false);
                vidSecond.setEnabled(false);
                vidThird.setEnabled(false);
                vidFourth.setEnabled(false);
                irisImage.setBackgroundResource(R.drawable.iris_green);
            } else {
                aadhaarFirst.setText("");
                aadhaarSecond.setText("");
                aadhaarThird.setText("");
                aadhaarFirst.setEnabled(true);
                aadhaarSecond.setEnabled(true);
                aadhaarThird.setEnabled(true);
            }
            // Each row's watchers and key listeners get that row's own fields, so typing in one
            // row affects only that row's inputs.
            aadhaarFirst.addTextChangedListener(new DisableFieldsWatcher(this,
                    aadhaarFirst,aadhaarSecond,vidFirst,vidSecond,vidThird,vidFourth));
            aadhaarSecond.addTextChangedListener(new DisableFieldsAdvanceWatcher(this,
                    aadhaarSecond, aadhaarThird, vidFirst, vidSecond, vidThird, vidFourth));
            aadhaarThird.addTextChangedListener(new DisableAndHighlightWatcher(this, vidFirst, vidSecond, vidThird, vidFourth, aadhaarThird));
            aadhaarThird.setOnKeyListener(new BackspaceHighlightKeyListener(this ,aadhaarThird, aadhaarSecond));
            aadhaarSecond.setOnKeyListener(new BackspaceClearKeyListener(this, aadhaarSecond, aadhaarFirst, aadhaarThird));
            vidFirst.addTextChangedListener(new FieldToggleWatcher(
                    this, vidFirst, vidSecond, aadhaarFirst, aadhaarSecond, aadhaarThird));
            vidSecond.addTextChangedListener(new LockFieldsAdvanceWatcher(
                    this, aadhaarFirst, aadhaarSecond, aadhaarThird, vidSecond, vidThird));
            vidThird.addTextChangedListener(new LockFieldsHighlightWatcher(this,
                    aadhaarFirst, aadhaarSecond, aadhaarThird, vidThird, vidFourth));
            vidFourth.addTextChangedListener(new SubmitButtonWatcher(this, aadhaarFirst, aadhaarSecond, aadhaarThird, vidFourth));
            vidFourth.setOnKeyListener(new BackspaceResetKeyListener(this, vidFourth, vidThird));
            vidThird.setOnKeyListener(new BackspaceClearFieldsKeyListener(this, vidThird, vidSecond, vidFourth));
            vidSecond.setOnKeyListener(new AadhaarKeyListener(this,vidSecond,vidFirst, vidThird));
            // The submit listener gets this row's fields and the VerifierDetails passed into
            // selectAgentView.
            dynamicSubmitButton.setOnClickListener(new SubmitClickListener(
                    this, aadhaarThird, aadhaarFirst, aadhaarSecond, vidFirst, vidSecond,
                    vidThird, vidFourth, agentDetails));
        }
    }

    /**
     * Copies the chosen verifier's agent code and name into the activation profile, each only when
     * it is non-null; mnpActivationData must be non-null when this is called.
     */
    void applyAgentEntry(VerifierDetails agentDetails) {
        if (agentDetails.getAgentCode() != null) {
            mnpActivationData.setVerifierCode(agentDetails.getAgentCode().toString());
        }
        if (agentDetails.getVerifierName() != null) {
            mnpActivationData.setVerifierName(agentDetails.getVerifierName().toString());
        }
    }

    /**
     * Returns true at once, with no message, when the input equals the stored retailer Aadhaar.
     * Otherwise the checks run in this order: a full 16-character VID by checksum, then a partly
     * typed VID, then a well-formed 12-digit Aadhaar by checksum, and anything else fails. Only
     * checksum failures clear the main form and hide its submit button.
     */
    boolean validateAadhaarInput(String aadharNo) {
        boolean wellFormed = true;
        if (retailerAadhaarNo == null || retailerAadhaarNo.isEmpty() || !retailerAadhaarNo.equals(aadharNo)) {
            if (vidNumber.trim().length() == 16) {
                wellFormed = AadhaarValidator.isValidChecksum(vidNumber);
                if (!wellFormed) {
                    showMessageDialog("Please enter a valid VID number", false);
                }
            } else if (vidNumber.trim().length() > 0) {
                // Partly typed VID: report without clearing the Aadhaar fields
                showMessageDialog("Please enter a valid 16-digit VID number", false);
                return false;
            } else if (aadharNo != null && !aadharNo.equals("") && AadhaarValidator.isValidAadhaarFormat(aadharNo)) {
                wellFormed = AadhaarValidator.isValidChecksum(aadharNo);
                if (!wellFormed) {
                    showMessageDialog("Please enter a valid Aadhaar number", false);
                }
            } else {
                // Reached for a null, empty or malformed Aadhaar with no VID typed; it fails at
                // once and keeps the typed text.
                showMessageDialog("Please enter a valid 12-digit Aadhaar number", false);
                return false;
            }
        }
        // For example, an empty VID and a 12-digit Aadhaar that fails the checksum show the
        // message, clear all three main parts, move focus to the first part and hide submit, then
        // return false.
        if (!wellFormed) {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            aadhaarFirstPart.requestFocus();
            submitButton.setVisibility(View.GONE);
        }

        return wellFormed;
    }

    /**
     * Shows an OK-only dialog whose close is handled by ProgressListener, and keeps the dialog in
     * messageDialog; any failure while building it is logged and reported.
     */
    final void showOkDialog(final String message) {
        try {
            DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
            ProgressListener onCloseListener = new ProgressListener(this);
            messageDialog = new CustomAlertDialog(getActivity(), "", message, onCloseListener, buttons);
            messageDialog.show();
        } catch (Exception exp) {
            AppLogger.errorWithThrowable(exp);
            errorReporter.logException(exp);
            AppLogger.errorWithThrowable(exp);
        }
    }

    /**
     * Like showOkDialog, but the dialog stays local and AuthResultListener gets the message and
     * the fpReadError flag to decide what happens on close.
     */
    public void showMessageDialog(String message, boolean fpReadError) {
        try {
            DialogButton[] buttons = okButtons;
            AuthResultListener authResultListener = new AuthResultListener(this, message, fpReadError);
            CustomAlertDialog messageDialog = new CustomAlertDialog(getActivity(), "", message, authResultListener, buttons);
            messageDialog.show();
        } catch (Exception exp) {
            AppLogger.errorWithThrowable(exp);
            errorReporter.logException(exp);
            AppLogger.errorWithThrowable(exp);
        }
    }


    /**
     * Handles only the fixed views bound in bindViews and bindOtpPanel; row-level buttons and
     * images use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // areOtpFieldsValid also sets aadhaarNo to the first entry, which the duplicate check
            // and the next fragment's arguments use; the new fragment goes on the back stack under
            // backStackTag.
            case R.id.btn_next:
                if (areOtpFieldsValid()) {
                    if (!isAgentExisting(aadhaarNo)) {
                        final FragmentManager fragmentManager = getFragmentManager();
                        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Bundle arguments = new Bundle();
                        arguments.putString("agentAdharNo", aadhaarNo);
                        arguments.putString("agentName", agentNameField.getText().toString());
                        AadhaarFingerprintFragment fragmentB = new AadhaarFingerprintFragment();
                        fragmentB.setArguments(arguments);
                        fragmentTransaction.replace(R.id.framelayout_main_container, fragmentB).addToBackStack(backStackTag);
                        fragmentTransaction.commit();
                        getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
                    } else {
                        showConfirmDialog(getResources().getString(R.string.agent_already_exists));
                    }            }
                break;
           // The same strManageAgentsCircles flag that sets maxAgents chooses between the
           // single-Aadhaar form (flag absent) and the name plus typed-twice form (flag present).
           case R.id.imgAddAgentIcon:
            enterAadhaarText.setText(getResources().getString(R.string.enter_agent_aadhar_no));
            if (!featureFlags.hasValue("strManageAgentsCircles")) {
                  if (agentsContainer.getChildCount() < maxAgents) {
                  // The guide count is saved after each showing, so it appears at most 5 times: a
                  // stored "4" shows it and saves "5", and on the next tap 5 < 5 fails.
                  String addAgentOnboardingCount = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete");
                  int j = 0;
                  if (addAgentOnboardingCount != null) {
                      j = Integer.parseInt(addAgentOnboardingCount);
                  }
                  if (addAgentOnboardingCount == null || j < 5) {

                      showAddAgentGuide();
                      j = j + 1;
                      addAgentOnboardingCount = j + "";
                      SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete", addAgentOnboardingCount);
                  }
                  // A running scan and any vendor acquisition are stopped before the form is
                  // shown, so capture does not continue in the background.
                  if (isScanning) {
                      stopScanning();
                      stopFingerprintScanner();
                  }
                  aadhaarLayout.setVisibility(View.VISIBLE);
                  submitContainer.setVisibility(View.VISIBLE);
                  aadhaarFirstPart.setText("");
                  aadhaarSecondPart.setText("");
                  aadhaarThirdPart.setText("");
                  aadhaarFirstPart.requestFocus();
                  if (hasVerifierSelected) {
                      selectedLayout.setVisibility(View.GONE);
                  }
              } else {
                  Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added), Toast.LENGTH_LONG).show();
              }
            } else {
                if (agentsContainer.getChildCount() < maxAgents) {
                    otpAgentPanel.setVisibility(View.VISIBLE);
                    aadhaarOneFirstPart.setText("");
                    aadhaarOneSecondPart.setText("");
                    aadhaarOneThirdPart.setText("");
                    aadhaarTwoFirstPart.setText("");
                    aadhaarTwoSecondPart.setText("");
                    aadhaarTwoThirdPart.setText("");
                    agentNameField.setText("");
                    aadhaarOneFirstPart.requestFocus();
                    if (hasVerifierSelected) {
                        selectedLayout.setVisibility(View.GONE);
                    }
                } else {
                    showToast(getResources().getString(R.string.only_ten_canbe_added));
                }
            }
            break;
           // Hides the keyboard, then acts only while the status shows one of the two scan
           // prompts, so taps in any other state are ignored.
           case R.id.iv_scan_finger_print:
               View view = getActivity().getCurrentFocus();
               if (view != null) {
                   InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
               }
               if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))
                       || deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {
                   deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
                   try {
                       // Capture starts only after a device-ready result; the vendor is matched
                       // ignoring case, and a vendor that matches none of the names does nothing.
                       if (deviceScanned) {
                           if (deviceVendor.equalsIgnoreCase("Startek")) {
                               startekScanner.onScanComplete();
                           } else if (deviceVendor.equalsIgnoreCase("SecuGen")) {
                               secuGenScanner.trigger();
                           } else if (deviceVendor.equalsIgnoreCase("Morpho")) {
                               morphoScanner.startCapture();
                           } else if (deviceVendor.equalsIgnoreCase("Digital Persona")) {
                               digitalPersonaScanner.startCapture();
                           } else if (deviceVendor.equalsIgnoreCase("Mantra")) {
                               mantraScanner.startCapture();
                           } else if (deviceVendor.equalsIgnoreCase("Tatvik")) {
                               tatvikScanner.end();
                           } else if (deviceVendor.equalsIgnoreCase("Gemalto")) {
                               gemaltoScanner.requestPid();
                           }
                       } else {
                           Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                       }
                   } catch (Exception exp) {
                       errorReporter.logException(exp);
                       AppLogger.errorWithThrowable(exp);
                       AppLogger.errorWithThrowable(exp);
                       FileUtils.logError(getActivity(), exp, "captureFingerPrint");
                   }
               }
               break;
            // The button is disabled while the input is checked and enabled again at the end of
            // this case, whichever path is taken.
            case R.id.id_btn_submit:
                 submitButton.setEnabled(false);
                 aadhaarNo = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();

                 if (validateAadhaarInput(aadhaarNo)) {
                     // With vidMnp, duplicates are checked through NumberUtil against the stored
                     // uid; an empty uid skips both navigation and any message. The stored uid
                     // must be non-null here.
                     if (featureFlags.hasValue("vidMnp")) {
                         String beneficiaryId = SecurePreferenceHelper.getSecureString(getActivity(), "uid");
                         if (!beneficiaryId.isEmpty()) {
                             if (!(NumberUtil.isExistingAgent(aadhaarNo, beneficiaryId, getActivity()))) {
                                 Bundle arguments = new Bundle();
                                 if (hasFingerprintInfo) arguments.putString("agentFpInfo", fingerprintInfo.toString());
                                 arguments.putString("agentAdharNo", aadhaarNo);
                                 FragmentManager fragmentManager4 = getFragmentManager();
                                 FragmentTransaction ft4 = fragmentManager4.beginTransaction();
                                 RegistrationFragment  RegisterBatchFragment = new RegistrationFragment();
                                 RegisterBatchFragment.setArguments(arguments);
                                 ft4.replace(R.id.framelayout_main_container, RegisterBatchFragment).addToBackStack(backStackTag);
                                 ft4.commit();
                                 getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
                             } else {
                                 showMessageDialog(getResources().getString(R.string.agent_already_exists),false);
                                 aadhaarFirstPart.setText("");
                                 aadhaarSecondPart.setText("");
                                 aadhaarThirdPart.setText("");
                                 aadhaarFirstPart.requestFocus();
                             }
                         }
                     } else {
                         // Without vidMnp, duplicates are checked against the local agent list and
                         // the retailer Aadhaar. When no capture data exists, a toast is shown but
                         // navigation still happens, with only the Aadhaar in the arguments.
                         if (!isAgentExisting(aadhaarNo)) {
                             Bundle args = new Bundle();
                             if (hasFingerprintInfo) {
                                 args.putString("agentFpInfo", fingerprintInfo.toString());
                             } else {
                                 Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                             }
                             args.putString("agentAdharNo", aadhaarNo);
                             FragmentManager fragmentManager4 = getFragmentManager();
                             FragmentTransaction ft4 = fragmentManager4.beginTransaction();
                             RegistrationFragment registerBatchFragment = new RegistrationFragment();
                             registerBatchFragment.setArguments(args);
                             ft4.replace(R.id.framelayout_main_container, registerBatchFragment).addToBackStack(backStackTag);
                             ft4.commit();
                             getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
                         } else {
                             showMessageDialog(getResources().getString(R.string.agent_already_exists), false);
                             aadhaarFirstPart.setText("");
                             aadhaarSecondPart.setText("");
                             aadhaarThirdPart.setText("");
                             aadhaarFirstPart.requestFocus();
                         }
                     }
                 }
                submitButton.setEnabled(true);
                break;
            // Iris capture goes through captureIris, which disables the view while it works.
            case R.id.iv_scan_iris:
            	captureIris(v);
            	break;
            default:
                break;
        }
    }

    /**
     * Sets aadhaarNo to the first entry before any check, then requires, in order: both entries
     * non-empty, both well-formed, equal, a passing checksum, and a non-empty name. The first
     * failure shows one message and the method returns false. For example "111122223333" against
     * "111122223334" gives the mismatch dialog. A missing name shows a toast, not a dialog.
     */
    private boolean areOtpFieldsValid() {
        boolean areFieldsValid = false;
        String adharNo = aadhaarOneFirstPart.getText().toString() + aadhaarOneSecondPart.getText().toString() + aadhaarOneThirdPart.getText().toString();
        AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent First Adhar No : " + adharNo.length());
        String adharNoTwo = aadhaarTwoFirstPart.getText().toString() + aadhaarTwoSecondPart.getText().toString() + aadhaarTwoThirdPart.getText().toString();
        aadhaarNo = adharNo;
        AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent RE Adhar No : " + adharNoTwo.length() + " Final Adhar :" + aadhaarNo.length());
        if (adharNo != null && adharNoTwo != null && aadhaarNo != null && !adharNo.equals("") && !adharNoTwo.equals("")) {
            if (AadhaarValidator.isValidAadhaarFormat(adharNo) && AadhaarValidator.isValidAadhaarFormat(adharNoTwo)) {
                if (!adharNo.equals(adharNoTwo)) {
                    showConfirmDialog("Aadhaar numbers do not match");
                } else if (!AadhaarValidator.isValidChecksum(aadhaarNo)) {
                    showConfirmDialog("Please enter a valid Aadhaar number");
                } else if (agentNameField.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter agent's name", Toast.LENGTH_SHORT).show();
                } else areFieldsValid = true;
            } else {
                showConfirmDialog("Please enter a valid 12-digit Aadhaar number");
            }
        } else {
            showConfirmDialog("Please enter a valid 12-digit Aadhaar number");
        }
        return areFieldsValid;
    }

    /**
     * Shows the add-agent error prompt with the current agentCount; a touch outside dismisses it.
     */
    final void showAgentGuide() {
        addAgentErrorPromptDialog = new AddAgentErrorPromptDialog(getActivity(), agentCount, "");
        addAgentErrorPromptDialog.setCanceledOnTouchOutside(true);
        addAgentErrorPromptDialog.show();
    }

    /**
     * Shows the add-agent guide with agentCount; onClick counts how often it was shown.
     */
    private void showAddAgentGuide() {
        addAgentGuideDialog  = new AddAgentGuideDialog(getActivity(), agentCount, "");
        addAgentGuideDialog.setCanceledOnTouchOutside(true);
        addAgentGuideDialog.show();
    }

    /**
     * Exact string match against every stored agent Aadhaar, then against the stored retailer
     * Aadhaar, which must be non-null because equals is called on it.
     */
    private boolean isAgentExisting(String agentAdhar) {
    	String retailerAadhar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
        if (agentList != null) {
            for (int i = 0; i < agentList.size(); i++) {
                if (agentAdhar.equals(agentList.get(i).getAgentAadharNo())) {
                    return true;
                }
            }
        }
        return retailerAadhar.equals(agentAdhar);
    }

    /**
     * Stops the scan poll when the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(isScanning){stopScanning();}
    }

    /**
     * Restyles only the three main Aadhaar parts: the focused part gets a stroked grey drawable
     * and the others a plain grey background. For the first part the drawable goes on v, the view
     * whose focus changed. The OTP panel fields also send focus events here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (aadhaarFirstPart.hasFocus()) {
            GradientDrawable gdGreen = new GradientDrawable();
            gdGreen.setColor(getResources().getColor(R.color.aadhar_grey));
            gdGreen.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            v.setBackgroundDrawable(gdGreen);
        } else aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        if (aadhaarSecondPart.hasFocus()) {
            GradientDrawable gdGreen = new GradientDrawable();
            gdGreen.setColor(getResources().getColor(R.color.aadhar_grey));
            gdGreen.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarSecondPart.setBackgroundDrawable(gdGreen);
        } else aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        if (aadhaarThirdPart.hasFocus()) {
            GradientDrawable gdGreen = new GradientDrawable();
            gdGreen.setColor(getResources().getColor(R.color.aadhar_grey));
            gdGreen.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarThirdPart.setBackgroundDrawable(gdGreen);
        } else aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
    }

    /**
     * Applies the font to the toast's first child, which must be a TextView inside a ViewGroup
     * toast view, or the cast fails.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        TextView text = ((TextView) ((ViewGroup) view).getChildAt(0));
        Typeface roboto = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        text.setTypeface(roboto);
        toast.show();
    }

    /**
     * Releases the vendor scanner resources held by the manager, only for the vendor named by
     * morphoDeviceName.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase(morphoDeviceName) && fingerPrintScanner != null) {
            fingerPrintScanner.releaseMorpho();
        }
    }

    /**
     * Not an override of onActivityResult, so it runs only when called. Non-licensed devices
     * handle 600 and 500 (device check), 501 (fingerprint PID data) and 101 (lock response);
     * licensed devices handle 1000 (license activation), 500 and 501 for iris. Other codes are
     * ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    		if (!LicenseUtil.isLicensedDevice(getActivity())) {
            	if(requestCode == 600){
                    if(data != null){
                        if(data != null) {
                            AppLogger.verbose("data secugen"+data.getDataString());
                            AppLogger.verbose("PidData secugen"+data.getStringExtra("DEVICE_INFO"));
                            // The device check updates the status text and image and returns
                            // readiness; isScannerReady is always set to its inverse.
                            deviceScanned = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateText, fingerPrintImage);
                            if(deviceScanned){
                                isScannerReady = false;
                            } else{
                                isScannerReady = true;
                            }
                        }
                    }

                }
                if(requestCode == 500){
                    try {
                        deviceScanned = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateText, fingerPrintImage);
                        if(deviceScanned){
                            isScannerReady = false;
                        }else{
                            isScannerReady = true;
                        }
                    }catch (Exception exp){
                        AppLogger.errorWithThrowable(exp);
                    }
                }
                if (requestCode == 501 && data != null) {
                    try {
                        String PIDData = data.getStringExtra("PID_DATA");
                        if (PIDData != null) {
                            // parsePidData returns null, an empty object or one with "deviceInfo"
                            // and "fpInfo". An empty object means no usable capture: scanning
                            // restarts and the method returns before stopScanning.
                            JSONObject resp = ActivityRegistration.parsePidData(getActivity(), PIDData, deviceInfo, deviceVendor, fingerprintInfo, submitButton, deviceStateText, fingerPrintImage,fingerPrintScanner);
                            if(resp!= null){
                                if(resp.length() == 0 ){
                                    if(!isScanning){startScanning(fingerPrintImage, deviceStateText);}
                                    return;
                                }
                                deviceInfo = resp.getJSONObject("deviceInfo");
                                fingerprintInfo = resp.getJSONObject("fpInfo");
                                hasFingerprintInfo = true;
                                // Each pass sets the same selected-row status again, and every
                                // row's dynamic submit button is made visible.
                                for (int i = 0; i < agentsContainer.getChildCount(); i++) {
                                    fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
                                    deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
                                    dynamicSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
                                    dynamicSubmitButton.setVisibility(View.VISIBLE);
                                }
                            }
                            if (isScanning) {
                                stopScanning();
                            }
                        }
                    } catch (Exception exp) {
                        try {
                            AppLogger.errorWithThrowable(exp);
                        } catch (Exception exp1) {
                            AppLogger.errorWithThrowable(exp1);
                        }
                    }
                }
                // The lock result is XML; entity references are not expanded. The serial number
                // and the error attribute of the first lock_resp element produce the message, and
                // a missing element or attribute throws and is only logged.
                if(requestCode == 101){
                    AppState.isSecugenLocking = false;
                    if(data != null) {
                        String PIDData = data.getStringExtra("lock_resp");

                        try {
                            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                            documentBuilderFactory.setExpandEntityReferences(false);
                            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                            Document document = documentBuilder.parse(new InputSource(new StringReader(PIDData)));

                            String lock_srno = document.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
                            String status = document.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
                            String message = RdServiceHelper.getPasswordSetMessage(appContext, lock_srno, status);
                            // At most one lock dialog is shown at a time. When the message says
                            // the device is not managed, scanning restarts and no dialog is shown.
                            if(lockDialog == null || !lockDialog.isShowing()){
                                DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
                                RetryListener2 callback = new RetryListener2(this);
                                lockDialog = new CustomAlertDialog(appContext, "", message, callback, buttons);
                                if(message.equalsIgnoreCase("Password not set since device not managed by AUA.")){
                                    startScanning(fingerPrintImage, deviceStateText);
                                }else{
                                    lockDialog.show();
                                }
                            }
                        }catch (Exception exp) {
                            AppLogger.errorWithThrowable(exp);
                        }

                    }
                }
            }else {
                if (requestCode == 1000) {
                    LicenseUtil.activateLicenseIfNeeded(getActivity());
                }
                if(requestCode == 500){
                    try {
                        deviceScanned = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateText, irisImage);

                        if(deviceScanned){
                            isScannerReady = false;
                        }else{
                            isScannerReady = true;
                        }
                    }catch (Exception exp){
                        AppLogger.errorWithThrowable(exp);
                    }
                }
                // Unlike the fingerprint branch, an empty parse result here is not checked for, so
                // getJSONObject throws and the exception is only logged.
                if (requestCode == 501 && data != null) {
                    try {
                        String PIDData = data.getStringExtra("PID_DATA");
                        if (PIDData != null) {
                            JSONObject resp =ActivityRegistration.parsePidData(getActivity(), PIDData, deviceInfo, deviceVendor, fingerprintInfo, submitButton, deviceStateText, irisImage,fingerPrintScanner);
                            if(resp!= null){
                                deviceInfo = resp.getJSONObject("deviceInfo");
                                fingerprintInfo = resp.getJSONObject("fpInfo");
                                hasFingerprintInfo = true;
                                for (int i = 0; i < agentsContainer.getChildCount(); i++) {
                                    irisImage.setBackgroundResource(R.drawable.sucessful);
                                    deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
                                    dynamicSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
                                    dynamicSubmitButton.setVisibility(View.VISIBLE);
                                }
                            }
                            if (isScanning) {
                                stopScanning();
                            }
                        }
                    } catch (Exception exp) {
                        try {
                            AppLogger.errorWithThrowable(exp);
                        } catch (Exception exp1) {
                            AppLogger.errorWithThrowable(exp1);
                        }
                    }
                }

            }
        }

    /**
     * Saves a new agent record only when the selected verifier is an Agent, agentCIF is non-empty,
     * the stored AgentCode equals agentNumber ignoring case, and agentCIF differs from the
     * selected row's name. The current aadhaarNo is stored with it. The stored AgentCode must be
     * non-null.
     */
    void saveAgentDetails(String agentCIF, String agentNumber) {
        if (verifierType != null && verifierType.equalsIgnoreCase("Agent")) {
            String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "AgentCode");
            if (agentCIF != null && !agentCIF.isEmpty()) {
                if (agentCode.equalsIgnoreCase(agentNumber)) 	{
                    if (!agentCIF.equalsIgnoreCase(verifierName)) {
                        MnpDetails agentDetails = new AgentInfo();
                        agentDetails.setAgentName(agentCIF);
                        agentDetails.setAgentCode(agentNumber);
                        agentDetails.setAgentAadharNo(aadhaarNo);
                        agentService.addMnpDetails(agentDetails);
                    }
                }
            }
        }
    }

	/**
	 * Disables the tapped view during the attempt and enables it again afterwards. Capture runs
	 * only while an iris prompt is shown and initVendor(false) returns "success"; exceptions are
	 * logged and reported, and the view is still re-enabled.
	 */
	void captureIris(View v) {
		v.setEnabled(false);
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
				|| deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
			try {
				FingerPrintController fpController = new FingerPrintController(getActivity());
				if (fpController.initVendor(false).equals("success")) {
						irisScanner.capture();
				}
			} catch (Exception exp) {
				errorReporter.logException(exp);
				AppLogger.errorWithThrowable(exp);
				AppLogger.errorWithThrowable(exp);
				FileUtils.logError(getActivity(), exp, "captureFingerPrint");
			}
		}
		v.setEnabled(true);
	}

	/**
	 * Shows a dialog with OK and CANCEL; ErrorMessageListener gets the message to decide the
	 * follow-up.
	 */
	final void showConfirmDialog(final String message) {
	       try {

	           DialogButton[] buttons = new DialogButton[]{DialogButton.OK, DialogButton.CANCEL};
	           ErrorMessageListener rejectListener = new ErrorMessageListener(this, message);
	           CustomAlertDialog messageDialog = new CustomAlertDialog(getActivity(), "", message, rejectListener, buttons);
	           messageDialog.show();

	       } catch (Exception exp) {
	           AppLogger.errorWithThrowable(exp);
	           AppLogger.errorWithThrowable(exp);
	       }
	   }


    /**
     * Lets other classes find out whether a scan poll is active, for example before starting
     * another one.
     */
    public boolean isScanInProgress() {
        return isScanning;
    }
}
