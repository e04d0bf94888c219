/*
 * Runs the subscriber-identity step of the SIMEX flow. The user types either a 12-digit Aadhaar
 * number or a 16-digit VID into split input boxes, captures a fingerprint or iris scan, and taps
 * Next to start a VerificationTask. onCreateView builds one scanner object per vendor, wires the
 * input fields and loads session data from AppState, and onStart begins device polling through
 * scanTask. Device checks and scan results come back through handleScanResult, keyed by request
 * code; it updates deviceRegistered, deviceInfo and fpInfo and shows the Next button.
 * parseKycResponse turns a JSON KYC reply into a CustomerProfile held in AppState.walletModel.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.impl.CustomerProfileImpl;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SubscriberVerificationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private static final String logTag = SubscriberVerificationFragment.class.getSimpleName();
    private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog messageDialog;
    com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog fingerprintDeviceDialog;
    Handler uiHandler;
    /**
     * Filled from AppState.adsModel in initFingerScanner: subscriberMobileNo takes the session's
     * circle code and imsiNo takes its IMSI value; both stay null when no session object is
     * present.
     */
    String subscriberMobileNo, imsiNo;
    private List<MnpDetails> agentList;
    com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker exceptionHandler;
    KycService activationFacade;
    /**
     * Device and capture details taken from the last successful PID parse in handleScanResult;
     * they are also passed back into the next parsePidData call.
     */
    JSONObject deviceInfo, fpInfo;
    private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog lockResponseDialog;
    private com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog firstGuideDialog;
    private com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberDetailsDialog secondGuideDialog;
    com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback fingerPrintDevice;
    com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager fingerPrintScanner;
    /**
     * scanInProgress is true from startScanning until stopScanning, and onStart, onStop and
     * onValidationFailed check it so polling is not started twice; deviceNotRegistered is always
     * set to the inverse of deviceRegistered on the non-licensed result paths.
     */
    boolean scanInProgress = false, deviceNotRegistered = true, paused = false;
    private View rootView;
    private TextView enterAadhaarLabel;
    protected boolean devicePlugged;
    /**
     * Counts consecutive validation failures for the same Aadhaar entry; onValidationFailed clears
     * the fields once it passes 3, and onClick resets it to 0 when the submitted identity differs
     * from the last typed Aadhaar.
     */
    int failedAttempts = 0;
    com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient simexFacade = null;
    private String deviceSerialNumber;
    private com.dratevan.vodafone.ekyc.core.flow.session.SessionState simexActivation;
    String aadhaarNumber = "", pendingStatus = "";
    String moduleName = "SIMEX";
    private Context context;
    Button nextButton;
    EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
    String vidNumber = "";
    EditText vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;
    /**
     * Set to "Y" in setupVidSection when the activation service reports the vidSimex option; it
     * stays empty otherwise.
     */
    String vidEnabled = "";
    // Circle sent with the subscriber verification (home circle when roaming), set by VerificationTask
    String circle = "";
    private String placeholder = "";
    private CheckBox termsCheckBox;
    private boolean guideShown = false;
    /**
     * deviceRegistered is written only by handleScanResult from RdServiceHelper.checkDeviceReady;
     * both the fingerprint tap and the Next button refuse to go further while it is false.
     */
    private boolean deviceRegistered = false,autoStartDisabled = false;
    private String fullAadhaarNumber = "";

    ImageView fingerPrintIcon;
    ImageView irisIcon;
    private com.dratevan.vodafone.ekyc.client.iris.IrisDevice irisScanner;
    /**
     * Read from secure preferences on every Next tap; the fingerprint tap compares it
     * case-insensitively against vendor names to choose the scanner, and onPause and onDestroy
     * check it for the Morpho-specific cleanup.
     */
    String vendorName;
    private com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner digitalPersonaScanner;
    private com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture mantraScanner;
    private final String morphoDeviceName = "Morpho";
    private final String digitalPersonaDeviceName = "Digital Persona";
    private LinearLayout vidLayout;
    private com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner gemaltoScanner;
    private com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture tatvikScanner;
    private com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture startekScanner;
    private com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture morphoScanner;
    private com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture secugenScanner;
    TextView fingerPrintStatus;
    /**
     * elapsedRealtime timestamp of the last SecuGen trigger, used to drop taps that come less than
     * two seconds apart.
     */
    private long lastScanTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates every vendor scanner up front, so the fingerprint tap handler can dispatch on
        // vendorName without any null checks. setupAadhaarView must run before initFingerScanner
        // and setupVidSection because it looks up the service facades and the views they rely on.
        rootView = inflater.inflate(R.layout.fragment_simex_subscriber_verif, container, false);
        context = getActivity();
        startekScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture(context, getActivity());
        secugenScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture(context, getActivity());
        morphoScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner(getActivity());
        digitalPersonaScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner(getActivity());
        mantraScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner(getActivity());
        tatvikScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture(getActivity());
        gemaltoScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner(getActivity());

        irisScanner = new com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice(getActivity());
        boolean isLicensedDevice = LicenseUtil.isLicensedDevice(getActivity());
        if (isLicensedDevice) {
            irisScanner = new com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice(getActivity());
        }
        // Clears the SecuGen lock flag each time the view is built; handleScanResult clears it
        // again when a lock response (request 101) arrives.
        AppState.isSecugenLocking = false;
        setupAadhaarView();
        initFingerScanner();
        setupVidSection();
        return rootView;
    }

    private void setupVidSection() {
        // The activation service is looked up from ServiceLocator by key, and its
        // hasValue("vidSimex") result decides whether the VID row is shown at all. When it is
        // false the layout is GONE, but the four VID fields are still wired below, so later code
        // can read them without null checks.
        activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        if (activationFacade.hasValue("vidSimex")) {
            vidLayout.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtViewVid)).setText(getResources().getString(R.string.enter_subscriber_vid_no));
            vidEnabled = "Y";
        } else {
            vidLayout.setVisibility(View.GONE);
        }

        vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
        vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
        vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart.setOnFocusChangeListener(this);

        setupVidTextWatchers();
    }

    private void setupVidTextWatchers() {
        // One shared grey, stroked background is handed to the first three VID watchers and to the
        // backspace listeners, so they can restyle boxes as focus moves between parts. The fourth
        // part gets no background because it is the last box.
        final GradientDrawable inputBoxBackgroundNotFocused = new GradientDrawable();
        inputBoxBackgroundNotFocused.setColor(getResources().getColor(R.color.aadhar_grey));
        inputBoxBackgroundNotFocused.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        vidFirstPart.addTextChangedListener(new VidFirstPartWatcher(this, inputBoxBackgroundNotFocused));
        vidSecondPart.addTextChangedListener(new VidSecondPartWatcher(this, inputBoxBackgroundNotFocused));
        vidThirdPart.addTextChangedListener(new VidThirdPartWatcher(this, inputBoxBackgroundNotFocused));
        vidFourthPart.addTextChangedListener(new VidFourthPartWatcher(this));
        vidFourthPart.setOnKeyListener(new VidFourthPartKeyListener(this, inputBoxBackgroundNotFocused));
        vidThirdPart.setOnKeyListener(new VidThirdPartKeyListener(this, inputBoxBackgroundNotFocused));
        vidSecondPart.setOnKeyListener(new VidSecondPartKeyListener(this, inputBoxBackgroundNotFocused));
    }

    /**
     * Keeps the two identity inputs mutually exclusive. Any text in an Aadhaar part disables all
     * four VID parts, and any text in a VID part disables all three Aadhaar parts. With both
     * empty, everything is enabled again. The watchers are expected to call this after each edit.
     */
    final void updateFieldEnabledState() {
        if (aadhaarFirstPart.getText().length() > 0 || aadhaarSecondPart.getText().length() > 0 || aadhaarThirdPart.getText().length() > 0) {
            vidFirstPart.setEnabled(false);
            vidSecondPart.setEnabled(false);
            vidThirdPart.setEnabled(false);
            vidFourthPart.setEnabled(false);
        } else {
            vidFirstPart.setEnabled(true);
            vidSecondPart.setEnabled(true);
            vidThirdPart.setEnabled(true);
            vidFourthPart.setEnabled(true);
        }

        if (vidFirstPart.getText().length() > 0 || vidSecondPart.getText().length() > 0 || vidThirdPart.getText().length() > 0 || vidFourthPart.getText().length() > 0) {
            aadhaarFirstPart.setEnabled(false);
            aadhaarSecondPart.setEnabled(false);
            aadhaarThirdPart.setEnabled(false);
        } else {
            aadhaarFirstPart.setEnabled(true);
            aadhaarSecondPart.setEnabled(true);
            aadhaarThirdPart.setEnabled(true);
        }


    }

    private void setupAadhaarView() {
        initFacades();
        // The stored value is a count kept as a string. Integer.parseInt throws
        // NumberFormatException if it is not numeric. The details guide is shown while the key is
        // missing or the count is below 5. For example, a stored "3" shows the guide and logs 4.
        String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        int boardingCount = 0;
        if (planOnboardingComplete != null) {
            boardingCount = Integer.parseInt(planOnboardingComplete);
        }
        if (planOnboardingComplete == null || boardingCount < 5) {
            showSecondGuide();
            boardingCount++;
            AppLogger.debug("boardingCount :: " + boardingCount);
        }

        enterAadhaarLabel = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
        nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
        nextButton.setOnClickListener(this);
        fingerPrintStatus = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintIcon.setOnClickListener(this);
        irisIcon = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisIcon.setOnClickListener(this);
        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarSecondPart.setOnFocusChangeListener(this);
        aadhaarThirdPart.setOnFocusChangeListener(this);

        // The first Aadhaar box takes focus at start and the terms checkbox starts ticked, so a
        // user who enters a valid number can go straight to Next.
        aadhaarFirstPart.requestFocus();
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_permission_acceptance);
        termsCheckBox.setOnClickListener(this);
        termsCheckBox.setChecked(true);

        final GradientDrawable inputBoxBackgroundNotFocused = new GradientDrawable();
        inputBoxBackgroundNotFocused.setColor(getResources().getColor(R.color.aadhar_grey));
        inputBoxBackgroundNotFocused.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        aadhaarFirstPart.addTextChangedListener(new AadhaarFirstPartWatcher(this, inputBoxBackgroundNotFocused));
        aadhaarSecondPart.addTextChangedListener(new AadharPartWatcher(this, inputBoxBackgroundNotFocused));
        // The watchers and key listeners get this fragment so they can move focus between parts
        // and call updateFieldEnabledState. Backspace listeners are set on only the second and
        // third parts, because the first part has no earlier box to go back to.
        aadhaarThirdPart.addTextChangedListener(new AadharCompleteWatcher(this));
        aadhaarThirdPart.setOnKeyListener(new BackspaceOnSecondFieldListener(this, inputBoxBackgroundNotFocused));
        aadhaarSecondPart.setOnKeyListener(new BackspaceOnFirstFieldListener(this, inputBoxBackgroundNotFocused));


        // On a licensed device the iris icon replaces the fingerprint icon, and both the status
        // text and the consent text switch to iris wording. The tap handlers and resetScanState
        // later compare the status text against these same string resources.
        boolean isLicensedDevice = LicenseUtil.isLicensedDevice(getActivity());
        if (isLicensedDevice) {
            irisIcon.setVisibility(View.VISIBLE);
            fingerPrintIcon.setVisibility(View.GONE);
            fingerPrintStatus.setText(getResources().getString(R.string.scan_your_iris));
            ((TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt)).setText(getString(R.string.i_agree_to_provide_iris_auth));
        } else {
            irisIcon.setVisibility(View.GONE);
            fingerPrintIcon.setVisibility(View.VISIBLE);
        }

        applyTypeface();
    }

    private void applyTypeface() {
        // Loads the font from the asset path on every call; only the Aadhaar boxes and the Next
        // button get it.
        final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(tf);
        aadhaarSecondPart.setTypeface(tf);
        aadhaarThirdPart.setTypeface(tf);
        nextButton.setTypeface(tf);
    }

    private void showFirstGuide() {
        // Guide dialogs are shown only while the host activity is not finishing; showing a dialog
        // on a finishing activity can fail with a window error on Android.
        if (this != null && !getActivity().isFinishing()) {
            firstGuideDialog = new com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog(getActivity());
            firstGuideDialog.setCanceledOnTouchOutside(true);
            firstGuideDialog.show();
        }
    }

    private void showSecondGuide() {
        if (this != null && !getActivity().isFinishing()) {
            secondGuideDialog = new com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberDetailsDialog(getActivity());
            secondGuideDialog.setCanceledOnTouchOutside(true);
            secondGuideDialog.show();
        }
    }

    private void initFacades() {
        // Each facade is looked up only when it is still null, so repeated calls reuse the same
        // service instances.
        if (simexFacade == null) {
            simexFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");
        }

        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }
    }

    public boolean isScanning() {
        return scanInProgress;
    }

    private void initFingerScanner() {
        // Session data comes from the shared AppState.adsModel; when it is null the mobile and
        // IMSI fields stay null and parseKycResponse skips updating the session.
        simexActivation = AppState.adsModel;
        if (simexActivation != null) {
            AppLogger.info(logTag + " _simexActivationObj:" + simexActivation.getRequest());
            subscriberMobileNo = simexActivation.getCircleCode();
            imsiNo = simexActivation.getImsiNo();
            AppLogger.info(logTag + " _subMobileNO:" + subscriberMobileNo);
        }

        // fingerPrintDevice has not been assigned in this class, so the manager is built with
        // whatever that field holds at this point.
        fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintDevice);

        // The Handler is created on the thread running onCreateView, the main thread, so callbacks
        // posted by scanTask run on the UI thread. stopScanning depends on this same handler to
        // cancel them.
        uiHandler = new Handler();
        exceptionHandler = AnalyticsTracker.getInstance(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scanning restarts on every onStart unless a scan has already succeeded, judged by the
        // status text, or polling is already running. This way, returning to the screen after a
        // successful capture does not wipe the result.
        if (!fingerPrintStatus.getText().equals(getResources().getString(R.string.scanned_successfully)) && !scanInProgress) {
            startScanning();
        }
    }

    public void startScanning() {
        // Polling is only for fingerprint devices. On a licensed (iris) device this does nothing
        // and scanInProgress stays false. The first run of scanTask happens at once on the calling
        // thread, not through uiHandler.
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            scanInProgress = true;
            scanTask.run();
        }
    }

    public void stopScanning() {
        scanInProgress = false;
        // Removes any pending posts of scanTask from uiHandler, which ends the polling cycle
        // started by startScanning.
        uiHandler.removeCallbacks(scanTask);
    }

    Runnable scanTask = new UsbInitRunnable(this) ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_finger_print: {
                // finger print devices
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A tap starts a capture only when the status text shows one of the two ready
                // prompts. Other states, such as the plug-in prompt or the success text, make the
                // tap do nothing.
                if (fingerPrintStatus.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || fingerPrintStatus.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {
                    fingerPrintStatus.setText(getResources().getString(R.string.scan_your_finger));
                    try {
                        if (deviceRegistered) {
                            if (vendorName.equalsIgnoreCase("Startek")) {
                                startekScanner.onScanComplete();
                            } else if (vendorName.equalsIgnoreCase("SecuGen")) {
                                // ignore repeated taps within two seconds
                                if(SystemClock.elapsedRealtime()-lastScanTime>=2000){
                                    lastScanTime = SystemClock.elapsedRealtime();
                                    secugenScanner.trigger();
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
                            Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        exceptionHandler.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        com.dratevan.vodafone.ekyc.client.util.FileUtils.logError(getActivity(), e, "captureFingerPrint");
                    }
                }
            }
            break;
            case R.id.id_next_btn: {
                // nextInProgress stops a second tap while one is being handled. It is cleared here
                // only when validation fails or the device is not registered; after a
                // VerificationTask is started it stays set.
                if (!nextInProgress) {
                    nextInProgress = true;
                    nextButton.setEnabled(false);
                    // Aadhaar input wins when both could be present. A filled first Aadhaar part
                    // stores the Aadhaar and clears the saved VID. Otherwise a filled first VID
                    // part stores the VID and removes the saved Aadhaar, so later screens see only
                    // one identity.
                    if (aadhaarFirstPart.getText().toString().length() > 0) {
                        fullAadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
                        vidNumber = "";
                        aadhaarNumber = fullAadhaarNumber;
                        SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", aadhaarNumber);
                        SecurePreferenceHelper.saveSecureString(getActivity(), "simeSubscriberVid", "");
                    } else if (vidFirstPart.getText().toString().length() > 0) {
                        vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
                        aadhaarNumber = "";
                        SecurePreferenceHelper.saveSecureString(getActivity(), "simeSubscriberVid", vidNumber);
                        SecurePreferenceHelper.removeSecureValue(getActivity(), "subscriberAdharNo");
                    }
                    // Example: on the Aadhaar path aadhaarNumber equals fullAadhaarNumber, so
                    // failures keep counting. On the VID path aadhaarNumber is "" while
                    // fullAadhaarNumber still holds an earlier Aadhaar, so the counter drops to 0.
                    if (!aadhaarNumber.equalsIgnoreCase(fullAadhaarNumber)) {
                        failedAttempts = 0;
                    }
                    // Vendor and serial are re-read on every tap, so a scanner swapped since the
                    // last scan is picked up before verification starts.
                    vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
                    deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
                    if (validateInputs()) {
                        if (deviceRegistered) {
                            // The task runs only after the inputs pass and the device has been
                            // confirmed through handleScanResult.
                            new VerificationTask(this, getActivity(), true).execute();
                        } else {
                            nextInProgress = false;
                            Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        nextInProgress = false;
                    }
                    nextButton.setEnabled(true);
                }
            }
            break;
            case R.id.iv_scan_iris:
                // The iris icon is disabled while a tap is handled, which blocks overlapping
                // capture requests, and it is enabled again at the end in every case.
                irisIcon.setEnabled(false);
                // iris device
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                if (fingerPrintStatus.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) || fingerPrintStatus.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
                    fingerPrintStatus.setText(getResources().getString(R.string.scan_your_iris));
                    try {
                        FingerPrintController fingerPrintController = new FingerPrintController(getActivity());
                        // The vendor must report "success" from initVendor before capture is
                        // called; any other status leaves the screen as it is, apart from the
                        // status text set above.
                        String status = fingerPrintController.initVendor(false);
                        if (status.equals("success")) {
                            irisScanner.capture();
                        }
                    } catch (Exception e) {
                        exceptionHandler.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        com.dratevan.vodafone.ekyc.client.util.FileUtils.logError(getActivity(), e, "captureFingerPrint");
                        irisIcon.setEnabled(true);
                    }
                }
                irisIcon.setEnabled(true);
                break;

        }
    }

    final void showSessionDialog(String message) {
        try {
            // Shows a one-button OK dialog; DeviceDialogCallback decides what the OK tap does. The
            // dialog is kept in messageDialog so the fragment holds a reference to the last one
            // shown.
            DialogButton[] buttons = {DialogButton.OK};
            DeviceDialogCallback messageCallback = new DeviceDialogCallback(this);
            messageDialog = new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(getActivity(), "", message, messageCallback, buttons);
            messageDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            exceptionHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    boolean nextInProgress;

    final void showMessageWithAction(final String message, boolean onOk) {
        try {
            DialogButton[] buttons = {DialogButton.OK};
            // Same single-OK dialog, but the callback gets the onOk flag and the message, so the
            // action taken on OK can depend on which message was shown. Validation errors always
            // pass false.
            AuthResultCallback.SubscriberAuthResult messageActionCallback = new AuthResultCallback.SubscriberAuthResult(this, onOk, message);
            com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog newDialog = new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(getActivity(), "", message, messageActionCallback, buttons);
            newDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            exceptionHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    private boolean validateInputs() {
        boolean isValid = false;

        // aadhaarNumber is rebuilt from the three boxes here, which overwrites the value onClick
        // set, so the retailer check below always sees what is typed now.
        aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
        // VID is checked first. A trimmed length of exactly 16 goes to the checksum check. Any
        // other non-zero length, such as 15 digits, fails at once with the VID message. An empty
        // VID falls through to the Aadhaar checks.
        if (vidNumber.trim().length() != 16) {
            if (vidNumber.trim().length() > 0) {
                isValid = false;
                showMessageWithAction("Please enter a valid 16-digit VID number", false);
                return isValid;
            }
            if (aadhaarNumber != null || !aadhaarNumber.equals("")) {
                // Aadhaar passes in two stages, format first and then checksum, and each stage has
                // its own message. A 12-digit entry with a wrong check digit passes format but
                // fails the checksum.
                isValid = com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidAadhaarFormat(aadhaarNumber);
                if (!isValid) {
                    showMessageWithAction("Please enter a valid 12-digit Aadhaar number", false);
                    return isValid;
                } else {
                    isValid = com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidChecksum(aadhaarNumber);
                    if (!isValid) {
                        showMessageWithAction("Please enter a valid Aadhaar number", false);
                    }
                }
            }
        } else {
            isValid = com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidChecksum(vidNumber);
            if (!isValid) {
                showMessageWithAction("Please enter a valid VID number", false);
            }
        }
        // A failure adds to the failure count and plays the failure sound. A valid identity that
        // matches the retailer or a listed agent is refused and the Aadhaar boxes are cleared. A
        // valid identity still needs the terms box ticked.
        if (!isValid) {
            onValidationFailed();
            SoundPlayer.playSound(getActivity(), "FAILURE");
        } else if (isRetailerOrAgent(aadhaarNumber)) {
            // The Next button is hidden so the same identity cannot be submitted again;
            // showScanSuccess shows it again after a new scan.
            nextButton.setVisibility(View.GONE);
            SoundPlayer.playSound(getActivity(), "FAILURE");
            showMessageWithAction(getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false);
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            isValid = false;
            return isValid;
        } else {
            if (!termsCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.Please_check_the_underlined_statement), Toast.LENGTH_LONG).show();
                isValid = false;
            }
        }

        return isValid;
    }

    final void onValidationFailed() {

        // Example: three failures leave the count at 3 with the text still in place; the fourth
        // makes it 4, which clears all three boxes, returns focus to the first one and shows the
        // error guide. The count is not reset here, so each later failure also clears the boxes.
        failedAttempts++;
        AppLogger.debug(logTag, "count inside : " + failedAttempts);
        if (failedAttempts > 3) {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            aadhaarFirstPart.requestFocus();
            showFirstGuide();
        }
        // Scanning is restarted after a failure if it was stopped, and Next is hidden, so the user
        // must scan again before trying again.
        if (!scanInProgress) {
            startScanning();
        }
        nextButton.setVisibility(View.GONE);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Polling runs only while the fragment is started, which keeps scanTask from posting while
        // the screen is not visible.
        if (scanInProgress) {
            stopScanning();
        }
    }

    private EkycApi agentManager;

    /**
     * Returns true when the given number equals the retailer Aadhaar in secure preferences, or
     * equals the non-null Aadhaar of any agent from listMnpDetails; the agent loop returns at the
     * first match. A null agent list leaves only the retailer comparison.
     */
    private boolean isRetailerOrAgent(String subscriberAadharNumber) {
        String retailerAdhar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
        if (agentManager == null) {
            agentManager = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        }
        agentList = new ArrayList<>();
        agentList = agentManager.listMnpDetails();
        boolean status = false;
        if (retailerAdhar.equals(subscriberAadharNumber)) {
            status = true;
        } else if (agentList != null) {
            for (int position = 0; position < agentList.size(); position++) {
                if (agentList.get(position).getAgentAadharNo() != null && agentList.get(position).getAgentAadharNo().equals(subscriberAadharNumber)) {
                    return true;
                }
            }
        }
        return status;
    }

    final boolean parseKycResponse(String result) {
        try {

            // A new profile is put into AppState.walletModel before any parsing starts, so if
            // parsing fails the global still points to this new, partly filled profile.
            CustomerProfile walletCustProfile = new CustomerProfileImpl();

            AppState.walletModel = walletCustProfile;

            // The reply must be a JSON array whose first element holds "poi" (identity) and "poa"
            // (address) objects and an "ackId". getString throws JSONException for a missing key,
            // which makes the whole parse take the error path below.
            JSONArray resultArray = new JSONArray(result);
            JSONObject resultObject = resultArray.getJSONObject(0);
            JSONObject poiObject = resultObject.getJSONObject("poi");
            JSONObject poaObject = resultObject.getJSONObject("poa");
            String ack_id = resultObject.getString("ackId");
            String house = poaObject.getString("house");
            String street = poaObject.getString("street");
            String landmark = poaObject.getString("landmark");
            String locality = poaObject.getString("locality");
            String vtc = poaObject.getString("vtc");
            String district = poaObject.getString("district");
            String subDistrict = poaObject.getString("subDistrict");
            String newName = poiObject.getString("name");
            String poaState = poaObject.getString("state");
            String pinCode = poaObject.getString("pinCode");
            String gender = poiObject.getString("gender");
            String usrphoto = poiObject.getString("userPhotograph");
            String dob = poiObject.getString("dob");
            String careOf = poaObject.getString("careOf");

            // join the meaningful address parts with commas
            String address = "";
            // Each address part is added only when it is not empty, ".", or ","; from the second
            // part on it is preceded by ", ". Example: house "12", street ".", landmark "",
            // locality "MG Road" and vtc "Pune" give "12, MG Road, Pune". State and pin code are
            // never part of this string.
            if ((house != null) && (!house.equalsIgnoreCase("")) && (!house.equalsIgnoreCase(".")) && (!house.equalsIgnoreCase(","))) {
                address += house;
            }
            if ((street != null) && (!street.equalsIgnoreCase("")) && (!street.equalsIgnoreCase(".")) && (!street.equalsIgnoreCase(","))) {
                if (address.equalsIgnoreCase("")) {
                    address += street;
                } else {
                    address += ", " + street;
                }
            }
            if ((landmark != null) && (!landmark.equalsIgnoreCase("")) && (!landmark.equalsIgnoreCase(".")) && (!landmark.equalsIgnoreCase(","))) {
                if (address.equalsIgnoreCase("")) {
                    address += landmark;
                } else {
                    address += ", " + landmark;
                }
            }
            if ((locality != null) && (!locality.equalsIgnoreCase("")) && (!locality.equalsIgnoreCase(".")) && (!locality.equalsIgnoreCase(","))) {
                if (address.equalsIgnoreCase("")) {
                    address += locality;
                } else {
                    address += ", " + locality;
                }
            }
            if ((vtc != null) && (!vtc.equalsIgnoreCase("")) && (!vtc.equalsIgnoreCase(".")) && (!vtc.equalsIgnoreCase(","))) {
                if (address.equalsIgnoreCase("")) {
                    address += vtc;
                } else {
                    address += ", " + vtc;
                }
            }
            if ((subDistrict != null) && (!subDistrict.equalsIgnoreCase("")) && (!subDistrict.equalsIgnoreCase(".")) && (!subDistrict.equalsIgnoreCase(","))) {
                if (address.equalsIgnoreCase("")) {
                    address += subDistrict;
                } else {
                    address += ", " + subDistrict;
                }
            }
            if ((district != null) && (!district.equalsIgnoreCase("")) && (!district.equalsIgnoreCase(".")) && (!district.equalsIgnoreCase(","))) {
                if (address.equalsIgnoreCase("")) {
                    address += district;
                } else {
                    address += ", " + district;
                }
            }

            // When no Aadhaar number is held, the VID is stored in the profile's Aadhaar slot, so
            // later steps read one identity field either way.
            if (aadhaarNumber != null && aadhaarNumber.length() > 0) {
                walletCustProfile.setAadhaarNumber(aadhaarNumber);
            } else { // VID
                walletCustProfile.setAadhaarNumber(vidNumber);
            }

            if (newName != null) {
                walletCustProfile.setName(newName);
            }
            // The joined address is also copied into AppState.fullAddress for use outside this
            // profile.
            if (address != null) {
                walletCustProfile.setAddress(address);
                AppState.fullAddress = address;
            }
            if (district != null) {
                walletCustProfile.setDistrict(district);
            }
            if (poaState != null) {
                walletCustProfile.setState(poaState);
            }
            if (pinCode != null) {
                walletCustProfile.setPinCode(pinCode);
            }
            if (gender != null) {
                walletCustProfile.setGender(gender);
            }
            if (usrphoto != null) {
                walletCustProfile.setUserPhotograph(usrphoto);
            }
            if (dob != null) {
                walletCustProfile.setDob(dob);
            }

            if (street != null) {
                walletCustProfile.setStreet(street);
            }
            if (house != null) {
                walletCustProfile.setHouse(house);
            }

            if (locality != null) {
                // The locality field stores locality and vtc combined, for example "MG Road
                // City/District: Pune", while vtc alone goes into the city field below.
                walletCustProfile.setLocality(locality + " City/District: " + vtc);
            }

            if (landmark != null) {
                walletCustProfile.setLandmark(landmark);
            }

            if (careOf != null) {
                walletCustProfile.setCareOf(careOf);
            }

            if (subDistrict != null) {
                walletCustProfile.setSubDistrict(subDistrict);
            }
            if (vtc != null) {
                walletCustProfile.setCity(vtc);
            }
            if (ack_id != null) {
                walletCustProfile.setAckId(ack_id);
            }
            if (placeholder != null) {
                walletCustProfile.setPlaceholder(placeholder);
            }

            // Removes the photograph key from the local poa object after parsing. The photo value
            // was already read from poi, so the profile keeps it.
            poaObject.remove("userPhotograph");
            AppLogger.info(logTag + "Subscriber Details POA parsed");
            // The shared session object is updated with the photo, the Aadhaar number and the name
            // through its setName, setEmail and setCity setters. This runs only when a session
            // object was loaded in initFingerScanner.
            if (simexActivation != null) {
                simexActivation.setName(usrphoto);
                simexActivation.setEmail(aadhaarNumber);
                simexActivation.setCity(newName);
            }
            return true;
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            exceptionHandler.logException(e);
            AppLogger.errorWithThrowable(e);
            showMessageWithAction(getResources().getString(R.string.some_error_occured_try_again), false);
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each Aadhaar box is restyled from its own focus state, not from the hasFocus argument:
        // the focused box gets the stroked background and the others go flat grey. The VID boxes
        // also send events here, which restyle only the Aadhaar boxes.
        if (aadhaarFirstPart.hasFocus()) {
            final GradientDrawable inputBoxBackgroundFocused = new GradientDrawable();
            inputBoxBackgroundFocused.setColor(getResources().getColor(R.color.aadhar_grey));
            inputBoxBackgroundFocused.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            v.setBackgroundDrawable(inputBoxBackgroundFocused);
        } else {
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarSecondPart.hasFocus()) {
            final GradientDrawable inputBoxBackgroundFocused = new GradientDrawable();
            inputBoxBackgroundFocused.setColor(getResources().getColor(R.color.aadhar_grey));
            inputBoxBackgroundFocused.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarSecondPart.setBackgroundDrawable(inputBoxBackgroundFocused);
        } else {
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarThirdPart.hasFocus()) {
            final GradientDrawable inputBoxBackgroundFocused = new GradientDrawable();
            inputBoxBackgroundFocused.setColor(getResources().getColor(R.color.aadhar_grey));
            inputBoxBackgroundFocused.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarThirdPart.setBackgroundDrawable(inputBoxBackgroundFocused);
        } else {
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean actionConsumed = false;
        // On the keyboard's Done action, the third box goes back to flat grey and the Next button
        // gets the submit style. Returning false leaves the event unconsumed, so the default Done
        // handling (closing the keyboard) still happens.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final GradientDrawable inputBoxBackgroundDefault = new GradientDrawable();
            inputBoxBackgroundDefault.setColor(getResources().getColor(R.color.submit_btn_color));
            inputBoxBackgroundDefault.setStroke(2, getResources().getColor(R.color.button_stroke));
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            nextButton.setBackgroundDrawable(inputBoxBackgroundDefault);
        }
        return actionConsumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The paused flag tracks whether the fragment sits between onPause and onResume. A Morpho
        // capture in progress is cancelled so it does not keep running while the screen is in the
        // background.
        paused = true;
        if (vendorName != null && vendorName.equalsIgnoreCase(morphoDeviceName)) {
            if (fingerPrintScanner != null) {
                fingerPrintScanner.cancelMorphoAcquisition();
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Morpho device is released only when Morpho was the vendor read on the last Next tap.
        // vendorName is set only in onClick, so this cleanup is skipped when Next was never
        // tapped.
        if (vendorName != null && vendorName.equalsIgnoreCase(morphoDeviceName)) {
            if (fingerPrintScanner != null) {
                fingerPrintScanner.releaseMorpho();
            }
        }
    }

    public void handleScanResult(int requestCode, int resultCode, Intent data) {
        // Results are split by device type. Non-licensed (fingerprint) devices handle request
        // codes 600, 500, 501 and 101. Licensed (iris) devices handle 1000, 501 and 500. Any other
        // code is ignored.
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            if (requestCode == 600 && data != null) {
                AppLogger.verbose("data secugen" + data.getDataString());
                AppLogger.verbose("PidData secugen"
                        + data.getStringExtra("DEVICE_INFO"));
                // Request codes 600 and 500 both pass the returned intent to
                // RdServiceHelper.checkDeviceReady, which also updates the status text and icon.
                // The result sets deviceRegistered and its inverse flag. Code 600 needs a non-null
                // intent, while 500 lets checkDeviceReady deal with the intent inside a try block.
                deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStatus, fingerPrintIcon);
                if (deviceRegistered) {
                    deviceNotRegistered = false;
                } else {
                    deviceNotRegistered = true;
                }
            }
            if (requestCode == 500) {
                try {
                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStatus, fingerPrintIcon);
                    if (deviceRegistered) {
                        deviceNotRegistered = false;
                    } else {
                        deviceNotRegistered = true;
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            if (requestCode == 501) {
                if (data != null) {
                    try {
                        // A PID reply with no PID_DATA extra is ignored. A parsed reply replaces
                        // deviceInfo and fpInfo and shows success. Polling stops whenever a PID
                        // string was returned, even if parsing returned null.
                        String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            JSONObject scanDetails = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, vendorName, fpInfo, nextButton, fingerPrintStatus, fingerPrintIcon, fingerPrintScanner);
                            if (scanDetails != null) {
                                deviceInfo = scanDetails.getJSONObject("deviceInfo");
                                fpInfo = scanDetails.getJSONObject("fpInfo");
                                showScanSuccess();
                            }
                            if (scanInProgress) {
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
            if (requestCode == 101) {
                // The SecuGen lock flag is cleared as soon as a lock response arrives, whether or
                // not the XML that follows parses.
                AppState.isSecugenLocking = false;
                if (data != null) {
                    String dataString = data.getStringExtra("lock_resp");
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = dbf.newDocumentBuilder();
                        // The lock reply is XML whose first lock_resp element carries srno and
                        // error attributes. RdServiceHelper turns them into a message. A missing
                        // element or attribute throws, and the catch below only logs it.
                        Document doc = builder.parse(new InputSource(new StringReader(dataString)));
                        String srno = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
                        String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
                        String sucessInfo = RdServiceHelper.getPasswordSetMessage(context, srno, error);
                        // Only one lock dialog is shown at a time. When the message says the
                        // password was not set because the device is not AUA-managed, scanning
                        // restarts with no dialog. Any other message is shown, and
                        // ScanStartCallback acts when OK is tapped.
                        if ((lockResponseDialog == null || !lockResponseDialog.isShowing())) {
                            DialogButton[] buttons = {DialogButton.OK};
                            ScanStartCallback lockResponseCallback = new ScanStartCallback(this);
                            lockResponseDialog = new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(context, "", sucessInfo, lockResponseCallback, buttons);
                            if (sucessInfo.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
                                startScanning();
                            } else {
                                lockResponseDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        } else {
            if (requestCode == 1000) {
                LicenseUtil.activateLicenseIfNeeded(getActivity());
            }

            if (requestCode == 501 && data != null) {
                try {
                    String pidData = data.getStringExtra("PID_DATA");

                    // Iris PID replies are parsed the same way, with irisIcon passed in place of
                    // the fingerprint icon so the right icon is updated. Polling is not stopped
                    // here because it never runs on licensed devices.
                    JSONObject scanDetails = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, vendorName, fpInfo, nextButton, fingerPrintStatus, irisIcon, fingerPrintScanner);
                    if (scanDetails != null) {
                        deviceInfo = scanDetails.getJSONObject("deviceInfo");
                        fpInfo = scanDetails.getJSONObject("fpInfo");
                        showScanSuccess();
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.errorWithThrowable(e);
                    } catch (Exception e1) {
                        AppLogger.errorWithThrowable(e1);
                    }

                }
            }
            if (requestCode == 500 && data != null) {
                AppLogger.verbose("PidData creation device info"
                        + data.getStringExtra("RD_SERVICE_INFO"));
                // On licensed devices only deviceRegistered is updated; deviceNotRegistered keeps
                // its earlier value.
                deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStatus, fingerPrintIcon);
                AppLogger.verbose("isRegistered-->" + deviceRegistered);
            }
        }
    }

    /**
     * Marks the active icon, iris or fingerprint, with the success drawable and sets the matching
     * success text. That text is what onStart checks to avoid restarting scanning. Shows the Next
     * button.
     */
    private void showScanSuccess() {

        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisIcon.setBackgroundResource(R.drawable.sucessful);
            fingerPrintStatus.setText(getResources().getString(R.string.iris_scanned_successfully));
        } else {
            fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
            fingerPrintStatus.setText(getResources().getString(R.string.scanned_successfully));
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    final void resetScanState() {
        // Licensed devices always return to the iris prompt. On fingerprint devices, && binds
        // tighter than ||, so the prompt resets when the device is plugged in and the plug-in text
        // is showing, or whenever the success text is showing. Other states keep their text, but
        // Next is hidden in every case.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            fingerPrintStatus.setText(getResources().getString(R.string.touch_to_scan_iris));
            irisIcon.setBackgroundResource(R.drawable.iris_green);
        } else if (devicePlugged && fingerPrintStatus.getText().toString().equals(getResources().getString(R.string.plug_in_the_device)) || fingerPrintStatus.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
            fingerPrintStatus.setText(getResources().getString(R.string.touch_to_scan_finger));
            fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
        }
        nextButton.setVisibility(View.GONE);
    }
}
