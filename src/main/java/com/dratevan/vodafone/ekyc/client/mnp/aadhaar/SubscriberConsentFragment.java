/*
 * Collects a subscriber's consent for a number-port activation and sends it once the subscriber's
 * biometrics are captured. The screen fills masked, read-only Aadhaar or VID digit groups from
 * secure preferences. It captures biometrics through a vendor-specific fingerprint scanner, or
 * through an iris device on licensed hardware. On submit it checks the inputs and starts
 * ConsentSubmitTask. onCreateView runs initViews before initServices, because
 * updateOnboardingCount sets sessionManager and the facades that later steps read.
 * handleActivityResult updates the deviceRegistered, scanPending, deviceInfo and fingerPrintInfo
 * fields, and deviceRegistered then gates both capture and submit. The static countDownTimer slot
 * is shared by every instance of the fragment.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifRetailerVerifDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONArray;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as its own click, focus-change and editor-action listener. Several fields are
 * package-visible so that helper classes constructed with this fragment (VendorCheckRunnable, the
 * dialog callbacks, the tasks, ButtonCountDownTimer) can reach them. Much of the UI state is read
 * back from the text of fingerPrintStateView, so the prompt strings double as scan state.
 */
public class SubscriberConsentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
                                                       TextView.OnEditorActionListener {

    static final String tag = SubscriberConsentFragment.class.getSimpleName();
    /**
     * Built in initServices with fingerPrintListener. The fingerprint click hands it the preview
     * image when no device is registered. For the Morpho vendor, onPause cancels acquisition
     * through it and onDestroy releases the device through it.
     */
    FingerprintScannerManager fingerPrintScanner = null;
    /**
     * Created in initServices. stopScanning removes any pending posts of scanRunnable from it.
     */
    Handler handler;
    private CustomAlertDialog lockDialog;
    ScannerCallback fingerPrintListener;
    private String srNumber;
    private ScanTrigger secuGenScanner;
    private PrecisionScanner digitalPersonaScanner;
    private View rootView;
    private TextView termsTextView;
    private TextView cifTermsTextView;
    EditText aadhaarFirstPart;
    private EditText vidFirstPart;
    private EditText aadhaarSecondPart;
    private EditText aadhaarThirdPart;
    private EditText vidSecondPart;
    private EditText vidThirdPart;
    private EditText vidFourthPart;
    private CheckBox termsCheckBox;
    private CheckBox cifTermsCheckBox;
    TextView fingerPrintStateView;
    ImageView fingerPrintImage;
    ImageView irisImage;
    Button submitButton;
    String vendorName;
    /**
     * Replaced from the parsePidData result on request code 501, and passed back into the next
     * parsePidData call together with fingerPrintInfo.
     */
    JSONObject deviceInfo = null;
    JSONObject fingerPrintInfo = null;
    /**
     * Created at construction with a reference to this fragment. startScanning runs it once on the
     * calling thread, and stopScanning clears its queued posts from handler.
     */
    Runnable scanRunnable = new VendorCheckRunnable(this);
    /**
     * Static, so one timer slot is shared by all instances of this fragment. startCountdown fills
     * it, and both the submit click and onStop cancel it and set it to null.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Only morphoVendor is compared against vendorName in the lifecycle callbacks shown here; the
     * comparison ignores case.
     */
    private final String morphoVendor = "Morpho";
    private final String threeMVendor = "3M";
    private final String digitalPersonaVendor = "Digital Persona";
    /**
     * True at creation. After each readiness check from request code 600 or 500 it holds the
     * inverse of deviceRegistered.
     */
    boolean scanPending;
    /**
     * True while vendor polling is active. onStart and the request-code 501 handling read it, so
     * that scanning is never started twice and is stopped only when running.
     */
    boolean timerRunning = false;
    private FingerCapture gemaltoScanner;
    private MantraCapture mantraScanner;
    private TatvikFingerCapture tatvikScanner;
    private RegisterSdkFingerCapture startekScanner;

    Communicable httpClient;
    ProcessingDialog messageBox;
    AnalyticsTracker errorReporter;
    /**
     * Resolved lazily in updateOnboardingCount from the service key SER_MNP_ACTIVATION_FACDE.
     */
    KycClient mnpActivationFacade = null;
    CustomerRecord sessionManager;
    protected boolean isDetailsDetailsEntered;
    private String scanState = "";

    String userId;
    TimingHelper analytics;
    private MorphoScanner morphoScanner;
    private Context context;
    private String deviceSerialNumber;
    /**
     * Read from the secure boolean rdSwitch during initViews.
     */
    private boolean rdSwitchEnabled;
    CheckBox dataConsentCheckBox;
    String aadhaarNumber;
    LinearLayout vidLayout;
    private LinearLayout consentLayout;
    /**
     * Set only from RdServiceHelper.checkDeviceReady on request codes 600 and 500. When true, the
     * fingerprint click uses the vendor-specific capture; when false, the click falls back to the
     * generic preview. Submit refuses with a device_not_reg toast while it is false.
     */
    boolean deviceRegistered = false;
    boolean paused = false;
    /**
     * Time, on the elapsedRealtime clock, of the last SecuGen trigger. It limits SecuGen captures
     * to one per 2000 ms.
     */
    private long lastScanTime = 0;
    private IrisDevice irisScanner;
    private CustomAlertDialog messageDialog;
    FingerprintDeviceDialog progressView;
    private CifRetailerVerifDialog guideDialog;
    /**
     * Resolved from the same service key as activationFacade. Here it serves the config lookups
     * for the terms URL (subTNC) and the declaration-circle list (dcCRMNP).
     */
    private KycService subTncFacade = null;
    KycService activationFacade = null;
    /**
     * Starts empty. setupVidLayout loads a stored VID into it when the vidMnp flag is set, and
     * each submit rebuilds it from the four VID fields before validateInputs reads it.
     */
    String vidNumber = "";
    /**
     * Blocks re-entry into submit. It is set on the click and reset on every path that does not
     * launch a ConsentSubmitTask; once a task is launched it stays true.
     */
    boolean submitInProgress = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // scanPending is set before initViews so that it holds from the start of setup. initViews
        // must run before initServices, because initServices reads the sessionManager that
        // initViews loads.
        rootView = inflater.inflate(R.layout.lay_mnp_subscriber_consent, container, false);
        context = getActivity();
        scanPending = true;
        initViews();
        initServices();

        return rootView;
    }

    /**
     * Requires sessionManager, so it runs only after updateOnboardingCount. The vidMnp flag
     * decides the layout: when set, the VID row is shown, the stored mnpSubscriberVid is loaded
     * and the session VID flag becomes "Y". Otherwise the row is hidden and the flag is cleared to
     * "".
     */
    private void setupVidLayout() {
        activationFacade = (KycService) ServiceLocator.getInstance(context)
                .getService("SER_ACTIVATION_FACDE");
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        if (activationFacade.hasValue("vidMnp")) {
            vidLayout.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtViewVid)).setText(getResources().getString(
                    R.string.subscriber_vid_no));
            vidNumber = SecurePreferenceHelper.getSecureString(getActivity(), "mnpSubscriberVid");
            sessionManager.setVidFlag("Y");
        } else {
            vidLayout.setVisibility(View.GONE);
            sessionManager.setVidFlag("");
        }
        // The VID fields are looked up even when the row is hidden, because disableInputFields and
        // the submit click read all four of them unconditionally.
        vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
        vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
        vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart.setOnFocusChangeListener(this);
    }

    /**
     * Makes all seven digit fields read-only, so the numbers come only from the secure-preference
     * prefill in initViews. It depends on setupVidLayout having assigned the VID fields first.
     */
    private void disableInputFields() {
        vidFirstPart.setEnabled(false);
        vidSecondPart.setEnabled(false);
        vidThirdPart.setEnabled(false);
        vidFourthPart.setEnabled(false);

        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);
    }

    /**
     * userId is set only when updateOnboardingCount found a session. The HTTP client is configured
     * for encrypted, compressed traffic with host-name checking on, a custom socket and the
     * application's certificate files.
     */
    private void initServices() {

        if (sessionManager != null) {
            userId = sessionManager.getNewConnectionDetails().getMobileNumber();
        }

        fingerPrintScanner = new FingerprintScannerManager(this.getActivity(), this.fingerPrintListener);
        handler = new Handler();

        messageBox = new ProcessingDialog(context);
        errorReporter = AnalyticsTracker.getInstance(context);
        analytics = TimingHelper.getInstance(context);

        httpClient = new CommunicationClient(getActivity());
        httpClient.setDebug(false);
        httpClient.setEncrypted(true);
        httpClient.setAllowInvalidHostName(false);
        httpClient.setUseCustomSocket(true);
        httpClient.setCertificateFiles(AppApplication.certificateFiles);

        httpClient.setCompressed(true);

    }

    private void initViews() {

        // Must run first: it sets sessionManager, activationFacade and subTncFacade, which
        // setupVidLayout, isDeclarationCircle and the prefill below all use.
        updateOnboardingCount();
        setupVidLayout();

        // One instance of every vendor scanner is built up front, so that the fingerprint click
        // only has to pick one by vendorName.
        startekScanner = new RegisterSdkFingerCapture(context, getActivity());
        secuGenScanner = new SecugenFingerCapture(context, getActivity());
        morphoScanner = new MorphoScanner(getActivity());
        digitalPersonaScanner = new PrecisionScanner(getActivity());
        mantraScanner = new MantraScanner(getActivity());
        tatvikScanner = new TatvikFingerCapture(getActivity());
        gemaltoScanner = new GemaltoScanner(getActivity());

        // irisScanner is created only on licensed devices. On other devices the iris image is
        // hidden further down, so the iris click cannot reach it.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisScanner = new SamsungIrisDevice(getActivity());
        }

        // Clears the shared SecuGen locking flag for a fresh screen; request code 101 clears it
        // again when a lock response arrives.
        AppState.isSecugenLocking = false;
        rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

        aadhaarPromptView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

        submitButton = (Button) rootView.findViewById(R.id.id_submit_btn);
        submitButton.setOnClickListener(this);

        fingerPrintStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        cifTermsTextView = (TextView) rootView.findViewById(R.id.tv_cif_terms_condition_txt);

        /** Opens the terms and conditions on click */
        termsTextView = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
        termsTextView.setOnClickListener(this);

        /** Checkbox for checking terms and conditions */
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);
        cifTermsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check);
        dataConsentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_agree_to_give_my_data_consent);
        // The terms and CIF declarations start ticked, while data consent starts unticked, so the
        // subscriber has to opt in explicitly where the consent row is shown.
        termsCheckBox.setChecked(true);
        cifTermsCheckBox.setChecked(true);
        dataConsentCheckBox.setChecked(false);

        fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintImage.setOnClickListener(this);

        irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisImage.setOnClickListener(this);

        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);

        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);

        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        consentLayout = (LinearLayout) rootView.findViewById(R.id.ll_agree_to_give_my_data_consent);
        // The consent row stays in its layout visibility unless the current circle is in the
        // dcCRMNP list.
        if (isDeclarationCircle()) {
            consentLayout.setVisibility(View.VISIBLE);
        }

        disableInputFields();

        // With vidMnp set, a valid stored Aadhaar takes priority over the VID. For example,
        // "123456789012" splits into "1234", "5678" and "9012", and all three fields are switched
        // to password masking.
        if (activationFacade.hasValue("vidMnp")) {

            aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");
            if (aadhaarNumber != null && !aadhaarNumber.equals("") && aadhaarNumber.length() == 12) {
                String aadhaarFirst = aadhaarNumber.substring(0, 4);
                String aadhaarSecond = aadhaarNumber.substring(4, 8);
                String aadhaarThird = aadhaarNumber.substring(8, 12);
                aadhaarFirstPart.setText(aadhaarFirst);
                aadhaarSecondPart.setText(aadhaarSecond);
                aadhaarThirdPart.setText(aadhaarThird);
                aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarThirdPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarFirstPart.setEnabled(false);
                aadhaarSecondPart.setEnabled(false);
                aadhaarThirdPart.setEnabled(false);

            } else {
                // Reached when no 12-character Aadhaar is stored. The split needs a VID of at
                // least 16 characters, which becomes four groups of four: 0–4, 4–8, 8–12 and
                // 12–16.
                String vidFirst = vidNumber.substring(0, 4);
                String vidSecond = vidNumber.substring(4, 8);
                String vidThird = vidNumber.substring(8, 12);
                String vidFourth = vidNumber.substring(12, 16);

                vidFirstPart.setText(vidFirst);
                vidSecondPart.setText(vidSecond);
                vidThirdPart.setText(vidThird);
                vidFourthPart.setText(vidFourth);
                vidFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                vidSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                vidThirdPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                vidFourthPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                vidFirstPart.setEnabled(false);
                vidSecondPart.setEnabled(false);
                vidThirdPart.setEnabled(false);
                vidFourthPart.setEnabled(false);

                aadhaarFirstPart.setEnabled(false);
                aadhaarSecondPart.setEnabled(false);
                aadhaarThirdPart.setEnabled(false);

            }

        } else {
            // Without vidMnp only the Aadhaar prefill applies. Here only the first two groups get
            // password masking; the third keeps its layout input type.
            aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");
            if (aadhaarNumber != null && !aadhaarNumber.equals("") && aadhaarNumber.length() == 12) {
                String aadhaarFirst = aadhaarNumber.substring(0, 4);
                String aadhaarSecond = aadhaarNumber.substring(4, 8);
                String aadhaarThird = aadhaarNumber.substring(8, 12);
                aadhaarFirstPart.setText(aadhaarFirst);
                aadhaarSecondPart.setText(aadhaarSecond);
                aadhaarThirdPart.setText(aadhaarThird);
                aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                aadhaarFirstPart.setEnabled(false);
                aadhaarSecondPart.setEnabled(false);
                aadhaarThirdPart.setEnabled(false);
            }
        }

        // The CIF declaration text appears whenever the config has the
        // mnpPrepaidDeclarationCircles key, independently of the dcCRMNP check used for the
        // consent row.
        if (activationFacade.hasValue("mnpPrepaidDeclarationCircles")) {
            cifTermsTextView.setVisibility(View.VISIBLE);
        }

        // Licensed devices capture by iris: the green iris image replaces the fingerprint image,
        // and the prompt is set to scan_your_iris, which the iris click handler then accepts.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisImage.setVisibility(View.VISIBLE);
            irisImage.setBackgroundResource(R.drawable.iris_green);
            fingerPrintImage.setVisibility(View.GONE);
            fingerPrintStateView.setText(getResources().getString(R.string.scan_your_iris));
        } else {
            irisImage.setVisibility(View.GONE);
            fingerPrintImage.setVisibility(View.VISIBLE);
        }
        applyTypeface();
    }

    /**
     * Besides counting guide-screen visits, it loads sessionManager from AppState and lazily
     * resolves the three facades. Callers rely on both side effects.
     */
    private void updateOnboardingCount() {
        sessionManager = AppState.profileModel;

        if (mnpActivationFacade == null) {
            mnpActivationFacade =
                    (KycClient) ServiceLocator.getInstance(getActivity()).getService(
                            "SER_MNP_ACTIVATION_FACDE");
        }

        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
                    .getService("SER_ACTIVATION_FACDE");
        }

        if (subTncFacade == null) {
            subTncFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
                    "SER_ACTIVATION_FACDE");
        }

        // The guide screen is shown on the first five visits
        String strCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        int planOnboardingCount = 0;
        if (strCount != null) {
            planOnboardingCount = Integer.parseInt(strCount);
        }

        // The counter is stored as a string. A missing value counts as 0: the guide is shown and
        // "1" is saved. A stored "4" shows the guide and saves "5". From "5" on, nothing happens.
        if (strCount == null || (planOnboardingCount < 5)) {
            showGuideDialog();
            planOnboardingCount++;
            SecurePreferenceHelper.saveSecureString(getActivity(), "planOnboardingComplete", ""
                    + planOnboardingCount);
        }
    }

    /**
     * Loads Roboto from the assets on each call and applies it to the three Aadhaar fields, the
     * submit button and the terms link; the VID fields keep their default typeface.
     */
    private void applyTypeface() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(tf);
        aadhaarSecondPart.setTypeface(tf);
        aadhaarThirdPart.setTypeface(tf);
        submitButton.setTypeface(tf);
        termsTextView.setTypeface(tf);
    }

    /**
     * Skipped while the activity is finishing, because showing a dialog on a finishing activity's
     * window fails. The guide can be dismissed by touching outside it.
     */
    private void showGuideDialog() {
        if (this != null) {
            if (!getActivity().isFinishing()) {
                guideDialog = new CifRetailerVerifDialog(getActivity());
                guideDialog.setCanceledOnTouchOutside(true);
                guideDialog.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scanning restarts on every start unless the prompt already reads scanned_successfully or
        // polling is already running.
        if (!fingerPrintStateView.getText().equals(getResources().getString(R.string.scanned_successfully))) {
            if (timerRunning == false) {
                startScanning();
            }
        }
    }

    /**
     * Does nothing on licensed (iris) devices. Otherwise it marks polling active before running
     * the runnable, so that the runnable can see the flag.
     */
    public void startScanning() {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            this.timerRunning = true;
            scanRunnable.run();
        }
    }

    /**
     * Clears the flag before removing queued posts, so that no further polling is scheduled.
     */
    public void stopScanning() {
        this.timerRunning = false;
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onClick(final View clickedView) {

        switch (clickedView.getId()) {
            case R.id.tv_terms_and_condition_txt:
                // An empty subTNC config value leaves the click without effect; otherwise
                // TncDownloadTask fetches the terms from that URL.
                String strTnCUrl = subTncFacade.getConfig("subTNC");
                if (!strTnCUrl.isEmpty()) {
                    TncDownloadTask tncTask = new TncDownloadTask(this, getActivity(), strTnCUrl);
                    tncTask.execute();
                }
                break;
            case R.id.iv_scan_finger_print:
                // Hides the soft keyboard before capture so that it does not cover the scan
                // prompt.
                final View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                // Capture starts only when the prompt is touch_to_scan_finger or scan_your_finger.
                // Any other prompt, such as scanned_successfully, makes the click a no-op.
                if (fingerPrintStateView.getText().toString()
                        .equals(getResources().getString(R.string.touch_to_scan_finger))
                        || fingerPrintStateView.getText().toString()
                                .equals(getResources().getString(R.string.scan_your_finger))) {

                    fingerPrintStateView.setText(getResources().getString(R.string.scan_your_finger));
                    // Opens the SCScanningTimeConsumed timing mark.
                    analytics.markStart("SCScanningTimeConsumed");
                    try {
                        if (deviceRegistered) {
                            // Vendor names are matched ignoring case. A name that matches no
                            // branch does nothing.
                            if (vendorName.equalsIgnoreCase("Startek"))
                                startekScanner.onScanComplete();
                            else if (vendorName.equalsIgnoreCase("SecuGen")) {
                                // Example: if the last trigger was at 10000 ms and the clock reads
                                // 11500, the 1500 ms gap is under 2000 and the tap is ignored. At
                                // 12100 the 2100 ms gap triggers a capture and records 12100.
                                long scanCheckTime = SystemClock.elapsedRealtime() - lastScanTime;
                                if (scanCheckTime >= 2000) {
                                    lastScanTime = SystemClock.elapsedRealtime();
                                    secuGenScanner.trigger();
                                }
                            } else if (vendorName.equalsIgnoreCase("Morpho")) {
                                morphoScanner.startCapture();
                            } else if (vendorName.equalsIgnoreCase("Digital Persona")) {
                                digitalPersonaScanner.startCapture();
                            } else if (vendorName.equalsIgnoreCase("Mantra")) {
                                mantraScanner.startCapture();
                            } else if (vendorName.equalsIgnoreCase("Tatvik")) {
                                tatvikScanner.end();
                            } else if (vendorName.equalsIgnoreCase("Gemalto")) {
                                gemaltoScanner.requestPid();
                            }
                        } else {
                            // Without a registered device the generic manager only gets the
                            // preview image; no vendor capture is started.
                            fingerPrintScanner.setPreview(fingerPrintImage);
                        }
                    } catch (Exception e) {
                        // Failures are logged to analytics, the app log and a file under the tag
                        // captureFingerPrint; the user sees no message.
                        errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");
                    }
                }
                break;
            case R.id.id_submit_btn:
                if (!submitInProgress) {
                    submitInProgress = true;
                    submitButton.setEnabled(false);
                    // Rebuilds both numbers from the fields, so validation sees what is displayed
                    // rather than the values loaded at setup.
                    aadhaarNumber =
                            aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
                                    + aadhaarThirdPart.getText().toString();

                    vidNumber =
                            vidFirstPart.getText().toString() + vidSecondPart.getText().toString()
                                    + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();

                    // Vendor, device serial and srNo are read fresh from secure preferences on
                    // every submit, so a vendor change made elsewhere takes effect here.
                    vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");

                    deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
                    srNumber = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                    // These two keys are removed from the shared session request before validation
                    // runs, so a failed validation still leaves them removed.
                    sessionManager.getRequest().remove("agentCode");
                    sessionManager.getRequest().remove("reteailerOrAgentUID");
                    if (validateInputs()) {
                        // The countdown is cancelled only after validation passes.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // In declaration circles, ticked consent plus a registered device submits.
                        // Ticked consent without a registered device shows a toast. Unticked
                        // consent opens a confirmation that showConfirmation gives two buttons.
                        if (isDeclarationCircle()) {
                            if (dataConsentCheckBox.isChecked() && deviceRegistered) {
                                submitConsent();
                            } else if (dataConsentCheckBox.isChecked()) {
                                submitInProgress = false;
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                            } else {
                                submitInProgress = false;
                                showConfirmation(getString(R.string.data_consent_check), false);
                            }
                        } else {
                            // Outside declaration circles, any earlier dataConsent value is
                            // removed from the request before the task is started.
                            sessionManager.getRequest().remove("dataConsent");
                            if (deviceRegistered) {
                                submitButton.setEnabled(false);
                                ConsentSubmitTask consentTask =
                                        new ConsentSubmitTask(this, getActivity(), true, vendorName, srNumber);
                                consentTask.execute();
                            } else {
                                submitInProgress = false;
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        submitInProgress = false;
                    }
                    // The button is re-enabled at the end of every submit click, whether or not a
                    // task started; submitInProgress remains the guard against re-entry.
                    submitButton.setEnabled(true);
                }
                break;
            case R.id.iv_scan_iris:
                // The iris image is disabled during the attempt and re-enabled at the end on every
                // path, including after an exception.
                irisImage.setEnabled(false);
                final View focus2 = getActivity().getCurrentFocus();
                if (focus2 != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(focus2.getWindowToken(), 0);
                }
                if (fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
                        || fingerPrintStateView.getText().toString()
                                .equals(getResources().getString(R.string.scan_your_iris))) {
                    fingerPrintStateView.setText(getResources().getString(R.string.scan_your_iris));
                    try {
                        // The iris capture starts only when
                        // FingerPrintController.initVendor(false) returns exactly "success"; any
                        // other response skips the capture silently.
                        String response = new FingerPrintController(getActivity()).initVendor(false);
                        if (response.equals("success")) {
                            irisScanner.capture();
                        }
                    } catch (Exception e) {
                        errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");
                        irisImage.setEnabled(true);
                    }
                }
                irisImage.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Assigned in initViews.
     */
    private TextView aadhaarPromptView;

    /**
     * Shows a dialog with a single OK button handled by ProgressShowCallback. Any failure while
     * building or showing it is only logged.
     */
    void showError(String message) {
        try {
            DialogButton[] dialogButton = {DialogButton.OK};
            ProgressShowCallback progressAsyncCallback = new ProgressShowCallback(this);
            messageDialog = new CustomAlertDialog(getActivity(), "", message, progressAsyncCallback, dialogButton);
            messageDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Shows a message dialog; cancel and data consent prompts get both buttons.
     * 
     * @param message text to show
     * @param isPopup passed on to the dialog callback
     */
    final void showConfirmation(String message, boolean isPopup) {
        try {
            DialogButton[] dialogButton = new DialogButton[2];
            // Matching is case-insensitive against localized strings, so a caller must pass the
            // exact resource text to get the two-button layout.
            if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
                dialogButton[0] = DialogButton.BOTH;
            } else if (message.equalsIgnoreCase(getString(R.string.data_consent_check))) {
                dialogButton[0] = DialogButton.BOTH;
            } else {
                dialogButton[0] = DialogButton.OK;
            }
            // The callback receives this fragment, isPopup and the message, so its handling can
            // differ per prompt.
            ResultHandlerCallback callBack = new ResultHandlerCallback(this, isPopup, message);
            new CustomAlertDialog(getActivity(), "", message, callBack, dialogButton).show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Closes the step, total and CS timing marks before the reports that follow them. The
     * network-type event is sent only when the operator name, lowercased, contains a fixed
     * substring.
     */
    protected void logSubscriberConsentStep() {
        analytics.markEnd("MNPStep5-SubscriberConsent");
        errorReporter.trackMnpBreakUp();
        errorReporter.trackMnpCircle();
        analytics.markEnd("MNPTotalTime");
        errorReporter.trackMnpTimes();
        errorReporter.trackMnpTimeByNetwork();
        analytics.markEnd("MNPCSTimeConsumed");
        errorReporter.trackMnpCifSubmission("MNPCSTimeConsumed");
        errorReporter.trackMnpOperator("MNPOperatorName");
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String networkName = tm.getNetworkOperatorName();
        if (networkName != null && networkName.toLowerCase().contains("examplenet")) {
            errorReporter.trackMnpNetwork("MNPNetworkType");
        }
    }

    /**
     * 60000 ms in 1000 ms ticks gives about 60 ticks. The timer is kept in the static slot so that
     * submit and onStop can cancel it.
     */
    final void startCountdown() {
        countDownTimer = new ButtonCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    /**
     * Reads vidNumber as set by the submit click and recomputes aadhaarNumber. The first failing
     * rule shows its message and returns false.
     */
    private boolean validateInputs() {
        boolean inputValid = false;
        aadhaarNumber =
                aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
                        + aadhaarThirdPart.getText().toString();

        // A VID of exactly 16 characters after trimming takes priority, and only its checksum is
        // checked; the Aadhaar is ignored. Example: a VID of "1234" has length 4, which is
        // non-zero and not 16, so the VID message is shown.
        if (vidNumber.trim().length() != 16) {
            if (vidNumber.trim().length() > 0) {
                showConfirmation("Please enter a valid 16-digit VID number", false);
                return inputValid;
            } else if (aadhaarNumber == null && aadhaarNumber.equals("")) {
                showConfirmation("Please enter a valid 12-digit Aadhaar number", false);
                return inputValid;
            } else if (!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
                showConfirmation("Please enter a valid 12-digit Aadhaar number", false);
                return inputValid;
            } else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                showConfirmation("Please enter a valid Aadhaar number", false);
                return inputValid;
            }
        } else {
            if (!AadhaarValidator.isValidChecksum(vidNumber)) {
                showConfirmation("Please enter a valid VID number", false);
                return inputValid;
            }
        }

        // The terms are checked before the CIF declaration, so only the first unticked box gets a
        // toast and the result stays false.
        if (!termsCheckBox.isChecked()) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT).show();
        }

        else if (!cifTermsCheckBox.isChecked()) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
        } else {
            inputValid = true;
        }

        return inputValid;
    }

    /**
     * Stops polling and cancels the countdown; onStart restarts polling on return unless the scan
     * already succeeded.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timerRunning) {
            this.stopScanning();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On Done, the third Aadhaar field gets its plain grey background back, and the submit
        // button gets a filled drawable with a 2-pixel stroke. Returning false lets the default
        // Done handling run as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Drawable stroke;
            stroke = new GradientDrawable();
            ((GradientDrawable) stroke).setColor(getResources().getColor(R.color.submit_btn_color));
            ((GradientDrawable) stroke).setStroke(2, getResources().getColor(R.color.button_stroke));
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            submitButton.setBackgroundDrawable(stroke);
        }

        return false;
    }

    /**
     * Recomputes the backgrounds of all three Aadhaar groups from their current focus. A focused
     * group gets a grey fill with a 2-pixel edittext_stroke border; the others get the plain grey
     * colour.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (aadhaarFirstPart.hasFocus()) {
            GradientDrawable stroke = new GradientDrawable();
            stroke.setColor(getResources().getColor(R.color.aadhar_grey));
            stroke.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            view.setBackgroundDrawable(stroke);
        } else {
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarSecondPart.hasFocus()) {
            GradientDrawable stroke = new GradientDrawable();
            stroke.setColor(getResources().getColor(R.color.aadhar_grey));
            stroke.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarSecondPart.setBackgroundDrawable(stroke);
        } else {
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarThirdPart.hasFocus()) {
            GradientDrawable stroke = new GradientDrawable();
            stroke.setColor(getResources().getColor(R.color.aadhar_grey));
            stroke.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarThirdPart.setBackgroundDrawable(stroke);
        } else {
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    /**
     * The dcCRMNP config holds a JSON array of circle codes, and the result is true when any
     * element equals the stored circleCode. For example, ["DL","MH"] with circle "MH" gives true.
     * An empty config gives false, and so does any exception, which is only logged.
     */
    private boolean isDeclarationCircle() {
        boolean CRDeclaration = false;
        try {
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
            String declarationCircles = subTncFacade.getConfig("dcCRMNP");
            if (!declarationCircles.isEmpty()) {
                JSONArray jsonArray = JsonUtils.parseArray(declarationCircles);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (circleCode.equals(jsonArray.getString(i))) {
                            CRDeclaration = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return CRDeclaration;
    }

    /**
     * Records "Y" or "N" on the new-connection details, then starts ConsentSubmitTask only if a
     * device is registered. With no registered device only the flag is recorded.
     */
    final void submitConsent() {
        if (dataConsentCheckBox.isChecked()) {
            sessionManager.getNewConnectionDetails().setDataConsent("Y");
            if (deviceRegistered) {
                ConsentSubmitTask consentTask =
                        new ConsentSubmitTask(this, getActivity(), true, vendorName, srNumber);
                consentTask.execute();
            }
        } else {
            sessionManager.getNewConnectionDetails().setDataConsent("N");
            if (deviceRegistered) {
                ConsentSubmitTask consentTask =
                        new ConsentSubmitTask(this, getActivity(), true, vendorName, srNumber);
                consentTask.execute();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Morpho acquisition is cancelled whenever the fragment leaves the foreground; other
        // vendors are not touched here.
        if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) && fingerPrintScanner != null) {
            fingerPrintScanner.cancelMorphoAcquisition();
        }

        // Cleared again in onResume.
        paused = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The Morpho device is released on destroy, matching the cancel in onPause.
        if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) && fingerPrintScanner != null) {
            fingerPrintScanner.releaseMorpho();
        }
    }

    /**
     * Handles results forwarded from the RD service, iris and device lock requests.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Non-licensed devices handle request codes 600, 500, 501 and 101 against
        // fingerPrintImage. Licensed devices handle 1000, 500 and 501 against irisImage. The
        // checks are separate ifs, but the codes differ, so at most one runs per call.
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            // Logs the DEVICE_INFO extra, then lets RdServiceHelper decide readiness from the
            // whole intent and update the prompt and image.
            if (requestCode == 600) {
                if (data != null) {
                    if (data != null) {
                        AppLogger.verbose("data secugen" + data.getDataString());
                        String strPidData = data.getStringExtra("DEVICE_INFO");
                        AppLogger.verbose("PidData secugen" + strPidData);

                        deviceRegistered =
                                RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateView,
                                        fingerPrintImage);

                        if (deviceRegistered) {
                            scanPending = false;
                        } else {
                            scanPending = true;
                        }
                    }
                }
            }

            // data is passed to checkDeviceReady without a null check. If the call throws, the
            // assignment is skipped, so deviceRegistered and scanPending keep their previous
            // values.
            if (requestCode == 500) {
                try {
                    deviceRegistered =
                            RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateView, fingerPrintImage);

                    if (deviceRegistered) {
                        scanPending = false;
                    } else {
                        scanPending = true;
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            if (requestCode == 501 && data != null) {
                try {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {

                        JSONObject returnObject;

                        // parsePidData gets the current device and fingerprint info plus the
                        // widgets it may update. A null result keeps the old info and stops
                        // polling. An empty object restarts polling if needed and returns early,
                        // without stopping.
                        returnObject =
                                ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, vendorName,
                                        fingerPrintInfo, submitButton, fingerPrintStateView, fingerPrintImage,
                                        fingerPrintScanner);

                        if (returnObject != null) {
                            if (returnObject.length() == 0) {
                                if (!timerRunning) {
                                    startScanning();

                                }
                                return;
                            } else {
                                deviceInfo = returnObject.getJSONObject("deviceInfo");
                                fingerPrintInfo = returnObject.getJSONObject("fpInfo");
                            }
                        }
                        if (timerRunning) {
                            stopScanning();
                        }
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.errorWithThrowable(e);
                    } catch (Exception e1) {
                        AppLogger.errorWithThrowable(e1);

                    }
                }
            }

            // Clears the SecuGen locking flag before parsing. The srno and error attributes come
            // from the first lock_resp element; a missing element or attribute throws and is only
            // logged.
            if (requestCode == 101) {
                AppState.isSecugenLocking = false;
                if (data != null) {
                    String lockResponse = data.getStringExtra("lock_resp");

                    try {

                        Document xmlFactory =
                                DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(lockResponse)));
                        String storedSerialNumber =
                                xmlFactory.getElementsByTagName("lock_resp").item(0).getAttributes()
                                        .getNamedItem("srno").getNodeValue();

                        String errorCode =
                                xmlFactory.getElementsByTagName("lock_resp").item(0).getAttributes()
                                        .getNamedItem("error").getNodeValue();

                        String message = RdServiceHelper.getPasswordSetMessage(context, storedSerialNumber, errorCode);

                        // Only one lock dialog exists at a time: a new one is built only when none
                        // exists or the previous one is hidden. For the fixed not-managed message
                        // the dialog is built but not shown, and polling restarts instead.
                        if (lockDialog == null || (!lockDialog.isShowing())) {
                            DialogButton[] dialogButtons = {DialogButton.OK};
                            RetryCallback resultHandler = new RetryCallback(this);
                            lockDialog = new CustomAlertDialog(context, "", message, resultHandler, dialogButtons);
                            if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
                                startScanning();
                            } else {
                                lockDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }

        } else {

            if (requestCode == 1000) {

                // Request code 1000 only triggers the license activation check.
                LicenseUtil.activateLicenseIfNeeded(getActivity());

            }

            if (requestCode == 500) {
                try {
                    deviceRegistered =
                            RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateView, irisImage);

                    if (deviceRegistered) {
                        scanPending = false;
                    } else {
                        scanPending = true;
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            if (requestCode == 501 && data != null) {
                try {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {

                        JSONObject returnObject;

                        // Unlike the fingerprint branch, there is no empty-object case: any
                        // non-null result replaces both objects. A missing key throws, which skips
                        // the stopScanning call below.
                        returnObject =
                                ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, vendorName,
                                        fingerPrintInfo, submitButton, fingerPrintStateView, irisImage, fingerPrintScanner);

                        if (returnObject != null) {
                            deviceInfo = returnObject.getJSONObject("deviceInfo");
                            fingerPrintInfo = returnObject.getJSONObject("fpInfo");
                        }
                        if (timerRunning) {
                            stopScanning();
                        }
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.errorWithThrowable(e);
                    } catch (Exception e1) {
                        AppLogger.errorWithThrowable(e1);

                    }
                }
            }
        }
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    /**
     * The static accessors expose the one timer slot shared by all instances. The setter replaces
     * the stored timer without cancelling the previous one.
     */
    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public static void setCountDownTimer(CountDownTimer countDownTimer) {
        SubscriberConsentFragment.countDownTimer = countDownTimer;
    }

}
