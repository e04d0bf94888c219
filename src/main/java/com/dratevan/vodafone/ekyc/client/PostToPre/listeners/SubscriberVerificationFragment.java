/*
 * Runs the subscriber check step: the agent types a 12-digit Aadhaar number or, when the
 * activation facade has a "vidPost2pre" value, a 16-digit VID, captures a fingerprint or iris, and
 * taps Next to start verification. onCreateView looks up the split digit fields and chooses iris
 * capture on licensed devices or fingerprint capture otherwise. onStart starts device polling
 * through scanRunnable and the shared handler, and scanPending tracks whether it is running.
 * Capture and registration results arrive through handleActivityResult, which sets
 * deviceRegistered, stores deviceInfo and fpInfo and reveals Next. The Next handler validates
 * input, counts failures, rejects retailer or agent numbers and launches
 * SubscriberVerificationTask; populateSubscriberDetails maps a JSON reply into KycDetails and the
 * shared session, and openCifConfirmation moves to the next step.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Fragment;
import android.app.FragmentTransaction;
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

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberDetailsDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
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
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.model.api.KycDetails;

import com.dratevan.vodafone.ekyc.core.form.impl.KycDetailsImpl;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * The fragment is its own click, focus and editor-action listener, so one onClick switch on view
 * id serves both scan buttons and Next, and one onFocusChange restyles all seven digit fields
 * registered with it.
 */
