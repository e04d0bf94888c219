/*
 * Shows a stored 12-digit Aadhaar number split across three read-only fields, detects an attached
 * biometric scanner, captures a fingerprint or iris scan and submits it with the agent's data. At
 * creation it reads the agent arguments and builds one capture object per supported vendor. On
 * start, unless the device is licensed for iris, it begins a repeating device check (DevicePoller)
 * on a Handler. Scan results come back through handleDeviceResult, which sets deviceRegistered,
 * deviceInfo and fpInfo and stops polling once a capture parses. Submit validates the joined
 * number and starts AddAgentTask only while deviceRegistered is true; helper classes in the
 * package read and write the fragment's package-private fields directly.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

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
import android.widget.TextView;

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
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AddAgentWithRetailerVerifActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Serves as its own click listener for the submit button and both scan icons, and as the focus
 * listener of the first number field.
 */
public class BiometricRegistrationFragment
        extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    static final String TAG = AddAgentWithRetailerVerifActivity.class.getSimpleName();
    /**
     * Minimum gap between two scan triggers, compared against SystemClock.elapsedRealtime, which
     * is not affected by changes to the wall clock.
     */
    private static final long MIN_SCAN_INTERVAL_MS = 2000;

    private Context appContext;
    private View rootView;

    /**
     * Compared case-insensitively against the vendorName stored in secure preferences.
     */
    private final String morphoVendor = "Morpho";
    private final String digitalPersonaVendor = "Digital Persona";

    /**
     * One capture object per vendor, all built in onCreateView; a scan tap uses only the one whose
     * vendor string matches vendorName.
     */
    private RegisterSdkFingerCapture startekDevice;
    private SecugenFingerCapture secuGenDevice;
    private MorphoCapture morphoDevice;
    private PrecisionScanner digitalPersonaDevice;
    private MantraCapture mantraDevice;
    private TatvikFingerCapture tatvikDevice;
    private FingerCapture gemaltoDevice;

    /**
     * Assigned only on a licensed device and null otherwise; only the iris path uses it.
     */
    private IrisDevice irisDevice;
    /**
     * Used to cancel and release acquisition on pause and destroy, and passed to the poller and to
     * PID parsing.
     */
    FingerprintScannerManager fingerPrintController;
    ScannerCallback fingerPrintDevice;
    private CustomAlertDialog lockDialog;
    private CustomAlertDialog alertDialog;

    Button submitButton;
    EditText aadhaarPart1Field;
    EditText aadhaarPart2Field;
    EditText aadhaarPart3Field;

    ImageView fingerPrintIcon;
    ImageView irisIcon;
    TextView deviceStateText;

    private String aadhaarNumber;
    /**
     * Read from secure preferences on submit and on every poll, so it stays null until one of
     * these runs; the pause and destroy paths check for null before using it.
     */
    String vendorName;

    FingerprintDeviceDialog progressDialog;
    EkycApi agentFacade;
    private RetailerVerificationGuideDialog guideDialog;

    /**
     * True while the DevicePoller chain is scheduled; onStart and the result handler check it so
     * that no second chain is posted.
     */
    boolean pollingStarted = false;
    /**
     * Set when the user taps the fingerprint icon while the prompt is showing, and cleared after a
     * capture parses successfully.
     */
    private boolean scanRequested = false;
    /**
     * Set to the opposite of deviceRegistered after a device check, and set to true by the poller
     * when no device is attached.
     */
    boolean canRetry = true;
    /**
     * Gates both the scan trigger and submit; only handleDeviceResult sets it, from
     * RdServiceHelper.checkDeviceReady.
     */
    private boolean deviceRegistered = false;

    protected boolean scanInProgress;
    /**
     * Tracks the fragment's pause state; the poller passes it to initVendor.
     */
    boolean paused = false;
    /**
     * Time of the last accepted scan trigger in elapsedRealtime milliseconds; starting at 0 means
     * the first tap always passes.
     */
    private long lastScanTime = 0;

    AgentInfo agentManager;
    AnalyticsTracker errorReporter;
    TimingHelper agentSession;
    Handler handler;
    Runnable devicePoller;

    String statusMessage = "";
    String errorMessage = "";

    /**
     * Parsed from the last successful capture and passed back into parsePidData on the next
     * result.
     */
    JSONObject deviceInfo;
    JSONObject fpInfo;
    private String agentAadhaarNo;
    private String agentFpInfo;

    /**
     * Guard against double submits. It is cleared at once when validation or the device check
     * fails, and stays true after AddAgentTask starts, so this method ignores further taps.
     */
    boolean submitInProgress = false;
    JSONObject fingerPrintData;


    /**
     * The poller is built once here so the same Runnable can be both posted and removed through
     * handler.removeCallbacks.
     */
    public BiometricRegistrationFragment(){
        this.devicePoller = new DevicePoller(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before setupViews, which finds every view through rootView.
        rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
        appContext = getActivity();
        setupViews();
        initServices();

        startekDevice = new RegisterSdkFingerCapture(appContext, getActivity());
        secuGenDevice = new SecugenFingerCapture(appContext, getActivity());
        morphoDevice = new MorphoScanner(getActivity());
        digitalPersonaDevice = new PrecisionScanner(getActivity());
        mantraDevice = new MantraScanner(getActivity());
        tatvikDevice = new TatvikFingerCapture(getActivity());
        gemaltoDevice = new GemaltoScanner(getActivity());

        // Iris capture is set up only on a licensed device; the same check elsewhere hides the
        // fingerprint icon and skips polling.
        if (LicenseUtil.isLicensedDevice(getActivity())){
            irisDevice = new SamsungIrisDevice(getActivity());
        }

        // Resets the shared static lock flag each time the view is built; a lock result (request
        // code 101) also clears it.
        AppState.isSecugenLocking = false;

        return rootView;
    }

    /**
     * Requires arguments carrying agentAdharNo. agentFpInfo defaults to an empty string; if the
     * JSON parse fails, the error is logged and fingerPrintData stays null.
     */
    private void initServices(){

        final Bundle bundle = this.getArguments();
        agentAadhaarNo = bundle.getString("agentAdharNo");
        agentFpInfo = bundle.getString("agentFpInfo","");

        try {
            fingerPrintData = new JSONObject(agentFpInfo);
        }
        catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }

        // The API facade is looked up from the ServiceLocator only if not already set.
        if(this.agentFacade == null){
            this.agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService(
                    "SER_MANAGE_AGENTS_FACDE");
        }
        this.agentManager = new AgentInfo();
        this.fingerPrintController = new FingerprintScannerManager(getActivity(), this.fingerPrintDevice);
        // A Handler built without a Looper binds to the calling thread, here the one running
        // onCreateView, so the poller's posts run on that thread.
        this.handler = new Handler();

        this.errorReporter = AnalyticsTracker.getInstance(appContext);
        agentSession = TimingHelper.getInstance(appContext);
    }


    /**
     * Stores the visit count as a string. Example: a stored "4" gives n = 4, so the guide shows
     * and "5" is saved; on the next visit n = 5 and the guide is skipped. A stored value that is
     * not a number makes parseInt throw.
     */
    private void setupViews() {
        String string  = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete");

        int n = 0;

        if(string != null) {
            n = Integer.parseInt(string);
        }

        // The guide is shown for the first five visits only
        if (string == null || n < 5) {

            showGuideDialog();

            n++;

            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete", "" + n);

        }

        View stepsIconMain = rootView
                .findViewById(R.id.rlStepsIconMain);
        stepsIconMain.setVisibility(View.GONE);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        fingerPrintIcon = (ImageView) rootView
                .findViewById(R.id.iv_scan_finger_print);
        fingerPrintIcon.setOnClickListener(this);

        irisIcon = (ImageView) rootView
                .findViewById(R.id.iv_scan_iris);
        irisIcon.setOnClickListener(this);

        aadhaarPart1Field = (EditText) rootView
                .findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarPart2Field = (EditText) rootView
                .findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarPart3Field = (EditText) rootView
                .findViewById(R.id.id_edit_aadhaar_third_part);

        // The fields are read-only; their content comes from the stored number below, not from
        // typing.
        aadhaarPart1Field.setEnabled(false);
        aadhaarPart2Field.setEnabled(false);
        aadhaarPart3Field.setEnabled(false);

        this.deviceStateText = (TextView) rootView
                .findViewById(R.id.tv_finger_print_device_state);


        // On a licensed device only the iris icon is shown, with the iris prompt as the state
        // text.
        if (LicenseUtil.isLicensedDevice(getActivity())){
            irisIcon.setVisibility(View.VISIBLE);
            irisIcon.setBackgroundResource(R.drawable.iris_green);
            fingerPrintIcon.setVisibility(View.GONE);
            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
        } else {
            irisIcon.setVisibility(View.GONE);
            fingerPrintIcon.setVisibility(View.VISIBLE);
        }

        // The stored number is expected to hold at least 12 characters, since substring throws
        // otherwise. Example: "123456789012" splits into "1234", "5678" and "9012".
        String aadharNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
        if (aadharNo != null && !aadharNo.equals("")) {

            String part1 = aadharNo.substring(0, 4);
            String part2 = aadharNo.substring(4, 8);
            String part3 = aadharNo.substring(8, 12);

            aadhaarPart1Field.setText(part1);
            aadhaarPart2Field.setText(part2);
            aadhaarPart3Field.setText(part3);


            // The first two groups are masked and only the last four digits stay readable.
            aadhaarPart1Field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aadhaarPart2Field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else {
            // With no stored number all three fields stay empty, so submit fails the format check.
            aadhaarPart1Field.setText("");
            aadhaarPart2Field.setText("");
            aadhaarPart3Field.setText("");
        }

        // Focus is requested after the listener is attached, so onFocusChange runs and draws the
        // border on the first field.
        aadhaarPart1Field.setOnFocusChangeListener(this);
        aadhaarPart1Field.requestFocus();

        // One bordered drawable shared by this method and the first two watchers, which move it
        // between fields as they fill.
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes
        // this
        // drawbale
        // to
        // use
        // a
        // single
        // color
        gd.setStroke(2,
                getResources().getColor(R.color.edittext_stroke));


        // The watchers are added after the fields are filled above, so that initial setText does
        // not fire them.
        aadhaarPart1Field.addTextChangedListener(new FirstSegmentWatcher(this,gd));

        aadhaarPart2Field.addTextChangedListener(new PinFieldWatcher(this,gd));

        aadhaarPart3Field.addTextChangedListener(new IrisFieldWatcher(this));

        applyTypeface();
    }

    private void showGuideDialog(){

        guideDialog = new RetailerVerificationGuideDialog(getActivity());

        guideDialog.setCanceledOnTouchOutside(true);

        guideDialog.show();

    }

    /**
     * Apply typeface
     */
    private void applyTypeface() {
        // The font is loaded from the app assets on each call and applied to the three fields and
        // the button.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "Fonts/Roboto-Regular.ttf");

        aadhaarPart1Field.setTypeface(tf);
        aadhaarPart2Field.setTypeface(tf);
        aadhaarPart3Field.setTypeface(tf);
        submitButton.setTypeface(tf);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling is skipped once a scan has succeeded, detected by comparing the state text with
        // the success string, and also while a chain is already running.
        if (!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
            if (!pollingStarted) {
                this.startDevicePolling();
            }
        }
    }

    /**
     * Runs the poller once at once on the calling thread; after that it reposts itself on the
     * handler. Licensed iris devices are never polled.
     */
    public void startDevicePolling() {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            pollingStarted = true;
            this.devicePoller.run();
        }
    }

    /**
     * Drops only pending posts of this poller; a run already in progress still reposts itself at
     * its end.
     */
    public void stopPolling() {
        pollingStarted = false;
        handler.removeCallbacks(this.devicePoller);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:

                // Submit path: lock the button, read vendor and serial from secure preferences,
                // join the three fields, validate, then start AddAgentTask only if the device is
                // registered.
                if(!submitInProgress){
                    submitInProgress = true;
                    submitButton.setEnabled(false);

                    vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
                    String srNo= SecurePreferenceHelper.getSecureString(getActivity(), "srNo");

                    // Example: "1234" + "5678" + "9012" gives "123456789012".
                    aadhaarNumber = aadhaarPart1Field.getText().toString() + aadhaarPart2Field.getText().toString() + aadhaarPart3Field.getText().toString();

                    if(this.validateAadhaar()){
                        if(deviceRegistered){
                            AppLogger.debug("Log On click checkMultipleHits " + submitInProgress);
                            new AddAgentTask(this, getActivity(), agentAadhaarNo, "agentRdService", aadhaarNumber, vendorName, srNo).execute();
                        } else {
                            submitInProgress = false;
                        }
                    }
                    else {
                        submitInProgress = false;
                    }
                    // The button is enabled again right after the task is launched;
                    // submitInProgress, not the button state, guards against a second submit.
                    submitButton.setEnabled(true);
                }

                break;
            case R.id.iv_scan_finger_print:
                // Hides the soft keyboard before scanning if any view has focus.
                final View view = getActivity().getCurrentFocus();
                if (view != null) {
                    final InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // A scan is accepted only while the state text shows one of the two fingerprint
                // prompts, so taps during other states (plug in, scanned) do nothing.
                if (deviceStateText.getText().equals(getResources().getString(R.string.touch_to_scan_finger)) ||
                        deviceStateText.getText().equals(getResources().getString(R.string.scan_your_finger))) {
                    deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
                    scanRequested = true;
                    // Nothing is triggered until a device check has set deviceRegistered, although
                    // scanRequested is already set.
                    if (deviceRegistered) {
                        if (vendorName.equalsIgnoreCase("Startek")) {
                            startekDevice.onScanComplete();
                        } else if (vendorName.equalsIgnoreCase("SecuGen")) {

                            // Example: an accepted tap at 1000 ms and another at 2500 ms differ by
                            // 1500 ms, less than 2000, so the second is ignored and lastScanTime
                            // stays 1000.
                            long currentTime = SystemClock.elapsedRealtime();

                            // Ignore repeated taps within the minimum interval
                            if (currentTime - lastScanTime >= MIN_SCAN_INTERVAL_MS) {
                                lastScanTime = currentTime;
                                this.secuGenDevice.trigger();
                            }
                            // Leaves the switch directly, since the branches below share nothing
                            // after the chain.
                            break;
                        } else if (vendorName.equalsIgnoreCase(morphoVendor)) {
                            this.morphoDevice.startCapture();
                        } else if (vendorName.equalsIgnoreCase(digitalPersonaVendor)) {
                            this.digitalPersonaDevice.startCapture();
                        } else if (vendorName.equalsIgnoreCase("Mantra")) {
                            this.mantraDevice.startCapture();
                        } else if (vendorName.equalsIgnoreCase("Tatvik")) {
                            this.tatvikDevice.end();
                        } else if (vendorName.equalsIgnoreCase("Gemalto")) {
                            this.gemaltoDevice.requestPid();
                        }

                    }
                }
                break;
            case R.id.iv_scan_iris:
                // The icon is disabled while the attempt runs.
                irisIcon.setEnabled(false);
                final View irisView = getActivity().getCurrentFocus();
                if (irisView != null) {
                    final InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(irisView.getWindowToken(), 0);
                }
                if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) ||
                        deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
                    deviceStateText.setText(getResources().getString(R.string.scan_your_iris));

                    try {
                        // The vendor is initialised first; capture starts only when initVendor
                        // returns exactly "success".
                        String initStatus = new FingerPrintController(getActivity()).initVendor(false);

                        if (initStatus.equals("success")) {
                            irisDevice.capture();
                        }

                    } catch (Exception e) {
                        errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");
                        irisIcon.setEnabled(true);
                    }
                }
                irisIcon.setEnabled(true);
                break;
        }
    }


    /**
     * Checks the format first, then the checksum. Null or empty input fails the first test. Each
     * failure shows a retryable message and returns false.
     */
    private boolean validateAadhaar(){

        boolean valid = false;
        if (aadhaarNumber == null || aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
            showMessageWithRetry("Please enter a valid 12-digit Aadhaar number", true);
        } else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
            showMessageWithRetry("Please enter a valid Aadhaar number", true);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Stops pending polls while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pollingStarted) {
            this.stopPolling();
        }
    }


    /**
     * Keeps the dialog in alertDialog. Any exception while building or showing it is logged and
     * reported, not thrown.
     */
    final void showMessage(String messageToShow) {
        try {
            DialogButton[] dialogButtons = {DialogButton.OK};
            LoadingCallback loadingCallback = new LoadingCallback(this);
            alertDialog = new CustomAlertDialog(getActivity(), "", messageToShow,
                    loadingCallback, dialogButtons);
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * The local dialog hides the alertDialog field, and the canRetry passed to the callback is
     * this parameter, not the field.
     */
    final void showMessageWithRetry(String messageToShow, boolean canRetry) {
        try {
            DialogButton[] dialogButtons = {DialogButton.OK};
            AuthResultCallback2 loadingCallback = new AuthResultCallback2(this, canRetry, messageToShow);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", messageToShow,
                    loadingCallback, dialogButtons);
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }



    /**
     * Responds only to whether the first field has focus, whatever view v is, and builds a fresh
     * bordered drawable for it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (aadhaarPart1Field.hasFocus()) {
            final GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes
            // this
            // drawbale
            // to
            // use
            // a
            // single
            // color
            gd.setStroke(2,
                    getResources().getColor(R.color.edittext_stroke));
            aadhaarPart1Field.setBackgroundDrawable(gd);
        }

    }


    /**
     * The scanner is paused before the flag is set; the flag is then passed by the poller to
     * initVendor.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Only the vendor matching morphoVendor has an acquisition to cancel here; other vendors
        // are not touched.
        pauseFingerPrintScanner();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
    }

    private void pauseFingerPrintScanner() {

        if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) && fingerPrintController != null) {
            fingerPrintController.cancelMorphoAcquisition();
        }
    }

    /**
     * Releases the controller's resources for the vendor matching morphoVendor only; other vendors
     * need no release here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) && fingerPrintController != null) {
            fingerPrintController.releaseMorpho();
        }
    }


    /**
     * Called with the result of an external device intent; the request code selects the step and
     * the license check selects the fingerprint or iris path.
     */
    public void handleDeviceResult(int requestCode, int resultCode, Intent data) {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            // Codes 600 and 500 both carry device status, which checkDeviceReady uses to set
            // deviceRegistered and update the icon and text.
            if (requestCode == 600
                    && data != null) {
                AppLogger.verbose("data secugen" + data.getDataString());
                AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

                deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateText, fingerPrintIcon);
                if(deviceRegistered) {
                    canRetry = false;
                }else {
                    canRetry = true;
                }
            }
            // Unlike 600, code 500 is handled even when data is null; any exception from the check
            // is logged.
            if (requestCode == 500 ) {
                try {
                    deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateText, fingerPrintIcon);
                    if (deviceRegistered) {

                        canRetry = false;
                    } else {
                            canRetry = true;
                    }

                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            // Code 501 carries the capture in the PID_DATA extra.
            if (requestCode == 501 && data != null) {
                try {

                    String result = data.getStringExtra("PID_DATA");

                    if (result != null) {
                        JSONObject fpinfoJobj = ActivityRegistration.parsePidData(getActivity(), result, deviceInfo, vendorName, fpInfo, submitButton,
                                deviceStateText, this.fingerPrintIcon, fingerPrintController);

                        if (fpinfoJobj != null) {
                            // An empty object from parsePidData marks a capture that was not
                            // accepted: polling restarts if stopped and the method returns,
                            // leaving deviceInfo and fpInfo as they were.
                            if (fpinfoJobj.length() == 0) {
                                if (!pollingStarted) {
                                    startDevicePolling();
                                }
                                return;
                            }

                            deviceInfo = fpinfoJobj.getJSONObject("deviceInfo");
                            fpInfo = fpinfoJobj.getJSONObject("fpInfo");

                            this.showScanSuccess();

                            scanRequested = false;

                        }


                        // Reached for any non-null PID result whose parse returned without
                        // throwing, including a null parse result.
                        if(pollingStarted){
                            this.stopPolling();
                        }

                    }
                } catch (Exception e) {

                    try{
                        AppLogger.errorWithThrowable(e);


                    } catch (Exception e1){
                        AppLogger.errorWithThrowable(e1);
                    }

                }
            }


            // Code 101 carries an XML lock response in lock_resp.
            if (requestCode == 101) {
                AppState.isSecugenLocking = false;

                if (data != null) {

                    final String pidData = data.getStringExtra("lock_resp");

                    try {

                        DocumentBuilderFactory factory = DocumentBuilderFactory
                                .newInstance();
                        try {
                            // Rejecting DOCTYPE declarations stops the parser from expanding
                            // entities defined in the response.
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException featureException) {
                            // Not every parser supports this feature
                            factory.setExpandEntityReferences(false);
                        }
                        DocumentBuilder db = factory.newDocumentBuilder();
                        InputSource inStream = new InputSource();
                        inStream.setCharacterStream(new StringReader(pidData));

                        Document doc = db.parse(inStream);

                        // Reads the srno and error attributes of the first lock_resp element; a
                        // missing element or attribute throws, and the catch below logs it.
                        String pidDataXmlSrNo = doc
                                .getElementsByTagName("lock_resp").item(0)
                                .getAttributes().getNamedItem("srno")
                                .getNodeValue();

                        String pidDataXmlErr = doc
                                .getElementsByTagName("lock_resp").item(0)
                                .getAttributes().getNamedItem("error")
                                .getNodeValue();

                        final String message = RdServiceHelper.getPasswordSetMessage(appContext, pidDataXmlSrNo, pidDataXmlErr);

                        // At most one lock dialog is shown at a time; a new one is built only when
                        // none is showing.
                        if (lockDialog == null || !lockDialog.isShowing()) {
                            DialogButton[] dialogButtons = {DialogButton.OK};
                            RetryCallback2 loadingCallback = new RetryCallback2(this);
                            this.lockDialog = new CustomAlertDialog(appContext, "", message,
                                    loadingCallback, dialogButtons);

                            // For this one message no dialog is shown and polling starts again
                            // instead.
                            if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
                                this.startDevicePolling();
                            } else {
                                this.lockDialog.show();
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }


        }
        else {

            // Licensed iris path: code 1000 triggers license activation if needed.
            if (requestCode == 1000) {
                LicenseUtil.activateLicenseIfNeeded(getActivity());
            }
            if (requestCode == 501
                    && data != null) {
                try {

                    String result = data.getStringExtra("PID_DATA");

                    if (result != null) {
                        JSONObject fpinfoJobj = ActivityRegistration.parsePidData(getActivity(), result, deviceInfo, vendorName, fpInfo, submitButton,
                                deviceStateText, this.irisIcon, fingerPrintController);
                        // No empty or null check here. If parsePidData returns null, this throws
                        // and the catch logs it, leaving the earlier deviceInfo and fpInfo in
                        // place.
                        deviceInfo = fpinfoJobj.getJSONObject("deviceInfo");
                        fpInfo = fpinfoJobj.getJSONObject("fpInfo");
                        showScanSuccess();
                        if(pollingStarted){
                            this.stopPolling();
                        }

                        if(pollingStarted){
                            this.stopPolling();
                        }
                    }
                } catch (Exception e) {
                    try{
                        AppLogger.errorWithThrowable(e);
                    } catch (Exception e1){
                        AppLogger.errorWithThrowable(e1);
                    }
                }
            }

            // Code 500 with data sets deviceRegistered, the only flag submit needs on this path.
            if (requestCode == 500 && data != null) {
                AppLogger.verbose("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
                deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateText, fingerPrintIcon);
                AppLogger.verbose("isRegistered-->" + deviceRegistered);
            }

        }
    }


    /**
     * Picks the iris or fingerprint icon by license and makes submit visible; onStart's text
     * comparison then keeps polling from restarting on the fingerprint path.
     */
    private void showScanSuccess(){
        if (LicenseUtil.isLicensedDevice(getActivity())){
            irisIcon.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
        }else {
            fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
        }
        submitButton.setVisibility(View.VISIBLE);
    }


    /**
     * Read by collaborators that need the polling state.
     */
    public boolean isPolling() {
        return pollingStarted;
    }

    public boolean isScanRequested() {
        return scanRequested;
    }
}
