/*
 * Builds a screen where a verifier enters a 12-digit Aadhaar number across three boxes or a
 * 16-digit VID across four, captures a biometric, and submits a consent request through
 * RetailerConsentTask. onCreateView runs initServices to read the session, secure preferences and
 * services, then setupViews to fill and lock the input boxes, then setupScanner to create either
 * an iris device on licensed devices or the vendor fingerprint capture objects. While the fragment
 * is started, startScanning runs scanRunnable. Capture and device results passed to
 * handleScanResult set deviceRegistered and store the device and fingerprint JSON that a submit
 * sends. The text of deviceStateView doubles as the capture state: onStart and both scan click
 * paths compare it with string resources to decide whether to scan.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

/**
 * Serves as the click listener for the submit button and both scan images and as the focus
 * listener for the Aadhaar and VID boxes, so onClick and onFocusChange each dispatch on which view
 * is involved.
 */
public class RetailerConsentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    static final String TAG = RetailerConsentFragment.class.getSimpleName();
    ImageView irisImage;
    EditText vidFirstPart;
    EditText vidSecondPart;
    EditText vidThirdPart;

    EditText vidFourthPart;
    EditText aadhaarFirstPart;
    EditText aadhaarSecondPart;
    EditText aadhaarThirdPart;
    Button submitButton;
    ImageView fingerPrintImage;
    protected boolean stateFlag;
    /**
     * Read from secure preferences in initServices, shown as the designation label and passed to
     * RetailerConsentTask on submit.
     */
    private String verifierType = "";
    private String verifierName = "";

    /**
     * A stored value of exactly 12 characters prefills and locks the Aadhaar boxes, and any
     * non-empty value makes validateInputs skip the number checks.
     */
    private String verifierAadhaar = "";
    /**
     * Compared case-insensitively with vendorName to choose the capture call, and morphoName also
     * gates the cancel in onPause and the release in onDestroy.
     */
    private final String morphoName = "Morpho";
    private final String digitalPersonaName = "Digital Persona";
    /**
     * True while the scan loop is active; onStart, onStop and handleScanResult read it so the loop
     * is not started twice or left running after a capture.
     */
    boolean scanning = false;
    /**
     * Concatenation of the three Aadhaar boxes, rebuilt on every submit tap before validation.
     */
    private String aadhaarNumber;
    /**
     * Set from the session verification's mobile number on submit and passed as the first data
     * argument of RetailerConsentTask.
     */
    private String vidNumberValue;
    private String userIdValue;
    /**
     * Filled by checkUserId only when the user id row is visible; otherwise it stays empty when
     * handed to the task.
     */
    private String userId = "";

    /**
     * Device info object from the last accepted PID response; it is sent with the consent request
     * and also passed back into parsePidData on the next capture.
     */
    private org.json.me.JSONObject morphoDeviceInfo;
    /**
     * Assigned only in the submit branch of onClick, from the vendorName secure preference.
     */
    String vendorName;
    /**
     * The fpInfo object from the last accepted PID response, sent with the consent request.
     */
    private org.json.me.JSONObject fingerPrintInfo;
    /**
     * Set in setupViews from the session's retailer or agent uid.
     */
    String deviceCode = "";
    private KycService activationFacade;


    String defaultActivationMode = "activation";



    /**
     * Kept as the inverse of deviceRegistered for request code 600; request code 500 clears it
     * whenever checkDeviceReady returns without throwing.
     */
    boolean deviceNotRegistered = true;
    /**
     * Session object copied from AppState.settingsRepo; setupViews and the submit branch call
     * methods on it directly, so a session must exist before this fragment is shown.
     */
    private com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession simActivationInfo;

    private boolean submitting = false;


    /**
     * Created in initServices on the thread running onCreateView; stopScanning removes
     * scanRunnable posts from it.
     */
    Handler handler;

    /**
     * Only one family of devices is created per instance: the iris device on a licensed device,
     * every fingerprint capture object otherwise, so the other family stays null.
     */
    private PrecisionCapture digitalPersonaScanner;
    private com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger secuGenScanner;
    private ScanCallback startekScanner;
    private FingerCapture gemaltoScanner;
    private ScanSession tatvikScanner;
    private MantraCapture mantraScanner;
    private MorphoCapture morphoScanner;
    private IrisDevice irisScanner;
    EkycApi manageAgentsFacade;
    /**
     * Receives exceptions caught in the capture handlers and dialog builders.
     */
    AnalyticsTracker errorLogger;

    private LinearLayout vidLayout;
    private EditText vidFirstPartField;
    /**
     * True between onPause and onResume.
     */
    boolean pausedState;
    ScannerCallback fingerPrintDevice;
    /**
     * Used for the preview before a device is registered, for PID parsing, and to cancel or
     * release morpho acquisition.
     */
    FingerprintScannerManager fingerPrintScanner;
    private Context context;
    private CustomAlertDialog dialog;
    FingerprintDeviceDialog progressView;
    private boolean paused = false;
    /**
     * Set from RdServiceHelper.checkDeviceReady in handleScanResult; it gates both the vendor
     * capture calls and submission.
     */
    private boolean deviceRegistered = false;
    /**
     * Elapsed-realtime milliseconds of the last accepted secuGenScanner trigger; starting at 0
     * lets the first tap through once the device has been up two seconds.
     */
    private long lastScanTime = 0;
    /**
     * Its text is also the capture state: the prompt strings allow a scan, and the success string
     * stops onStart from scanning again.
     */
    TextView deviceStateView;
    /**
     * Concatenation of the four VID boxes built on submit; its trimmed length picks the validation
     * path.
     */
    String vidNumber = "";
    private String verifierVid = "";
    private EditText userIdField;
    private RelativeLayout userIdLayout;
    /**
     * Set to Y in setupVidFields when the VID row is shown.
     */
    String vidRequired = "";
    private RetailerVerificationGuideDialog guideDialog;
    private TextView verifierNameView;
    private TextView verifierDesignationView;
    private View rootView;

    /**
     * Blocks repeat submit taps; every validation or registration failure clears it, and it stays
     * set when RetailerConsentTask starts, which receives this fragment.
     */
    boolean submitInProgress = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics reporting through Fabric with the host activity before any views are
        // inflated.
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_retailer_consent, container, false);
        this.context = getActivity();
        // Order matters: initServices fills simActivationInfo and activationFacade that setupViews
        // reads, and setupViews finds the images and label that setupScanner changes.
        initServices();
        setupViews();

        setupScanner();
        return rootView;
    }

    private void setupScanner() {
        // A licensed device takes the iris path, where the iris image replaces the fingerprint
        // image and the label asks for an iris scan. Otherwise every vendor fingerprint object is
        // created up front, and the fingerprint click later picks one by vendorName.
        if (LicenseUtil.isLicensedDevice(this.getActivity())) {
            irisScanner = new SamsungIrisDevice(this.getActivity());
            irisImage.setVisibility(View.VISIBLE);
            fingerPrintImage.setVisibility(View.GONE);
            irisImage.setBackgroundResource(R.drawable.iris_green);
            deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
        } else {
            startekScanner = new RegisterSdkFingerCapture(this.context, getActivity());
            secuGenScanner = new SecugenFingerCapture(this.context, getActivity());
            morphoScanner = new MorphoScanner(getActivity());
            digitalPersonaScanner = new PrecisionScanner(getActivity());
            mantraScanner = new MantraScanner(getActivity());
            tatvikScanner = new TatvikFingerCapture(getActivity());
            gemaltoScanner = new GemaltoScanner(getActivity());
        }
    }

    private void initServices() {
        simActivationInfo = AppState.settingsRepo;

        if (simActivationInfo != null) {
            AppLogger.debug(TAG, " flow _simActivationObj  :: " + simActivationInfo.getFormData());
            verifierName = simActivationInfo.getVerifierName();
        }
        // Preference reads can return null; setupViews null-checks verifierAadhaar and
        // verifierType before using them.
        verifierAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "outverifierAdhar");
        verifierVid = SecurePreferenceHelper.getSecureString(getActivity(), "outverifierVID");
        verifierType = SecurePreferenceHelper.getSecureString(getActivity(), "outverifierType");

        // The null guard keeps an existing agents facade, while the activation facade is looked up
        // again on every call.
        if (manageAgentsFacade == null) {
            manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(getActivity())
                    .getService("SER_MANAGE_AGENTS_FACDE");
        }
        // Uses the context field, so it must run after onCreateView assigns context from the
        // activity.
        activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
        // A plain Handler binds to the looper of the calling thread, here the main thread running
        // onCreateView, so posts to it run on the UI thread.
        handler = new Handler();
        errorLogger = AnalyticsTracker.getInstance(context);
    }

    private void setupVidFields() {
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        // The VID row is shown only when the activation service has a value for vidPost2pre; the
        // row label is then set and vidRequired becomes Y.
        if (activationFacade.hasValue("vidPost2pre")) {
            vidLayout.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtViewVid)).setText(getResources().getString(R.string.retailer_vid_no));
            vidRequired = "Y";
        } else {
            vidLayout.setVisibility(View.GONE);
        }

        // Looks up the same view as vidFirstPart just below.
        vidFirstPartField = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);

        vidFirstPart = (EditText) (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        // Each VID box reports focus to onFocusChange, which redraws every VID border and can lock
        // the Aadhaar boxes.
        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart = (EditText) (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart = (EditText) (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart = (EditText) (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);
        vidFourthPart.setOnFocusChangeListener(this);

        // One drawable is shared by the first three VID watchers; the fourth box gets
        // LastBoxWatcher, which takes only the fragment.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(getResources().getColor(R.color.aadhar_grey));
        gradientDrawable1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        vidFirstPart.addTextChangedListener(new FirstDigitWatcher(this, gradientDrawable1));
        vidSecondPart.addTextChangedListener(new SecondDigitWatcher(this, gradientDrawable1));
        vidThirdPart.addTextChangedListener(new ThirdDigitWatcher(this, gradientDrawable1));
        vidFourthPart.addTextChangedListener(new LastBoxWatcher(this));

        // Retailer entities hide the user id row. Other types show it, filled and locked with a
        // stored postToPreUserId or cleared and editable when that value is empty. A null or empty
        // entity type leaves the row's visibility as laid out, and a null stored id leaves the
        // field untouched.
        String entityType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
        String useridLatest = SecurePreferenceHelper.getSecureString(getActivity(), "postToPreUserId");
        if (entityType != null && !entityType.isEmpty()) {
            if (entityType.equalsIgnoreCase("retailer")) {
                userIdLayout.setVisibility(View.GONE);
            } else {
                userIdLayout.setVisibility(View.VISIBLE);
                if (useridLatest != null) {
                    if (!useridLatest.isEmpty()) {
                        userIdField.setText(useridLatest);
                        userIdField.setEnabled(false);
                    } else {
                        userIdField.setText("");
                        userIdField.setEnabled(true);
                    }
                }
            }
        }
        applyVidFont();
    }

    private void setupViews() {
        String onboarding = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete");

        // Calls the session without a null check, so initServices must have found one.
        deviceCode=simActivationInfo.getRetailerOrAgentUid();
        int onboard = 0;
        if (onboarding != null) {
            // Worked numbers: no stored value gives 0, shows the guide and saves 1; a stored 3
            // shows it and saves 4; a stored 5 skips it. A non-numeric stored value makes parseInt
            // throw NumberFormatException.
            onboard = Integer.parseInt(onboarding);
        }
        // the guide is shown on the first five visits only
        if (onboarding == null || onboard < 5) {
            showGuide();
            onboard = onboard + 1;
            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete", "" + onboard);
        }

        // userIdField and userIdLayout must be found here, before setupVidFields, which sets their
        // visibility and text.
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintImage.setOnClickListener(this);
        irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisImage.setOnClickListener(this);
        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);

        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        userIdField = (EditText) rootView.findViewById(R.id.et_user_id);
        userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
        deviceStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

        verifierNameView = (TextView) rootView.findViewById(R.id.txt_view_verifier_name);
        verifierDesignationView = (TextView) rootView.findViewById(R.id.txt_view_verifier_designation);

        setupVidFields();

        if (verifierName != null && !verifierName.isEmpty()) {
            verifierNameView.setText(verifierName);
        }

        if (verifierType != null && !verifierType.isEmpty()) {
            verifierDesignationView.setText(verifierType);
        }

        // A 12-character stored Aadhaar is split 4/4/4 into characters 0-3, 4-7 and 8-11, and all
        // seven boxes are locked. Only the first two Aadhaar boxes are switched to masked password
        // input; the third stays readable.
        if (verifierAadhaar != null && !verifierAadhaar.equals("") && verifierAadhaar.length() == 12) {
            String aFirstPart = verifierAadhaar.substring(0, 4);
            String aSecondPart = verifierAadhaar.substring(4, 8);
            String aThirdPart = verifierAadhaar.substring(8, 12);

            aadhaarFirstPart.setText(aFirstPart);
            aadhaarSecondPart.setText(aSecondPart);
            aadhaarThirdPart.setText(aThirdPart);
            aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            aadhaarFirstPart.setEnabled(false);
            aadhaarSecondPart.setEnabled(false);
            aadhaarThirdPart.setEnabled(false);

            vidFirstPart.setEnabled(false);
            vidSecondPart.setEnabled(false);
            vidThirdPart.setEnabled(false);
            vidFourthPart.setEnabled(false);
        } else {
            // Without a valid stored Aadhaar the three boxes are cleared and editable, and the VID
            // boxes stay disabled in both branches.
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            aadhaarFirstPart.setEnabled(true);
            aadhaarSecondPart.setEnabled(true);
            aadhaarThirdPart.setEnabled(true);

            vidFirstPart.setEnabled(false);
            vidSecondPart.setEnabled(false);
            vidThirdPart.setEnabled(false);
            vidFourthPart.setEnabled(false);

        }

        // Only the first Aadhaar box reports focus changes; it then takes focus so typing starts
        // there.
        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();

        // The Aadhaar watchers get their own drawable, separate from the one shared by the VID
        // watchers.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
        gradientDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        aadhaarFirstPart.addTextChangedListener(new FifthDigitWatcher(this, gradientDrawable));

        aadhaarSecondPart.addTextChangedListener(new FourthDigitWatcher(this, gradientDrawable));
        aadhaarThirdPart.addTextChangedListener(new FinalBoxWatcher(this));

        // Repeats the user id row setup from setupVidFields with freshly read preferences, so the
        // outcome matches unless the preferences changed in between.
        String entityType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
        String useridLatest = SecurePreferenceHelper.getSecureString(getActivity(), "postToPreUserId");
        if (entityType != null && !entityType.isEmpty()) {
            if (entityType.equalsIgnoreCase("retailer")) {
                userIdLayout.setVisibility(View.GONE);
            } else {
                userIdLayout.setVisibility(View.VISIBLE);
                if (useridLatest != null) {
                    if (!useridLatest.isEmpty()) {
                        userIdField.setText(useridLatest);
                        userIdField.setEnabled(false);
                    } else {
                        userIdField.setText("");
                        userIdField.setEnabled(true);
                    }
                }
            }
        }
        applyAadhaarFont();

    }

    private void showGuide() {
        // Tapping outside the guide dismisses it.
        guideDialog = new RetailerVerificationGuideDialog(getActivity());
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    }

    private void applyAadhaarFont() {
        // The typeface is loaded from assets on each call and also applied to the submit button.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(tf);
        aadhaarSecondPart.setTypeface(tf);
        aadhaarThirdPart.setTypeface(tf);

        submitButton.setTypeface(tf);

    }

    private void applyVidFont() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        vidFirstPart.setTypeface(tf);
        vidSecondPart.setTypeface(tf);
        vidThirdPart.setTypeface(tf);

        vidFourthPart.setTypeface(tf);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Scanning restarts on each start unless the label already shows fingerprint success or
        // the loop is running, so coming back after a capture does not scan again.
        if (!deviceStateView.getText().equals(getResources().getString(R.string.scanned_successfully))) {
            if (!scanning) {
                startScanning();
            }
        }
    }

    public void startScanning() {
        // Licensed devices use the iris path and never run the loop. The runnable is run directly
        // here rather than posted, and stopScanning can only remove its later posts on handler.
        if (!LicenseUtil.isLicensedDevice(this.getActivity())) {
            scanning = true;
            scanRunnable.run();
        }
    }

    public void stopScanning() {
        // Clears the flag before removing callbacks, so isScanning reports false as soon as
        // stopping begins.
        scanning = false;
        handler.removeCallbacks(scanRunnable);
    }

    /**
     * Built when the fragment object is constructed, before any view exists, and receives this
     * fragment.
     */
    Runnable scanRunnable = new UsbDevicePoller(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_submit:
                // The flag and the disabled button stop a second tap from starting another task
                // while this one is checked; the button is enabled again below whatever the
                // outcome.
                if (!submitInProgress) {
                    submitInProgress = true;
                    submitButton.setEnabled(false);

                    // Read fresh on each tap; this is the only place vendorName is assigned, so
                    // the fingerprint click and the morpho cleanup see it only after a submit.
                    vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");

                    String srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                    String aadhaar_FirstPart = aadhaarFirstPart.getText().toString();
                    String aadhaar_SecondPart = aadhaarSecondPart.getText().toString();
                    String aadhaar_ThirdPart = aadhaarThirdPart.getText().toString();
                    // Boxes are joined with no separators, e.g. 1234, 5678 and 9012 give
                    // 123456789012; empty boxes simply shorten the result.
                    aadhaarNumber = aadhaar_FirstPart + aadhaar_SecondPart + aadhaar_ThirdPart;

                    String vid_first_part = vidFirstPart.getText().toString();
                    String vid_second_part = vidSecondPart.getText().toString();
                    String vid_third_part = vidThirdPart.getText().toString();
                    String vid_fouth_part = vidFourthPart.getText().toString();



                    // Same joining for the four VID boxes, e.g. four 4-digit parts give a
                    // 16-character string.
                    vidNumber = vid_first_part + vid_second_part + vid_third_part + vid_fouth_part;
                    AppLogger.info(TAG + " _simActivationObj:" + simActivationInfo.getFormData());
                    if (simActivationInfo != null) {
                        // The value sent as vidNumberValue comes from the session, not from the
                        // VID boxes; the boxes feed only validation through vidNumber.
                        vidNumberValue = simActivationInfo.getVerification().getMobileNumber();
                        userIdValue = "";
                    }

                    String mobileNumber = simActivationInfo.getMobileNumber();


                    if (validateInputs()) {
                        if (deviceRegistered) {
                            // The task receives this fragment, the Aadhaar number, the captured
                            // fingerprint and device JSON, and the serial number and vendor read
                            // from preferences.
                            RetailerConsentTask retailerConsentTask = new RetailerConsentTask(this, getActivity(), vidNumberValue, verifierType, aadhaarNumber, userIdValue,
                                    "Prepaid", userId, fingerPrintInfo, morphoDeviceInfo, srNo, vendorName, mobileNumber, "");
                            retailerConsentTask.execute();
                        } else {
                            submitInProgress = false;
                            Toast toast = Toast.makeText(context, getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        submitInProgress = false;
                    }
                    submitButton.setEnabled(true);
                }

                break;
            case R.id.iv_scan_finger_print:
                // Hides the keyboard of whichever view has focus; with no focused view nothing is
                // hidden.
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                // Capture starts only from the two prompt states; once the label shows anything
                // else, such as the success text, taps do nothing.
                if (deviceStateView.getText().equals(getResources().getString(R.string.touch_to_scan_finger)) || deviceStateView.getText().equals(getResources()
                        .getString(R.string.scan_your_finger))) {
                    deviceStateView.setText(getResources().getString(R.string.scan_your_finger));
                    try {
                        if (deviceRegistered) {
                            // vendorName picks one capture call, matched case-insensitively, and
                            // an unmatched name does nothing. Any exception in this block is
                            // logged to the tracker, the app log and a file tagged
                            // captureFingerPrint, and the click then ends.
                            if (vendorName.equalsIgnoreCase("Startek")) {
                                startekScanner.onScanComplete();
                            } else if (vendorName.equalsIgnoreCase("SecuGen")) {
                                // ignore taps that come within two seconds of the last capture
                                if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) {
                                    // Example: with the last trigger at 10000 ms, a tap at 11500
                                    // ms is ignored and one at 12000 ms triggers and becomes the
                                    // new mark.
                                    lastScanTime = SystemClock.elapsedRealtime();
                                    secuGenScanner.trigger();
                                }
                            } else if (vendorName.equalsIgnoreCase(morphoName)) {
                                morphoScanner.startCapture();
                            } else if (vendorName.equalsIgnoreCase(digitalPersonaName)) {
                                digitalPersonaScanner.startCapture();
                            } else if (vendorName.equalsIgnoreCase("Mantra")) {
                                mantraScanner.startCapture();
                            } else if (vendorName.equalsIgnoreCase("Tatvik")) {
                                tatvikScanner.end();
                            } else if (vendorName.equalsIgnoreCase("Gemalto")) {
                                gemaltoScanner.requestPid();
                            }
                        } else {
                            // Before a device is registered, a tap hands the fingerprint image to
                            // fingerPrintScanner.setPreview instead of capturing.
                            fingerPrintScanner.setPreview(fingerPrintImage);
                        }
                    } catch (Exception exception) {
                        errorLogger.logException(exception);
                        AppLogger.errorWithThrowable(exception);
                        FileUtils.logError(getActivity(), exception, "captureFingerPrint");
                    }
                }
                break;

            case R.id.iv_scan_iris:
                scanIris(view);
                break;
            default:
                break;
        }
    }

    private void scanIris(View view) {
        // The tapped view stays disabled while this runs and is enabled again at the end, even
        // after an exception, because the catch does not rethrow.
        view.setEnabled(false);

        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        // Same prompt-state gate as the fingerprint capture, using the iris strings.
        if (deviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)
        ) || deviceStateView.getText().toString().equals(getResources().getString(R.string.scan_your_iris))
                ) {
            deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
            try {
                FingerPrintController controller = new FingerPrintController(getActivity());
                // Capture runs only when initVendor(false) returns exactly success; any other
                // result ends the tap silently.
                String vendor = controller.initVendor(false);
                boolean status = vendor.equals("success");
                if (status) {
                    irisScanner.capture();
                }
            } catch (Exception exception) {
                errorLogger.logException(exception);
                AppLogger.errorWithThrowable(exception);
                AppLogger.errorWithThrowable(exception);
                FileUtils.logError(getActivity(), exception, "captureFingerPrint");
            }
        }
        view.setEnabled(true);
    }

    private boolean validateInputs() {
        boolean valid = true;

        // the numbers are only checked when no verifier Aadhaar is stored
        if (verifierAadhaar == null || verifierAadhaar.isEmpty()) {
            // Trace: a 16-character VID goes only to the checksum check; 1 to 15 characters is
            // rejected at once; an empty VID falls through to the Aadhaar presence, format and
            // checksum checks. A complete VID therefore skips the Aadhaar checks, and only the VID
            // length error passes retake false.
            if (vidNumber.trim().length() != 16) {
                if (vidNumber.trim().length() > 0) {
                    showErrorDialog("Please enter a valid 16-digit VID number", false);
                    return false;
                } else {

                    if (aadhaarNumber == null || aadhaarNumber.equals("")) {
                        showErrorDialog("Please enter a valid 12-digit Aadhaar number", true);
                        return false;
                    }

                    if (!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
                        showErrorDialog("Please enter a valid 12-digit Aadhaar number", true);
                        return false;
                    }
                    if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                        showErrorDialog("Please enter a valid Aadhaar number", true);
                        return false;

                    }
                }
            } else if (!AadhaarValidator.isValidChecksum(vidNumber)) {
                showErrorDialog("Please enter a valid VID number", true);
                return false;
            }
        }
        // User id and device registration are checked even with a stored verifier Aadhaar; a
        // failed user id check shows its own toast and skips the device toast.
        if (!checkUserId()) {
            valid = false;
        } else if (!deviceRegistered) {
            Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT);
            // Styling assumes the toast view is a ViewGroup whose first child is the TextView.
            TextView textView = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
            textView.setTypeface(tf);
            toast.show();
            valid = false;
        }

        return valid;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop when the fragment stops; onStart starts it again unless a scan has
        // already succeeded.
        if (scanning) {
            stopScanning();
        }
    }

    final void showMessageDialog(String errorMessage) {

        try {
            DialogButton[] buttons = {DialogButton.OK};

            // The OK button's listener is ProgressStartCallback bound to this fragment, and the
            // dialog is kept in the dialog field, unlike the local one in showErrorDialog.
            ProgressStartCallback listener = new ProgressStartCallback(this);
            dialog = new CustomAlertDialog(getActivity(), "", errorMessage, listener, buttons);

            dialog.show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);

        }
    }

    final void showErrorDialog(String errorMessage, boolean retake) {

        try {
            DialogButton[] buttons = {DialogButton.OK};

            // retake goes to ScanFinishCallback with this fragment, which handles the OK press.
            ScanFinishCallback listener = new ScanFinishCallback(this, retake);
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", errorMessage, listener, buttons);

            dialog.show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);

        }
    }

    private Boolean checkUserId() {
        Boolean statementFailed = true;
        // Returns true when the row is hidden, leaving userId as it was. When visible, an empty
        // field shows a toast and returns false, otherwise the text is copied into userId for the
        // task.
        if (userIdLayout.getVisibility() == View.VISIBLE) {
            if (userIdField.getText().toString().isEmpty()) {
                showToast(getResources().getString(R.string.enter_user_id));
                statementFailed = false;

            } else {
                userId = userIdField.getText().toString();
            }
        }
        return statementFailed;
    }

    /**
     * Called from onFocusChange when the second or third VID box has focus.
     */
    private void disableAadhaarFields() {
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (aadhaarFirstPart.hasFocus()) {
        }
        // Checks each VID box's own focus rather than v, so every call redraws all four: the
        // focused box gets a grey fill with a 2-pixel stroke, the others a plain grey background.
        if (vidFirstPart.hasFocus()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidFirstPart.setBackgroundDrawable(drawable);
        } else {
            vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidSecondPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidSecondPart.setBackgroundDrawable(drawable);
        } else {
            vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidThirdPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidThirdPart.setBackgroundDrawable(drawable);
        } else {
            vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if (vidFourthPart.hasFocus()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidFourthPart.setBackgroundDrawable(drawable);
        } else {
            vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    public void showToast(String message) {
        // Same typeface styling as the device toast in validateInputs, with the same assumption
        // about the toast view.
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        TextView textView = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        textView.setTypeface(tf);
        toast.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels morpho acquisition only when vendorName matches morphoName; other vendors are
        // not touched on pause.
        stopMorphoScanner();
        pausedState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        pausedState = false;
    }

    private void stopMorphoScanner() {
        // vendorName is null until the first submit tap, and then nothing is cancelled.
        if (vendorName != null) {
            if (vendorName.equalsIgnoreCase(morphoName)) {
                if (fingerPrintScanner != null) {
                    fingerPrintScanner.cancelMorphoAcquisition();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the morpho device only when vendorName has been loaded and matches morphoName.
        if (vendorName != null) {
            if (vendorName.equalsIgnoreCase(morphoName)) {
                if (fingerPrintScanner != null) {
                    fingerPrintScanner.releaseMorpho();
                }
            }
        }
    }

    public void handleScanResult(int requestCode, int resultCode, Intent data) {
        // Unlicensed devices take the fingerprint branch and licensed ones the iris branch; each
        // reacts to its own request codes and ignores the rest.
        if (!LicenseUtil.isLicensedDevice(this.getActivity())) {
            // Request 600 needs data; checkDeviceReady updates the label and image, and its result
            // sets both registration flags.
            if (requestCode == 600 && data != null) {
                AppLogger.debug("data secugen" + data.getDataString());
                AppLogger.debug("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintImage);

                if (deviceRegistered) {
                    deviceNotRegistered = false;
                } else {
                    deviceNotRegistered = true;
                }
            }

            // Request 500 is handled even with null data; if checkDeviceReady throws, neither flag
            // is assigned and the error is only logged.
            if (requestCode == 500) {
                try {
                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintImage);
                    deviceNotRegistered = false;
                } catch (Exception exception) {
                    AppLogger.errorWithThrowable(exception);
                }
            }
            if (requestCode == 501) {
                if (data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        if (result != null) {
                            // parsePidData gets the current device and fingerprint info and the
                            // views it may update; a null response keeps the stored info, and the
                            // loop still stops below.
                            org.json.me.JSONObject pidDataResponse = ActivityRegistration.parsePidData(getActivity(), result, morphoDeviceInfo,
                                    vendorName, fingerPrintInfo, submitButton, deviceStateView,
                                    fingerPrintImage, fingerPrintScanner);
                            if (pidDataResponse != null) {
                                // an empty response means the capture has to be repeated
                                if (pidDataResponse.length() == 0) {
                                    if (!scanning) {
                                        startScanning();
                                    }
                                    return;
                                }
                                // On success the two JSON parts replace the stored ones a submit
                                // sends, the success state is shown, and the loop stops.
                                morphoDeviceInfo = pidDataResponse.getJSONObject("deviceInfo");
                                fingerPrintInfo = pidDataResponse.getJSONObject("fpInfo");
                                showScanSuccess();
                            }
                            if (scanning) {
                                stopScanning();
                            }
                        }
                    } catch (Exception exception) {
                        // Parse and JSON errors are only logged, so the earlier device and
                        // fingerprint info stay in place.
                        try {
                            AppLogger.errorWithThrowable(exception);
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }

                }
            }
        } else {
            if (requestCode == 1000) {
                // Request 1000 on the iris path hands the activity to
                // LicenseUtil.activateLicenseIfNeeded.
                LicenseUtil.activateLicenseIfNeeded(this.getActivity());
            }
            // Here request 500 needs data and only deviceRegistered changes.
            if (requestCode == 500 && data != null) {
                AppLogger.debug("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
                deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintImage);
                AppLogger.debug("isRegistered-->" + deviceRegistered);
            }

            if (requestCode == 501) {
                if (data != null) {
                    try {
                        String result = data.getStringExtra("PID_DATA");
                        if (result != null) {
                            // Same parse as the fingerprint branch, passing the iris image
                            // instead; this branch has no retry for an empty response.
                            org.json.me.JSONObject pidDataResponse = ActivityRegistration.parsePidData(getActivity(), result, morphoDeviceInfo,
                                    vendorName, fingerPrintInfo, submitButton, deviceStateView,
                                    irisImage, fingerPrintScanner);
                            if (pidDataResponse != null) {
                                morphoDeviceInfo = pidDataResponse.getJSONObject("deviceInfo");
                                fingerPrintInfo = pidDataResponse.getJSONObject("fpInfo");
                                showScanSuccess();
                            }
                            if (scanning) {
                                stopScanning();
                            }
                        }
                    } catch (Exception exception) {
                        try {
                            AppLogger.errorWithThrowable(exception);
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }

                }
            }
        }
    }

    private void showScanSuccess() {
        // Picks the iris or fingerprint image and text by license state, then reveals the submit
        // button; the fingerprint success text is what onStart checks to skip rescanning.
        if (LicenseUtil.isLicensedDevice(this.getActivity())) {
            irisImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateView.setText(getResources().getString(R.string.iris_scanned_successfully));
        } else {
            fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateView.setText(getResources().getString(R.string.scanned_successfully));
        }
        submitButton.setVisibility(View.VISIBLE);
    }


    public boolean isScanning() {
        // Read access to the scan flag for code that holds this fragment.
        return scanning;
    }


}