public class SubscriberVerificationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private static final String TAG = SubscriberVerificationFragment.class.getSimpleName();
    /**
     * Fetched lazily by isRetailerAadhaar on first use and reused after that.
     */
    private EkycApi agentFacade;

    TimingHelper analytics;
    AnalyticsTracker errorLogger;
    /**
     * Replaced by a fresh listMnpDetails result on each isRetailerAadhaar call; it may be null,
     * and the loop there allows for that.
     */
    private List<MnpDetails> agentList;
    /**
     * One capture object per supported finger vendor, built together in initScanners on unlicensed
     * devices and left null on licensed ones; onClick drives only the one whose name matches
     * vendorName.
     */
    private ScanCallback startekScanner;
    /**
     * Hold the device and fingerprint sections of the last accepted capture and are passed back
     * into parsePidData on each 501 result; in the fingerprint branch they keep their old values
     * when the parsed result is null or empty.
     */
    JSONObject deviceInfo;
    JSONObject fpInfo;
    private ScanTrigger secuGenScanner;
    private MorphoCapture morphoScanner;
    private PrecisionScanner digitalPersonaScanner;
    private MantraCapture mantraScanner;
    /**
     * Re-read from secure storage on each Next tap and passed to SubscriberVerificationTask.
     */
    private String srNo;
    /**
     * Set only on licensed devices, where scanIris drives it.
     */
    private IrisDevice irisScanner;
    ImageView irisButton;
    private ScanSession tatvikScanner;
    private FingerCapture gemaltoScanner;
    protected boolean fcheck;
    private EditText vidFirstPartView;
    /**
     * Looked up in initVidFields; its hasValue("vidPost2pre") answer switches VID mode in
     * initVidFields, the Next handler and populateSubscriberDetails.
     */
    KycService activationFacade;
    private LinearLayout vidLayout;
    private LinearLayout subscriberVidLayout;
    EditText vidFirstPart;
    EditText vidSecondPart;
    EditText vidThirdPart;
    EditText vidFourthPart;

    /**
     * Resolved by initFacade; the null check there stops later calls from replacing it.
     */
    com.dratevan.vodafone.ekyc.core.model.api.KycService postToPreFacade = null;
    /**
     * Concatenated Aadhaar parts as of the last Next tap; the handler compares it with the current
     * fields to decide whether attemptCount restarts.
     */
    String aadhaarNumber = "";

    Handler handler;

    private Context context;
    private View rootView;
    private TextView enterAadhaarLabel;
    TextView fingerStatusText;
    Button nextButton;
    EditText aadhaarFirstPart;
    EditText aadhaarSecondPart;
    EditText aadhaarThirdPart;
    ImageView fingerScanButton;
    /**
     * Loaded from secure storage in the Next handler; the finger-scan dispatch and the
     * vendor-specific cleanup in onPause and onDestroy read it.
     */
    String vendorName;
    private String deviceSerial;
    /**
     * Shared state taken from AppState.settingsRepo; read for the SIM number and mobile number and
     * written by populateSubscriberDetails.
     */
    AadhaarSession session;
    private CheckBox termsCheckBox;
    private SubscriberVerifErrorDialog fingerGuideDialog;

    private SubscriberDetailsDialog irisGuideDialog;
    ScannerCallback fingerPrintCallback;
    /**
     * Built in initServices, passed to parsePidData, cancelled in onPause and released in
     * onDestroy when the stored vendor matches.
     */
    FingerprintScannerManager morphoDevice;

    private CustomAlertDialog messageDialog;
    FingerprintDeviceDialog alertDialog;
    String sessionId;
    private final String morphoVendor = "Morpho";
    private final String threeMVendor = "3M";
    private final String digitalPersonaVendor = "Digital Persona";
    /**
     * True while device polling runs: startScan sets it and stopScan clears it, and onStart,
     * onStop, handleFailedAttempt and handleActivityResult check it so polling is not started
     * twice or left running after a capture.
     */
    boolean scanPending = false;
    /**
     * Back-stack name used by openCifConfirmation when it replaces this screen.
     */
    private String fragmentTag = "POSTTOPRE";
    /**
     * Failed validations for the current number; onClick resets it to 0 when the entered Aadhaar
     * or VID differs from the last tap, and once it passes 3 handleFailedAttempt clears the fields
     * and shows the guide.
     */
    int attemptCount = 0;

    /**
     * Set from RdServiceHelper.checkDeviceReady in handleActivityResult; while false, finger taps
     * only show a toast and Next does not start verification.
     */
    private boolean deviceRegistered = false;
    boolean paused = false;

    /**
     * Built with this fragment; startScan runs it once on the calling thread and stopScan removes
     * any pending posts of it from handler.
     */
    Runnable scanRunnable = new UsbDeviceCheckRunnable(this);


    /**
     * Starts at 0, so the first time-checked tap in onClick is accepted.
     */
    private long lastScanTime = 0l;
    /**
     * Blocks re-entry into the Next handler; the handler clears it on invalid input or an
     * unregistered device but leaves it set when SubscriberVerificationTask is started.
     */
    boolean submitInProgress = false;
    /**
     * Concatenated VID parts; cleared to empty in VID mode whenever an Aadhaar number is also
     * present.
     */
    String vidNumber = "";
    /**
     * Set to "Y" only in initVidFields when VID entry is enabled; otherwise stays empty.
     */
    String vidFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Crash reporting is registered before inflation so that errors in the init calls below
        // can be reported.
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_post_to_pre_subscriber_verification, container, false);
        context = getActivity();

        // context must be set before these calls because initVidFields and initServices hand it to
        // ServiceLocator and the tracker singletons; initScanners must follow initViews because it
        // changes the visibility and text of views that initViews looks up.
        initViews();
        initServices();
        initScanners();

        return rootView;
    }

    /**
     * Licensed devices get iris capture only: the iris button replaces the finger button and the
     * prompt and terms text switch to iris wording. Other devices get every finger capture object
     * at once, since the vendor is only known later from secure storage.
     */
    private void initScanners() {
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisScanner = new SamsungIrisDevice(getActivity());
            irisButton.setVisibility(View.VISIBLE);
            fingerScanButton.setVisibility(View.GONE);
            fingerStatusText.setText(getResources().getString(R.string.scan_your_iris));
            TextView tNc = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
            tNc.setText(getString(R.string.i_agree_to_provide_iris_auth));
        } else {
            startekScanner = new RegisterSdkFingerCapture(context, getActivity());
            secuGenScanner = new SecugenFingerCapture(context, getActivity());
            morphoScanner = new MorphoScanner(getActivity());
            digitalPersonaScanner = new PrecisionScanner(getActivity());
            mantraScanner = new MantraScanner(getActivity());
            tatvikScanner = new TatvikFingerCapture(getActivity());
            gemaltoScanner = new GemaltoScanner(getActivity());
        }
    }


    /**
     * The VID row is shown, and vidFlag set, only when the activation facade reports a
     * "vidPost2pre" value; the four fields are looked up and wired either way, so
     * updateFieldsEnabled and onFocusChange can use them even while the row is hidden.
     */
    private void initVidFields() {
        activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");

        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);

        subscriberVidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vid_subscriber);


        if (activationFacade.hasValue("vidPost2pre") == true) {
            subscriberVidLayout.setVisibility(View.VISIBLE);
            vidFlag = "Y";
        } else {

            subscriberVidLayout.setVisibility(View.GONE);
        }


        vidFirstPartView = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);

        vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);

        vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
        vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart.setOnFocusChangeListener(this);

        // One shared drawable is passed to every watcher and key listener of this row.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        // The watchers on parts one to three get the drawable and the fourth does not; key
        // listeners go on parts two to four only, so keys on the first part get no extra handling.
        vidFirstPart.addTextChangedListener(new AadhaarDigitWatcherOne(this, gd));
        vidSecondPart.addTextChangedListener(new AadhaarDigitWatcherTwo(this, gd));
        vidThirdPart.addTextChangedListener(new AadhaarDigitWatcherThree(this, gd));
        vidFourthPart.addTextChangedListener(new AadhaarDigitWatcherFour(this));

        vidFourthPart.setOnKeyListener(new AadhaarBackspaceListenerFour(this, gd));
        vidThirdPart.setOnKeyListener(new AadhaarBackspaceListenerThree(this, gd));
        vidSecondPart.setOnKeyListener(new AadhaarBackspaceListenerTwo(this, gd));
        applyVidFont();
    }


    /**
     * Keeps the two entry modes exclusive. Example: typing "1" into the second Aadhaar part
     * disables all four VID parts, and emptying every Aadhaar part enables them again; text in any
     * VID part likewise disables the three Aadhaar parts. Both checks run on each call, so if both
     * groups hold text, both are disabled.
     */
    final void updateFieldsEnabled() {
        if (aadhaarFirstPart.getText().length() > 0 || aadhaarSecondPart.getText().length() > 0 ||
                aadhaarThirdPart.getText().length() > 0) {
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

        if (vidFirstPart.getText().length() > 0 || vidSecondPart.getText().length() > 0 ||
                vidThirdPart.getText().length() > 0 || vidFourthPart.getText().length() > 0) {
            aadhaarFirstPart.setEnabled(false);
            aadhaarSecondPart.setEnabled(false);
            aadhaarThirdPart.setEnabled(false);
        } else {
            aadhaarFirstPart.setEnabled(true);
            aadhaarSecondPart.setEnabled(true);
            aadhaarThirdPart.setEnabled(true);
        }
    }


    private void initViews() {
        // These run before the Aadhaar fields are looked up, so activationFacade and the VID
        // fields already exist when the Aadhaar listeners are attached.
        initFacade();
        initVidFields();
        int count = 0;
        // The onboarding guide shows while the stored "planOnboardingComplete" value is missing or
        // below 5. Example: stored "3" shows it and logs boardingCount4; stored "5" skips it. A
        // stored value that is not a number makes parseInt throw NumberFormatException.
        String countString = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        if (countString != null) {
            count = Integer.parseInt(countString);
        }
        if (countString == null || count < 5) {
            showIrisGuide();
            count += 1;
            AppLogger.info("boardingCount" + count);
        }


        // aadhaar number displayed at the beginning
        enterAadhaarLabel = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

        nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
        nextButton.setOnClickListener(this);

        fingerStatusText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        fingerScanButton = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerScanButton.setOnClickListener(this);

        irisButton = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisButton.setOnClickListener(this);

        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarSecondPart.setOnFocusChangeListener(this);
        aadhaarThirdPart.setOnFocusChangeListener(this);

        // Aadhaar entry gets the first focus, ahead of the VID row.
        aadhaarFirstPart.requestFocus();

        termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_permission_acceptance);
        termsCheckBox.setOnClickListener(this);
        // The box starts checked; validateInput refuses submission with a toast if the agent
        // unchecks it.
        termsCheckBox.setChecked(true);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        // Each Aadhaar part has its own watcher; key listeners sit on the second and third parts
        // only.
        aadhaarFirstPart.addTextChangedListener(new PinDigitWatcherOne(this, gd));
        aadhaarSecondPart.addTextChangedListener(new OtpFieldWatcher(this, gd));
        aadhaarThirdPart.addTextChangedListener(new FieldCompleteWatcher(this));

        aadhaarThirdPart.setOnKeyListener(new FirstFieldKeyListener(this, gd));

        aadhaarSecondPart.setOnKeyListener(new SecondFieldKeyListener(this, gd));

        applyAadhaarFont();
    }


    /**
     * Loads the font asset on every call; createFromAsset throws if the asset is missing, which
     * would fail setup.
     */
    private void applyAadhaarFont() {

        //  to make use of custom font

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(myTypeface);
        aadhaarSecondPart.setTypeface(myTypeface);
        aadhaarThirdPart.setTypeface(myTypeface);
        nextButton.setTypeface(myTypeface);
    }

    private void applyVidFont() {

        //  to make use of custom font
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        vidFirstPart.setTypeface(myTypeface);
        vidSecondPart.setTypeface(myTypeface);
        vidThirdPart.setTypeface(myTypeface);
        vidFourthPart.setTypeface(myTypeface);
    }


    /**
     * Opens the help dialog only while the host activity is not finishing; touching outside closes
     * it. handleFailedAttempt calls it from the fourth failure on.
     */
    private void showFingerGuide() {
        if (this != null && !getActivity().isFinishing()) {
            fingerGuideDialog = new SubscriberVerifErrorDialog(getActivity());
            fingerGuideDialog.setCanceledOnTouchOutside(true);
            fingerGuideDialog.show();
        }
    }


    /**
     * Same pattern for the guide that initViews shows on early launches.
     */
    private void showIrisGuide() {
        if (this != null && !getActivity().isFinishing()) {
            irisGuideDialog = new SubscriberDetailsDialog(getActivity());
            irisGuideDialog.setCanceledOnTouchOutside(true);
            irisGuideDialog.show();
        }
    }

    private void initFacade() {
        if (postToPreFacade == null) {
            postToPreFacade = (com.dratevan.vodafone.ekyc.core.model.api.KycService) ServiceLocator.getInstance(getActivity()).getService("SER_POST_TO_PRE_ACTIVATION_FACDE");
        }

    }

    /**
     * Without shared state sessionId stays null. The handler is created here, so stopScan must not
     * run before this method.
     */
    private void initServices() {
        session = AppState.settingsRepo;
        if (session != null) {
            sessionId = session.getVerification().getSimNumber();
        }
        morphoDevice = new FingerprintScannerManager(getActivity(), fingerPrintCallback);
        handler = new Handler();
        errorLogger = AnalyticsTracker.getInstance(context);
        analytics = TimingHelper.getInstance(context);
    }


    /**
     * Starts polling each time the fragment becomes visible, unless the status already shows the
     * fingerprint success text or polling is running; on licensed devices startScan does nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!fingerStatusText.getText().equals(getResources().getString(R.string.scanned_successfully)) &&
                !scanPending) {
            startScan();
        }
    }

    /**
     * Only unlicensed, fingerprint devices poll. The flag is set before the runnable's first run,
     * which happens synchronously here.
     */
    public void startScan() {

        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            scanPending = true;
            scanRunnable.run();
        }
    }

    /**
     * Removing callbacks stops any delayed re-run of scanRunnable already queued on handler.
     */
    public void stopScan() {
        scanPending = false;
        handler.removeCallbacks(scanRunnable);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The finger tap hides the keyboard first, then acts only while the status shows the
            // touch-to-scan or scan-your-finger prompt, so taps after a success are ignored.
            case R.id.iv_scan_finger_print:
                View focusedView = getActivity().getCurrentFocus();
                if (null != focusedView) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                if (fingerStatusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) ||
                        fingerStatusText.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {

                    fingerStatusText.setText(getResources().getString(R.string.scan_your_finger));
                    // Timing starts before the registration check, so a tap rejected for an
                    // unregistered device still records a start mark.
                    analytics.markStart("SubscriberScanningTimeConsumed");
                    try {
                        if (!deviceRegistered) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Dispatches to the capture object matching the stored vendor name,
                        // compared ignoring case; an unknown name does nothing. Any exception from
                        // a device call is logged to analytics, the app log and a file and is not
                        // shown to the user.
                        if (vendorName.equalsIgnoreCase("Startek")) {
                            startekScanner.onScanComplete();
                        } else if (vendorName.equalsIgnoreCase("SecuGen")) {
                            // ignore taps that come within two seconds of the previous capture
                            if ((SystemClock.elapsedRealtime() - lastScanTime) >= 2000) {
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
                    } catch (Exception e) {
                        errorLogger.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");
                    }
                }
                break;

            // The button is disabled for the length of this handler and re-enabled at its end;
            // submitInProgress keeps further taps out until it is cleared.
            case R.id.id_next_btn:
                if (submitInProgress == false) {
                    submitInProgress = true;

                    nextButton.setEnabled(false);
                    String tempAadhaar = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();

                    String tempVid = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();

                    // A changed Aadhaar or VID starts a fresh count. Example: two failures on one
                    // number, then a different number typed, gives attemptCount 0 before
                    // validation.
                    if (!aadhaarNumber.equalsIgnoreCase(tempAadhaar) || !vidNumber.equals(tempVid)) {
                        attemptCount = 0;
                    }


                    aadhaarNumber = tempAadhaar;
                    vidNumber = tempVid;
                    // Vendor, device serial and srNo are re-read on every tap, so values saved
                    // elsewhere apply to the next submission.
                    vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
                    deviceSerial = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
                    srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                    // In VID mode a present Aadhaar number wins: the VID is cleared and saved
                    // empty. With no Aadhaar, the saved Aadhaar is emptied and the VID saved.
                    // Outside VID mode only the Aadhaar is saved. validateInput then rebuilds both
                    // values from the fields.
                    if (activationFacade.hasValue("vidPost2pre") == true) {
                        if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {

                            SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", aadhaarNumber);


                            vidNumber = "";
                            SecurePreferenceHelper.saveSecureString(getActivity(), "SubscriberVID", vidNumber);
                        } else {
                            aadhaarNumber = "";

                            SecurePreferenceHelper.saveSecureString(getActivity(), "SubscriberVID", vidNumber);
                            SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", "");
                        }
                    } else {
                        SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", aadhaarNumber);
                    }
                    // Verification starts only for valid input on a registered device, and the
                    // task receives the mobile number from the shared session.
                    if (validateInput()) {
                        if (deviceRegistered) {
                            new SubscriberVerificationTask(this, getActivity(),
                                    true, vendorName, srNo,
                                    session.getMobileNumber()).execute();
                        } else {
                            submitInProgress = false;
                        }
                    } else {

                        submitInProgress = false;
                    }

                    nextButton.setEnabled(true);
                }
                break;

            case R.id.iv_scan_iris:
                scanIris(view);
                break;
            default:
                break;
        }
    }

    /**
     * The tapped button is disabled for the length of this call and re-enabled at the end, also
     * after an exception because the catch does not rethrow. Capture starts only while the status
     * shows an iris prompt and initVendor(false) returns "success"; any other result does nothing.
     */
    private void scanIris(View view) {
        view.setEnabled(false);
        View focusedView = getActivity().getCurrentFocus();
        if (null != focusedView) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        if (fingerStatusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) ||
                fingerStatusText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
            fingerStatusText.setText(getResources().getString(R.string.scan_your_iris));
            try {
                String result = new FingerPrintController(getActivity()).initVendor(false);
                if (result.equals("success")) {
                    irisScanner.capture();
                }
            } catch (Exception e) {
                errorLogger.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(getActivity(), e, "captureFingerPrint");
            }
        }
        view.setEnabled(true);
    }

     /**
      * Shows a one-button dialog with an empty title and keeps it in messageDialog; a failure
      * while building or showing it is only logged.
      */
     void showError(String desc) {
        try {
            DialogButton[] setButtonVisibility = {DialogButton.OK};
            ProgressDialogCallback3 callBackMethods = new ProgressDialogCallback3(this);
            messageDialog = new CustomAlertDialog(getActivity(), "", desc, callBackMethods, setButtonVisibility);
            messageDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

     /**
      * Like showError, but the dialog is not kept and its callback carries isVerified, desc and
      * status for use after OK; validateInput passes isVerified false and an empty status.
      */
     void showMessage(String desc, boolean isVerified, String status) {
        try {
            DialogButton[] setButtonVisibility = {DialogButton.OK};
            VerificationCallback callBackMethods = new VerificationCallback(this, isVerified, desc, status);
            new CustomAlertDialog(getActivity(), "", desc, callBackMethods, setButtonVisibility).show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Reads state, city and pin code from the session's stored subscriber details, which
     * populateSubscriberDetails sets, and starts the lookup only when all three are non-null;
     * otherwise nothing happens.
     */
    final void fetchDetails() {
        String verificationType = session.getVerification().getSubDetails().getState();
        String permissionType = session.getVerification().getSubDetails().getCity();

        String agentCode = session.getVerification().getSubDetails().getPinCode();

        if (verificationType != null && permissionType != null && agentCode != null) {
            new StateLookupTask(this, getActivity(), verificationType, permissionType, agentCode).execute();
        }
    }

    /**
     * Marks step 4, swaps the confirmation fragment into the main container and records the
     * transaction under fragmentTag, so Back returns here. The cast requires the host to be
     * MainPostToPreActivity.
     */
    final void openCifConfirmation() {
        ((MainPostToPreActivity) getActivity()).showStepIndicator(4);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout_main_container, new PostToPreCifConfirmationFragment()).addToBackStack((fragmentTag));
        ft.commit();
        getActivity().setTitle(getResources().getString(R.string.activation_cif_confirmation));
    }


    /**
     * A VID of exactly 16 characters after trimming takes the VID checksum path; any other
     * non-empty VID fails at once. With the VID empty, the Aadhaar must pass the format check and
     * then the checksum. Example: VID "1234" shows the 16-digit message and returns false without
     * counting an attempt; an empty VID with an 11-digit Aadhaar counts an attempt and returns
     * early; a well-formed Aadhaar with a bad checksum falls through to the shared failure step.
     */
    private boolean validateInput() {

        boolean isValid = true;

        aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();

        vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();


        if (vidNumber.trim().length() != 16) {
            if (vidNumber.trim().length() > 0) {

                isValid = false;

                showMessage("Please enter a valid 16-digit VID number", false, "");


                return isValid;
            }

            // Format failures count an attempt here and return before the failure sound below.
            if (aadhaarNumber == null && aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
                isValid = false;
                handleFailedAttempt();
                showMessage("Please enter a valid 12-digit Aadhaar number", false, "");
                return isValid;
            }
            if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                showMessage("Please enter a valid Aadhaar number", false, "");
                isValid = false;
            }
        } else {
            if (!AadhaarValidator.isValidChecksum(vidNumber)) {

                isValid = false;

                showMessage("Please enter a valid VID number", false, "");
            }
        }

        // Checksum failures arrive here: one attempt is counted and the failure sound plays.
        // Passing numbers are then checked against the retailer and agents, and last against the
        // terms box.
        if (isValid == false) {
            handleFailedAttempt();
            SoundPlayer.playSound(getActivity(), "FAILURE");
        } else if (isRetailerAadhaar(aadhaarNumber)) {
            SoundPlayer.playSound(getActivity(), "FAILURE");
            // hide the next button
            nextButton.setVisibility(View.GONE);
            showMessage(getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false, "");
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            return false;
        } else {
            if (!termsCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.Please_check_the_underlined_statement), Toast.LENGTH_SHORT).show();
                return false;
            } else
                return isValid;
        }
        return isValid;


    }

    /**
     * Each call counts one failure. From the fourth call (attemptCount 4) the Aadhaar parts are
     * cleared, focus returns to the first part and the finger guide opens, and this repeats on
     * each later failure until the count is reset. Polling restarts if idle, and Next stays hidden
     * until showScanSuccess shows it again.
     */
    final void handleFailedAttempt() {

        attemptCount++;
        AppLogger.debug(TAG, "count inside : " + attemptCount);
        if (attemptCount > 3) {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            aadhaarFirstPart.requestFocus();
            showFingerGuide();
        }
        if (!scanPending) {
            startScan();
        }
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Stops polling when the fragment leaves the screen; onStart starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (scanPending) {
            stopScan();
        }
    }

    /**
     * Checks the retailer number saved under "retailerAadharNo" first, then every agent from
     * listMnpDetails, skipping agents without a number; the first match returns true. The agent
     * list is fetched again on each call.
     */
    private boolean isRetailerAadhaar(String logedInAadhaarNumber) {
        boolean isAgentAadhaar = false;
        String retailerAadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
        if (agentFacade == null) agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        agentList = new ArrayList<MnpDetails>();
        agentList = agentFacade.listMnpDetails();

        if (retailerAadhaarNumber.equals(logedInAadhaarNumber)) {
            return true;
        } else if (agentList != null) {
            for (int i = 0; i < agentList.size(); i++) {

                if (agentList.get(i).getAgentAadharNo() != null && agentList.get(i).getAgentAadharNo().equals(logedInAadhaarNumber)) {
                    isAgentAadhaar = true;
                    break;
                }

            }
        }
        return isAgentAadhaar;
    }


    /**
     * Reads the first element of the result array. Missing, empty or literal "null" (any case)
     * text fields become ",". userPhotograph and dob are not normalised and may stay null. Session
     * fields are updated as parsing goes, but the built KycDetails is stored on the verification
     * only at the end. A JSONException anywhere is logged, aborts that final step, shows an error and
     * returns false.
     */
    final boolean populateSubscriberDetails(String result) {
        try {
            KycDetails kycDetails = new KycDetailsImpl();
            // Only index 0 of the array is read. All JSON reads come before any session update
            // below, so a JSONException raised by them leaves the session untouched.
            JSONArray jArray = new JSONArray(result);
            JSONObject jObject = jArray.getJSONObject(0);
            JSONObject poi = jObject.getJSONObject("poi");
            JSONObject poa = jObject.getJSONObject("poa");
            String ackId = jObject.getString("ackId");


            // dbCity is optional: a failure reading it is only logged and leaves it null, so
            // setDbCity is skipped later.
            JSONArray dbCity = null;
            try {
                dbCity = poa.getJSONArray("dbCity");
            } catch (JSONException e) {

                AppLogger.errorWithThrowable(e);
            }

            // After this normalisation every text field except userPhotograph and dob holds a
            // non-null value, with "," marking an absent one.
            String house = poa.getString("house");
            if (house == null || house.isEmpty() || house.equalsIgnoreCase("null")) {
                house = ",";
            }
            String street = poa.getString("street");
            if (street == null || street.isEmpty() || street.equalsIgnoreCase("null")) {
                street = ",";
            }
            String landmark = poa.getString("landmark");
            if (landmark == null || landmark.isEmpty() || landmark.equalsIgnoreCase("null")) {
                landmark = ",";
            }
            String locality = poa.getString("locality");
            if (locality == null || locality.isEmpty() || locality.equalsIgnoreCase("null")) {
                locality = ",";
            }
            String city = poa.getString("city");
            if (city == null || city.isEmpty() || city.equalsIgnoreCase("null")) {
                city = ",";
            }
            String district = poa.getString("district");
            if (district == null || district.isEmpty() || district.equalsIgnoreCase("null")) {
                district = ",";
            }
            String subDistrict = poa.getString("subDistrict");
            if (subDistrict == null || subDistrict.isEmpty() || subDistrict.equalsIgnoreCase("null")) {
                subDistrict = ",";
            }
            String name = poi.getString("name");
            if (name == null || name.isEmpty() || name.equalsIgnoreCase("null")) {
                name = ",";
            }
            String state = poa.getString("state");
            if (state == null || state.isEmpty() || state.equalsIgnoreCase("null")) {
                state = ",";
            }
            String pincode = poa.getString("pinCode");
            if (pincode == null || pincode.isEmpty() || pincode.equalsIgnoreCase("null")) {
                pincode = ",";
            }
            String gender = poi.getString("gender");
            if (gender == null || gender.isEmpty() || gender.equalsIgnoreCase("null")) {
                gender = ",";
            }
            String userPhotograph = poi.getString("userPhotograph");
            String dob = poi.getString("dob");

            String careOf = poa.getString("careOf");
            if (careOf == null || careOf.isEmpty() || careOf.equalsIgnoreCase("null")) {
                careOf = ",";
            }
            // Joins house, street, landmark, locality, city, sub-district and district in that
            // order, skipping "", "." and "," and putting ", " between kept parts. Example: house
            // "12", street ",", landmark "Near Park", locality ".", city "Town" and the rest ","
            // give "12, Near Park, Town". State and pin code are left out.
            String fullAddress = "";


            if (house != null && !house.equalsIgnoreCase("") && !house.equalsIgnoreCase(".") && !house.equalsIgnoreCase(",")) {
                fullAddress = fullAddress + house;
            }
            if (street != null && !street.equalsIgnoreCase("") && !street.equalsIgnoreCase(".") && !street.equalsIgnoreCase(",")) {
                if (fullAddress.equalsIgnoreCase("")) {
                    fullAddress = fullAddress + street;
                } else {
                    fullAddress = fullAddress + ", " + street;
                }
            }
            if (landmark != null && !landmark.equalsIgnoreCase("") && !landmark.equalsIgnoreCase(".") && !landmark.equalsIgnoreCase(",")) {
                if (fullAddress.equalsIgnoreCase("")) {
                    fullAddress = fullAddress + landmark;
                } else {
                    fullAddress = fullAddress + ", " + landmark;
                }
            }
            if (locality != null && !locality.equalsIgnoreCase("") && !locality.equalsIgnoreCase(".") && !locality.equalsIgnoreCase(",")) {
                if (fullAddress.equalsIgnoreCase("")) {
                    fullAddress = fullAddress + locality;
                } else {
                    fullAddress = fullAddress + ", " + locality;
                }
            }
            if (city != null && !city.equalsIgnoreCase("") && !city.equalsIgnoreCase(".") && !city.equalsIgnoreCase(",")) {
                if (fullAddress.equalsIgnoreCase("")) {
                    fullAddress = fullAddress + city;
                } else {
                    fullAddress = fullAddress + ", " + city;
                }
            }
            if (subDistrict != null && !subDistrict.equalsIgnoreCase("") && !subDistrict.equalsIgnoreCase(".") && !subDistrict.equalsIgnoreCase(",")) {
                if (fullAddress.equalsIgnoreCase("")) {
                    fullAddress = fullAddress + subDistrict;
                } else {
                    fullAddress = fullAddress + ", " + subDistrict;
                }
            }
            if (district != null && !district.equalsIgnoreCase("") && !district.equalsIgnoreCase(".") && !district.equalsIgnoreCase(",")) {
                if (fullAddress.equalsIgnoreCase("")) {
                    fullAddress = fullAddress + district;
                } else {
                    fullAddress = fullAddress + ", " + district;
                }
            }


            // In VID mode with no Aadhaar, the Aadhaar number becomes a single space and the VID
            // is stored as posAadhaarNo; both VID-mode branches send an empty value to the form
            // field. Outside VID mode an empty Aadhaar leaves all of these unchanged.
            if (activationFacade.hasValue("vidPost2pre") == true) {
                if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {

                    kycDetails.setAadhaarNumber(aadhaarNumber);
                    session.setAadharNumber(aadhaarNumber);
                    session.setPosAadhaarNo(aadhaarNumber);

                    session.getFormElementHolder().onResult("itrAadhaarNumber", "", "9");
                } else {

                    kycDetails.setAadhaarNumber(" ");
                    session.setAadharNumber(" ");
                    session.setPosAadhaarNo(vidNumber);

                    session.getFormElementHolder().onResult("itrAadhaarNumber", "", "9");
                }
            } else {

                if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {

                    kycDetails.setAadhaarNumber(aadhaarNumber);
                    session.setAadharNumber(aadhaarNumber);
                    session.setPosAadhaarNo(aadhaarNumber);

                    session.getFormElementHolder().onResult("itrAadhaarNumber", aadhaarNumber, "9");
                }
            }

            // The normalised fields and fullAddress are never null here, so their guards always
            // pass; only the checks on userPhotograph, dob, ackId and dbCity can skip a setter.
            if (name != null) {
                kycDetails.setName(name);
                session.getFormElementHolder().onResult("itrName", name, "3");
            }
            if (fullAddress != null) {
                kycDetails.setAddress(fullAddress);
                // The joined address is also written to the shared AppState.fullAddress.
                AppState.fullAddress = fullAddress;
            }
            if (district != null) kycDetails.setDistrict(district);

            if (state != null) {
                kycDetails.setState(state);
                session.getFormElementHolder().onResult("lngStateId", state, "7");
            }
            if (pincode != null) {
                kycDetails.setPinCode(pincode);
                session.getFormElementHolder().onResult("lngPincode", pincode, "7");
            }
            if (gender != null) {
                kycDetails.setGender(gender);
                session.getFormElementHolder().onResult("lngGenderId", gender, "3");
            }
            if (userPhotograph != null) {
                kycDetails.setUserPhotograph(userPhotograph);
                session.setCustomerPhoto(userPhotograph);

            }
            if (dob != null) kycDetails.setDob(dob);

            if (street != null) {
                String addressLineTwo = street + " City/District " + city + " State " + state;
                kycDetails.setStreet(street);
                session.getFormElementHolder().onResult("itrAddressLine2", addressLineTwo, "7");
            }

            if (house != null) {
                String s = house;
                kycDetails.setHouse(s);
                session.getFormElementHolder().onResult("itrAddressLine1", s, "7");
            }


            if (locality != null) {
                String s = locality;
                kycDetails.setLocality(s);
                session.getFormElementHolder().onResult("itrAddressLine3", locality, "7");
            }


            if (landmark != null) {
                kycDetails.setLandmark(landmark);
            }


            if (careOf != null) {
                String s = careOf;
                kycDetails.setCareOf(s);
            }
            if (subDistrict != null) kycDetails.setSubDistrict(subDistrict);
            if (city != null) kycDetails.setCity(city);
            if (ackId != null) kycDetails.setAckId(ackId);
            if (dbCity != null) kycDetails.setDbCity(dbCity);

            // The built details reach the verification only here, after every field has been read
            // and set.
            if (session != null) {
                session.getVerification().setSubDetails(kycDetails.getRequest());
            }

            poa.remove("userPhotograph");
            AppLogger.info(TAG + "Subscriber Details POA parsed");
            return true;
        } catch (JSONException je) {
            AppLogger.errorWithThrowable(je);
            errorLogger.logException(je);
            AppLogger.errorWithThrowable(je);
            showMessage(getResources().getString(R.string.some_error_occured_try_again), false, "");
            return false;
        }

    }


    /**
     * Used by onFocusChange when the second VID part gains focus; updateFieldsEnabled is what
     * enables the parts again.
     */
    private void disableAadhaarFields() {
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);
    }

    /**
     * Restyles all seven fields on every focus event, whichever view fired it: a focused field
     * gets a grey fill with a 2-pixel stroke, the rest plain grey. Focus on the second VID part
     * also disables the Aadhaar parts.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (aadhaarFirstPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            v.setBackgroundDrawable(gd);
        } else {
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if (aadhaarSecondPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            aadhaarSecondPart.setBackgroundDrawable(gd);

        } else {
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarThirdPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            aadhaarThirdPart.setBackgroundDrawable(gd);

        } else {
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if (vidFirstPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            vidFirstPart.setBackgroundDrawable(gd);
        } else {
            vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidSecondPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            vidSecondPart.setBackgroundDrawable(gd);

        } else {
            vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidThirdPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            vidThirdPart.setBackgroundDrawable(gd);

        } else {
            vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidFourthPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            vidFourthPart.setBackgroundDrawable(gd);
        } else {
            vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    /**
     * On the Done action, Next gets the submit colour and stroke and the last Aadhaar and VID
     * parts go back to plain grey. Returning false lets the editor's default Done handling run
     * too.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.submit_btn_color)); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.button_stroke));

            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            vidFourthPart.setBackgroundResource(R.color.aadhar_grey);

            nextButton.setBackgroundDrawable(gd);

            handled = false;
        }
        return handled;
    }

    /**
     * Cancels an active acquisition only for the matching vendor, and only once vendorName has
     * been loaded by a Next tap.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vendorName != null && vendorName.equalsIgnoreCase("Morpho")) {
            if (morphoDevice != null) {
                morphoDevice.cancelMorphoAcquisition();
            }
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Releases the device handle under the same vendor condition as onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vendorName != null && vendorName.equalsIgnoreCase("Morpho")) {
            if (morphoDevice != null) {
                morphoDevice.releaseMorpho();
            }
        }
    }

    /**
     * Routes results of external capture and registration activities by request code; it is not an
     * override, so it acts only when a caller passes results in. Unlicensed devices update the
     * finger button and licensed devices the iris button.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            // Codes 600 and 500 both set deviceRegistered from the returned data; 600 is skipped
            // when data is null, while 500 passes it on and only logs an exception.
            if (requestCode == 600 && data != null) {
                AppLogger.debug("data secugen" + data.getDataString());
                AppLogger.debug("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerStatusText, fingerScanButton);
            }
            if (requestCode == 500) {
                try {
                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerStatusText, fingerScanButton);


                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            // 501 carries the capture under "PID_DATA"; nothing happens when that extra is absent.
            if (requestCode == 501 && data != null) {
                try {
                    String strPidData = data.getStringExtra("PID_DATA");
                    if (strPidData != null) {
                        JSONObject devInfo = ActivityRegistration.parsePidData(getActivity(), strPidData, deviceInfo, vendorName, fpInfo, nextButton, fingerStatusText, fingerScanButton, morphoDevice);


                        // A null parse result skips storing but still stops polling below.
                        if (devInfo != null) {

                            // When length() returns 0, the capture is not accepted. Polling is
                            // restarted if idle, and the previous deviceInfo and fpInfo are kept.
                            if (devInfo.length() == 0) {

                                if (!scanPending) {

                                    startScan();
                                }

                                return;

                            }

                            // An accepted capture replaces both info objects, shows the success
                            // state and Next, and then polling stops.
                            deviceInfo = devInfo.getJSONObject("deviceInfo");
                            fpInfo = devInfo.getJSONObject("fpInfo");
                            showScanSuccess();

                        }

                        if (scanPending) {

                            stopScan();
                        }
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.errorWithThrowable(e);
                    } catch (Exception e2) {
                        AppLogger.errorWithThrowable(e2);
                    }
                }

            }
        } else {
            // Code 1000 asks LicenseUtil to activate the license if needed.
            if (requestCode == 1000) {
                LicenseUtil.activateLicenseIfNeeded(getActivity());
            }
            if (requestCode == 500) {
                try {
                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerStatusText, irisButton);
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            // Here the parsed result is used directly; an exception from it lands in the catch,
            // which only logs, so the stopScan call after it is skipped.
            if (requestCode == 501 && data != null) {
                try {
                    String strPidData = data.getStringExtra("PID_DATA");
                    JSONObject devInfo;
                    if (strPidData != null) {
                        devInfo = ActivityRegistration.parsePidData(getActivity(), strPidData, deviceInfo, vendorName, fpInfo, nextButton, fingerStatusText, irisButton, morphoDevice);
                        deviceInfo = devInfo.getJSONObject("deviceInfo");
                        fpInfo = devInfo.getJSONObject("fpInfo");
                        showScanSuccess();
                    }
                    if (scanPending) {
                        stopScan();
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.errorWithThrowable(e);
                    } catch (Exception e2) {
                        AppLogger.errorWithThrowable(e2);
                    }
                }

            }
        }


    }

    /**
     * Puts the success image on the active capture button and the matching success text in the
     * status; onStart compares the fingerprint success text to avoid restarting polling. Next
     * becomes visible in both modes.
     */
    private void showScanSuccess() {
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisButton.setBackgroundResource(R.drawable.sucessful);
            fingerStatusText.setText(getResources().getString(R.string.iris_scanned_successfully));
        } else {
            fingerScanButton.setBackgroundResource(R.drawable.sucessful);
            fingerStatusText.setText(getResources().getString(R.string.scanned_successfully));
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Read-only access to scanPending for code holding this fragment.
     */
    public boolean isScanPending() {
        return scanPending;
    }
}
