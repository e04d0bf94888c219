/*
 * Runs the verification screen where a retailer or agent identifies themselves with a 12-digit
 * Aadhaar number or a 16-digit VID, ticks consent, types a user id where needed, and gives a
 * fingerprint or, on licensed devices, an iris scan before a VerifyRetailerTask is launched.
 * onCreateView wires everything in a fixed order: initServices builds the services, scanner
 * callback, handler and loggers; setupAadhaarViews binds the views and calls setupVidFields
 * partway through; setupCaptureDevices then picks iris or fingerprint wrappers and adjusts views
 * that were already bound. Scanner results come back through handleScanResult, keyed by request
 * code, and update the shared deviceRegistered, deviceInfo and fingerprintInfo state that
 * validateInput reads on submit. The scanning flag and pollTask tie device polling to the
 * lifecycle: onStart may start it, while onStop and a usable capture stop it. submitInProgress
 * guards the submit button until onResponse clears it.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerifErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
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
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONObject;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Acts as its own click, focus, touch and service-response listener, so one instance receives
 * button taps, focus moves across all seven number boxes, touches on the main layout and server
 * replies; watcher and callback helpers are handed this instance so they can reach its fields.
 */
public class ForeignCustomerEkycFragment extends SimexFragment implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        ResponseListener {

    /**
     * One OK-only button set, reused by showMessage for every alert it builds.
     */
    private final static DialogButton[] DIALOG_OK_BUTTONS = { DialogButton.OK };
    ScannerCallback fingerprintCallback;
    private RetailerVerificationGuideDialog guideDialog;
    private View rootView;
    private String screenTag = "UpdateForeignCustomerEkyc";
    private final String morphoDeviceName = "Morpho";
    private final String threeMDeviceName = "3M";
    private final String digitalPersonaDeviceName = "Digital Persona";
    /**
     * True while polling runs; startPolling sets it and stopPolling clears it, and onStart, onStop
     * and handleScanResult check it so polling is neither started twice nor stopped while idle.
     */
    boolean scanning = false;
    private RetailerVerifErrorPromptDialog instructionDialog;

    ImageView irisIcon;
    private Context appContext;
    private TextView aadhaarHintText;
    /**
     * Fingerprint payload passed to VerifyRetailerTask; it starts empty, and while it is empty and
     * no scanner is registered validateInput refuses to submit.
     */
    String fingerprintData = "";
    /**
     * Set after a fingerprint tap gets past the status-text check without throwing; read through
     * isScanCompleted.
     */
    private boolean scanCompleted = false;
    /**
     * Scanner name compared case-insensitively in onClick, stopFingerprintDevice and onDestroy to
     * choose a wrapper; a null value on a registered-device tap makes equalsIgnoreCase throw into
     * that branch's catch, which only logs.
     */
    String selectedDevice;
    private CustomAlertDialog alertDialog;
    ImageView fingerPrintIcon;
    private ImageView aadhaarIcon;
    /**
     * Written only from RdServiceHelper.checkDeviceReady results in handleScanResult; decides
     * whether a tap starts a scanner and which checks validateInput applies after the number
     * checks.
     */
    boolean deviceRegistered = false;
    private CustomAlertDialog lockDialog;
    /**
     * Elapsed-realtime milliseconds of the last accepted secuGenScanner trigger, used for the 2000
     * ms debounce in onClick.
     */
    private long lastScanTime = 0;
    private EditText userIdInput;
    private EditText userIdField;
    RelativeLayout userIdLayout;
    Button submitButton;
    private TextView skipText;
    private TextView fingerPositionText;
    KycFormData customerData;
    TextView deviceStatusText;
    /**
     * Both objects are replaced wholesale by a non-empty PID parse for request code 501; they
     * start as empty objects so parsePidData always gets non-null arguments.
     */
    JSONObject deviceInfo = new JSONObject();
    JSONObject fingerprintInfo = new JSONObject();
    /**
     * Set true by any non-empty PID parse, on both the fingerprint branch and the iris branch of
     * handleScanResult.
     */
    private boolean irisScanned = false;
    private EkycService ekycService = null;
    RequestExecutor foreignEkycService=null;
    private LinearLayout aadhaarAgreeLayout;

    private String aadhaarNumber;

    private CheckBox aadhaarAgreeCheckBox;
    /**
     * Action string that onResponse matches to show a success message; being final with a literal
     * value lets it serve as a case label.
     */
    private final String generateOtpAction = "GenerateOtp";
    /**
     * Rebuilt from the four VID boxes on each submit tap; a trimmed length of exactly 16 makes
     * validateInput check the VID instead of the Aadhaar number.
     */
    private String vidNumber = "";
    EditText vidFirstPart;
    EditText vidSecondPart;
    EditText vidThirdPart;
    EditText vidFourthPart;
    private LinearLayout vidLayout;
    private String pendingValue = "";
    private KycService activationService = null;
    /**
     * Becomes "Y" when setupVidFields finds the vidBaseVerification value; otherwise it stays
     * empty.
     */
    String vidFeatureFlag = "";
    private String userId = "";
    /**
     * Double-submit guard: set when a submit tap begins, cleared by a failed validation or by any
     * path through onResponse.
     */
    boolean submitInProgress = false;
    /**
     * Read from secure preferences in setupCaptureDevices, on the fingerprint path only.
     */
    private boolean rdSwitchEnabled;
    /**
     * Created in initServices; stopPolling removes pollTask from it, so it must exist before
     * polling can be stopped.
     */
    Handler handler;
    boolean paused = false;
    private IrisDevice irisScanner;
    private ScanSession tatvikScanner;
    private FingerCapture gemaltoScanner;
    FingerprintDeviceDialog scanProgressView;
    private ScanCallback startekScanner;
    private ScanTrigger secuGenScanner;
    private MorphoCapture morphoScanner;
    private PrecisionScanner digitalPersonaScanner;
    private MantraCapture mantraScanner;
    AnalyticsTracker errorReporter;
    private TimingHelper deviceInfoHelper;
    boolean captureReady;
    private BroadcastReceiverForUsbConnection usbReceiver;

    EditText aadhaarFirstPart;
    EditText aadhaarSecondPart;
    EditText aadhaarThirdPart;

    /**
     * Starts true and is one of the conditions onStart requires before it starts polling.
     */
    private boolean fingerprintReady = true;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ForeignCustomerEkycFragment() {
        super();
    }

    // create the fragment and initialize the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment machinery attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_simex_registration,
                container, false);

        // The hosting activity doubles as the context for assets, preferences, toasts and dialogs
        // throughout the class.
        appContext = getActivity();

        // Runs before any view is bound, because later setup steps and every catch block rely on
        // errorReporter, customerData and the services created here.
        initServices();

        setupAadhaarViews();

        // Must run after setupAadhaarViews, since it changes the visibility and text of irisIcon,
        // fingerPrintIcon and deviceStatusText, which are only bound there.
        setupCaptureDevices();

        return rootView;
    }

    /**
     * Chooses the capture mode from the licence check: a licensed device gets only the iris
     * wrapper, the iris prompt and a hidden fingerprint icon, leaving the fingerprint wrappers
     * null; any other device gets every fingerprint wrapper and leaves irisScanner null.
     * startPolling and handleScanResult repeat the same licence check to pick matching behaviour.
     */
    private void setupCaptureDevices() {

        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisScanner = new SamsungIrisDevice(getActivity());
            irisIcon.setVisibility(View.VISIBLE);
            fingerPrintIcon.setVisibility(View.GONE);
            deviceStatusText.setText(getResources().getString(R.string.scan_your_iris));
            // The consent label is reworded for iris authentication on this path.
            TextView tv_i_agree_for_adhar_authentication = (TextView) rootView
                    .findViewById(R.id.tv_foreign_agree_for_adhar_authentication);
            tv_i_agree_for_adhar_authentication.setText(getActivity().getString(R.string.i_agree_to_provide_iris_auth));
        } else {
            // Every fingerprint wrapper is built up front; onClick later picks one by the value in
            // selectedDevice.
            startekScanner = new RegisterSdkFingerCapture(appContext,
                    getActivity());

            secuGenScanner = new SecugenFingerCapture(appContext, getActivity());

            morphoScanner = new MorphoScanner(getActivity());

            digitalPersonaScanner = new PrecisionScanner(getActivity());

            mantraScanner = new MantraScanner(getActivity());
            tatvikScanner = new TatvikFingerCapture(getActivity());

            gemaltoScanner = new GemaltoScanner(getActivity());
            // Resets the shared AppState lock flag whenever fingerprint wrappers are built;
            // handleScanResult also clears it for request code 101.
            AppState.isSecugenLocking = false;

            rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

        }
    }


    /**
     * Binds the four VID boxes and gives them focus listeners whether or not VID entry is enabled,
     * because onFocusChange and onClick read them unconditionally. Only when the activation
     * service reports vidBaseVerification are the boxes shown, the watchers attached and
     * vidFeatureFlag set.
     */
    private void setupVidFields(){
        activationService = (KycService) ServiceLocator.getInstance(appContext).getService("SER_ACTIVATION_FACDE");
        vidLayout = rootView.findViewById(R.id.ll_vidLayoutSimex);
        vidFirstPart = rootView.findViewById(R.id.id_edit_vid_first_part);
        vidSecondPart = rootView.findViewById(R.id.id_edit_vid_second_part);
        vidThirdPart = rootView.findViewById(R.id.id_edit_vid_third_part);
        vidFourthPart = rootView.findViewById(R.id.id_edit_vid_fourth_part);
        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart.setOnFocusChangeListener(this);
        // This focus is taken over by aadhaarFirstPart.requestFocus in setupAadhaarViews, which
        // runs after this method returns.
        vidFirstPart.requestFocus();

        if (activationService.hasValue("vidBaseVerification")){
            vidLayout.setVisibility(View.VISIBLE);
            setupVidWatchers();
            vidFeatureFlag = "Y";
        } else {
            // With the value absent the row is gone and no watchers or key listeners are attached.
            vidLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each VID box gets a watcher class tied to its position, the first three sharing one stroked
     * drawable; key listeners go on the second, third and fourth boxes only, so the first box has
     * none here.
     */
    private void setupVidWatchers() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        vidFirstPart.addTextChangedListener(new FirstFieldWatcher(this, drawable));
        vidSecondPart.addTextChangedListener(new SecondFieldWatcher(this, drawable));
        vidThirdPart.addTextChangedListener(new ThirdFieldWatcher(this, drawable));
        vidFourthPart.addTextChangedListener(new LastFieldFullWatcher(this));
        vidFourthPart.setOnKeyListener(new BackspaceFocusKeyListener(this, drawable));
        vidThirdPart.setOnKeyListener(new ThirdFieldBackspaceListener(this, drawable));
        vidSecondPart.setOnKeyListener(new SecondFieldBackspaceListener2(this, drawable));
        applyVidTypeface();
    }


    /**
     * Binds every view the screen uses, calling setupVidFields midway for the VID boxes; onClick,
     * validateInput and onFocusChange assume all of these fields are non-null afterwards.
     */
    private void setupAadhaarViews() {
        aadhaarAgreeLayout = rootView
                .findViewById(R.id.ll_i_agree_for_adhar_authentication);

        // The consent row is always shown on this screen, for both fingerprint and iris capture.
        aadhaarAgreeLayout.setVisibility(View.VISIBLE);

        aadhaarAgreeCheckBox = rootView
                .findViewById(R.id.cb_foreign_agree_for_adhar_authentication);

        // A null value means the onboarding preference was never written; only then is the guide
        // dialog shown.
        String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "planOnboardingComplete");
        if (planOnboardingComplete == null) {
            showGuideDialog();
        }

        LinearLayout windowLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_main);
        // Touches on the main layout go to onTouch, which hides the keyboard.
        windowLayout.setOnTouchListener(this);

        fingerPrintIcon = (ImageView) rootView
                .findViewById(R.id.iv_scan_finger_print);

        fingerPrintIcon.setOnClickListener(this);

        aadhaarIcon = (ImageView) rootView.findViewById(R.id.imgAdadharIcon);
        aadhaarIcon.setOnClickListener(this);

        irisIcon = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisIcon.setOnClickListener(this);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        skipText = (TextView) rootView.findViewById(R.id.text_skip);
        skipText.setOnClickListener(this);

        // Hide skip if it was already chosen
        String isServiceStart = null;
        isServiceStart = SecurePreferenceHelper.getSecureString(appContext,
                appContext.getResources().getString(R.string.sync_activity));
        AppLogger.debug("isSkipclicked" + isServiceStart);
        // The skip link is hidden only when the stored sync_activity value equals the skip string,
        // ignoring case; a missing or empty value makes it visible, and any other non-empty value,
        // such as the submit string onClick saves, leaves the layout's own visibility.
        if(null != isServiceStart && !isServiceStart.isEmpty()) {
            if(isServiceStart.equalsIgnoreCase(appContext.getResources().getString(R.string.str_skip))){
                skipText.setVisibility(View.GONE);
            }
        } else {
            skipText.setVisibility(View.VISIBLE);
        }

        aadhaarHintText = (TextView) rootView.findViewById(R.id.tv_enter_aadhaar);
        userIdInput = (EditText) rootView.findViewById(R.id.et_user_id);
        deviceStatusText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        fingerPositionText = (TextView) rootView.findViewById(R.id.tv_finger_position_status);



        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
        // Looks up the same et_user_id view as userIdInput; validateUserId reads through this
        // reference.
        userIdField = (EditText) rootView.findViewById(R.id.et_user_id);
        // Agents and retailers get no user id box, and with the box hidden validateUserId accepts
        // without checking.
        if (isAgentOrRetailer() == true) {
            userIdLayout.setVisibility(View.GONE);
        } else {
            userIdLayout.setVisibility(View.VISIBLE);
        }

        setupVidFields();

        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarSecondPart.setOnFocusChangeListener(this);
        aadhaarThirdPart.setOnFocusChangeListener(this);



        // Requested after setupVidFields so the first Aadhaar box, not the first VID box, holds
        // the initial focus.
        aadhaarFirstPart.requestFocus();

        // One stroked drawable is shared by the Aadhaar watchers and key listeners below.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        aadhaarFirstPart.addTextChangedListener(new FirstOtpBoxWatcher(this, gd));
        aadhaarSecondPart.addTextChangedListener(new SecondOtpBoxWatcher(this, gd));
        // The third box gets the watcher that takes no drawable; key listeners go on the third and
        // second boxes only.
        aadhaarThirdPart.addTextChangedListener(new FirstFieldFullWatcher(this));

        aadhaarThirdPart.setOnKeyListener(new FirstFieldBackspaceListener(this, gd));
        aadhaarSecondPart.setOnKeyListener(new SecondFieldBackspaceListener(this, gd));

        applyAadhaarTypeface();

    }

    /**
     * Loads the bundled regular font and applies it to the Aadhaar boxes, the submit button and
     * the skip link.
     */
    private void applyAadhaarTypeface() {
        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), "Fonts/Roboto-Regular.ttf");
        submitButton.setTypeface(typeface);
        aadhaarFirstPart.setTypeface(typeface);
        aadhaarSecondPart.setTypeface(typeface);
        aadhaarThirdPart.setTypeface(typeface);
        skipText.setTypeface(typeface);
    }


    /**
     * Returns true when the stored entityTypeName is "agent" or "retailer" in any letter case; for
     * example "Retailer" gives true and "distributor" gives false.
     */
    private Boolean isAgentOrRetailer(){
        String agentOrReatailer = "";
        agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
        AppLogger.debug("agentOrReatailer ::" + agentOrReatailer);
        Boolean isAgent = (agentOrReatailer.equalsIgnoreCase("agent"))||(agentOrReatailer.equalsIgnoreCase("retailer"));
        return isAgent;
    }

    private void applyVidTypeface() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        vidFirstPart.setTypeface(typeface);
        vidSecondPart.setTypeface(typeface);
        vidThirdPart.setTypeface(typeface);
        vidFourthPart.setTypeface(typeface);
    }


    /**
     * Shows the onboarding guide unless the hosting activity is already finishing; touching
     * outside closes it.
     */
    private void showGuideDialog() {
        if (this != null && !getActivity().isFinishing()) {
            guideDialog = new RetailerVerificationGuideDialog(getActivity());
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }


    /**
     * Services are fetched from ServiceLocator by key only while their fields are still null, so
     * repeated calls reuse them; customerData is re-read from AppState.captureModel on every call.
     */
    private void initServices() {
        customerData = AppState.captureModel;
        if(ekycService ==null) {
            ekycService = (EkycService) ServiceLocator.getInstance(
                    getActivity()).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
        }
        if(foreignEkycService ==null) {
            foreignEkycService = (RequestExecutor) ServiceLocator.getInstance(
                    getActivity()).getService("SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
        }

        // The callback has to exist before the scanner manager, which is constructed with it.
        fingerprintCallback = new FingerPrintCallback(this);

        fingerPrintManager = new FingerprintScannerManager( getActivity() ,fingerprintCallback);

        // Created on the thread running onCreateView, the main thread, so anything posted to it
        // runs there.
        handler = new Handler();

        errorReporter = AnalyticsTracker.getInstance(appContext);

        deviceInfoHelper = TimingHelper.getInstance(appContext);
    }

    /**
     * Declared here but assigned in initServices; stopFingerprintDevice and onDestroy check it for
     * null before use.
     */
    FingerprintScannerManager fingerPrintManager;

    @Override
    public void onStart() {
        super.onStart();
        // Starts polling only with no fingerprint data held, polling idle, fingerprintReady true
        // and a status text other than the scanned-successfully string, so coming back to a screen
        // that already captured a print does not restart polling.
        if ((fingerprintData.isEmpty() || fingerprintData == null) && !scanning && fingerprintReady) {
            if (!deviceStatusText.getText().equals(getResources().getString(R.string.scanned_successfully)))
                startPolling();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        getActivity().unregisterReceiver(usbReceiver);
        stopFingerprintDevice();
        paused = true;

    }

    /**
     * Only the scanner named by morphoDeviceName has an acquisition cancelled here; other selected
     * devices are not touched.
     */
    private void stopFingerprintDevice() {
        if (selectedDevice != null && selectedDevice.equalsIgnoreCase(morphoDeviceName) && fingerPrintManager != null) {
            fingerPrintManager.cancelMorphoAcquisition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        // Usb receiver
        usbReceiver = new BroadcastReceiverForUsbConnection();
        IntentFilter filter = new IntentFilter();
        getActivity().registerReceiver(usbReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager's hold on the morphoDeviceName scanner, and only when that scanner
        // was the one selected.
        if (selectedDevice != null && selectedDevice.equalsIgnoreCase(morphoDeviceName) && fingerPrintManager != null) {
            fingerPrintManager.releaseMorpho();
        }
    }

    /**
     * Device-check work shared by startPolling and stopPolling; it is given this fragment so it
     * can read and change its state.
     */
    Runnable pollTask = new DeviceCheckRunnable(this);

    /**
     * Polling applies to the fingerprint path only. scanning is set first, then pollTask runs once
     * synchronously on the caller's thread; any exception is logged to the logger, the analytics
     * tracker and the error file rather than thrown.
     */
    public void startPolling() {

        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            try {
                scanning = true;
                pollTask.run();
            } catch (Exception e) {

                AppLogger.errorWithThrowable(e);
                errorReporter.logException(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(getActivity(), e, "start thread");
            }
        }

    }

    /**
     * Clears scanning before removing any pending posts of pollTask from handler; removing when
     * nothing is pending does no harm.
     */
    public void stopPolling() {
        try {
            scanning = false;
            handler.removeCallbacks(pollTask);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(getActivity(), e, "stop thread");
        }
    }

    // handle button activities
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // The flag and the disabled button stop a second tap while the request is
                // prepared. The button is enabled again at the end of this branch whether or not a
                // task was started, while submitInProgress stays true after a start until
                // onResponse clears it.
                if (!submitInProgress) {
                    submitInProgress = true;
                    submitButton.setEnabled(false);

                    // Numbers are built by joining the boxes in order, so "1234", "5678" and
                    // "9012" give the 12-character "123456789012".
                    aadhaarNumber = aadhaarFirstPart.getText().toString() +
                            aadhaarSecondPart.getText().toString() +
                            aadhaarThirdPart.getText().toString();


                    vidNumber = vidFirstPart.getText().toString() +
                            vidSecondPart.getText().toString() +
                            vidThirdPart.getText().toString() +
                            vidFourthPart.getText().toString();

                    // Both values are trimmed and must be non-null in customerData, which
                    // initServices took from AppState.captureModel.
                    String customerNumber = customerData.getMobileNumber().trim();
                    String circleCode = customerData.getCircleCode().trim();

                    // The VID is stored before validation, even when empty, so
                    // populateCustomerData can fall back to it.
                    SecurePreferenceHelper.saveSecureString(getActivity(),"retailerVIDNo",vidNumber);

                    // validateInput also fills userId through validateUserId, so userId is up to
                    // date when the task below is built.
                    if (validateInput()) {
                        String userType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
                        String vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
                        String strDeviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
                        String srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                        String poa = customerData.getPoa();

                        // The entity type is also saved as verifierType before the task starts.
                        SecurePreferenceHelper.saveSecureString(getActivity(), "verifierType", userType);
                        new VerifyRetailerTask(this,
                                getActivity(), customerNumber, aadhaarNumber, userType,
                                fingerprintData, circleCode, vendorName, srNo,
                                strDeviceSerialNumber, poa, vidNumber, userId)
                                .execute();

                        // Storing the submit string under sync_activity means setupAadhaarViews
                        // will neither hide nor force-show the skip link next time.
                        SecurePreferenceHelper.saveSecureString(getActivity(),
                                appContext.getResources().getString(R.string.sync_activity), appContext.getResources().getString(R.string.submit)
                        );
                    }
                    else{
                        submitInProgress = false;
                    }
                    submitButton.setEnabled(true);
                }

                break;

            case R.id.iv_scan_finger_print:

                /* Finding if any view is focused */
                View focusedView = getActivity().getCurrentFocus();
                // Hides the soft keyboard of whichever view has focus before any capture starts.
                if (focusedView != null) {
                    InputMethodManager inputMethodMgr = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodMgr.hideSoftInputFromWindow(
                            focusedView.getWindowToken(), 0);
                }

                // A tap acts only while the status text shows one of the two fingerprint prompts;
                // after a successful scan, or in any other state, it is ignored.
                if (deviceStatusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))
                        || deviceStatusText.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {
                    deviceStatusText.setText(getResources().getString(R.string.scan_your_finger));
                    try {
                        // check if registered or not

                        if (deviceRegistered) {

                            // selectedDevice chooses which wrapper call starts the capture; a name
                            // matching none of them does nothing, and a null name throws into the
                            // catch below.
                            if (selectedDevice
                                    .equalsIgnoreCase("Startek")) {
                                startekScanner.onScanComplete();
                            } else if (selectedDevice
                                    .equalsIgnoreCase("SecuGen")) {
                                // Taps within 2000 ms of the last accepted trigger are dropped:
                                // with lastScanTime at 10,000 ms, a tap at 11,500 ms (difference
                                // 1,500) leaves the switch through break, while one at 12,100 ms
                                // (difference 2,100) triggers and records a new time. The break
                                // also skips setting scanCompleted.
                                long currentTime = SystemClock.elapsedRealtime();
                                if ((currentTime - lastScanTime) < 2000) {
                                    break;
                                }

                                lastScanTime = SystemClock.elapsedRealtime();
                                secuGenScanner.trigger();
                            } else if (selectedDevice
                                    .equalsIgnoreCase(morphoDeviceName)) {
                                morphoScanner.startCapture();

                            } else if (selectedDevice
                                    .equalsIgnoreCase(digitalPersonaDeviceName)) {
                                digitalPersonaScanner.startCapture();
                            } else if (selectedDevice.equalsIgnoreCase("Mantra")) {
                                mantraScanner.startCapture();
                            } else if (selectedDevice.equalsIgnoreCase("Tatvik")) {
                                tatvikScanner.end();
                            } else if (selectedDevice.equalsIgnoreCase("Gemalto")) {
                                gemaltoScanner.requestPid();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Reached both after a trigger and after the not-registered toast,
                        // provided nothing threw.
                        scanCompleted = true;

                    } catch (Exception e) {

                        errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e,
                                "captureFingerPrint");
                    }
                }
                break;
            case R.id.iv_scan_iris:

                captureIris(v);

                break;
            default:
                break;
        }
    }

    /**
     * Disables the tapped icon while it works and enables it again at the end whether or not a
     * capture started. Capture happens only when the status text is an iris prompt and
     * FingerPrintController.initVendor(false) returns exactly "success"; any other result leaves
     * the iris scanner untouched.
     */
    private void captureIris(View v) {
        v.setEnabled(false);

        /* Finding if any view is focused */
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodMgr.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }

        if (deviceStatusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
                || deviceStatusText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
            deviceStatusText.setText(getResources().getString(R.string.scan_your_iris));
            try {

                FingerPrintController controller = new FingerPrintController(getActivity());
                String scanAppStatus = controller.initVendor(false);
                if (scanAppStatus.equals("success")) {
                    irisScanner.capture();
                }

            } catch (Exception e) {

                errorReporter.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(getActivity(), e, "captureFingerPrint");
            }
        }
        v.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling only when it is running, matching the idle check in onStart.
        if (scanning) {
            stopPolling();
        }
    }

    /**
     * Builds a new prompt dialog on each call, replacing the previous reference, and lets an
     * outside touch close it.
     */
    final void showInstructionDialog() {
        instructionDialog = new RetailerVerifErrorPromptDialog(getActivity());
        instructionDialog.setCanceledOnTouchOutside(true);
        instructionDialog.show();
    }

    /**
     * Chooses between VID and Aadhaar by the trimmed VID length: exactly 16 runs the checksum on
     * the VID; 1 to 15 rejects at once with a VID message; 0 falls to the Aadhaar checks, where a
     * null, empty or wrongly formatted number returns at once and only a checksum failure falls
     * through. For example VID "1234" is rejected straight away, while an empty VID with a
     * well-formed Aadhaar whose checksum fails shows the Aadhaar message and continues.
     */
    private boolean validateInput() {
        boolean isValid = false;

        if(vidNumber.trim().length()!=16){
            if(vidNumber.trim().length()>0){
                showMessage("Please enter a valid 16-digit VID number",false);
                return false;
            }
            else if (aadhaarNumber == null || aadhaarNumber.equals("")||!(AadhaarValidator.isValidAadhaarFormat(aadhaarNumber))) {
                showMessage("Please enter a valid 12-digit Aadhaar number",true);
                return false;
            }
            else {
                if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                    showMessage("Please enter a valid Aadhaar number",false);
                } else {
                    isValid = true;
                }
            }
        }
        else{
            if (!AadhaarValidator.isValidChecksum(vidNumber)) {
                showMessage("Please enter a valid VID number",false);
            } else {
                isValid = true;
            }
        }

        // Only a checksum failure gets here with isValid false, so only then are the Aadhaar boxes
        // cleared, even when it was the VID that failed; the early returns above leave every box
        // as typed.
        if (!isValid) {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
        } else {
            // Without a registered scanner the presence of fingerprintData alone decides the
            // result and neither consent nor user id is checked; with one, the consent box and
            // then the user id must both pass.
            if (!deviceRegistered) {
                if (fingerprintData.isEmpty() || fingerprintData == null) {
                    Toast fingerprintErrorToast = Toast.makeText(getActivity(),
                            getResources().getString(R.string.fingerprint_not_captured),
                            Toast.LENGTH_LONG);

                    // The toast's own view is used to restyle its text with the bundled font,
                    // which needs that view to be a ViewGroup whose first child is the message
                    // TextView.
                    ViewGroup group = (ViewGroup) fingerprintErrorToast
                            .getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
                    messageTextView.setTypeface(typeface);

                    fingerprintErrorToast.show();
                    isValid = false;
                } else {
                    isValid = true;
                }

            } else {
                // Check consent and user id
                if (!aadhaarAgreeCheckBox.isChecked()) {
                    Toast.makeText(appContext,
                            "Please Check Adhar Authentication Check Box",
                            Toast.LENGTH_SHORT).show();
                    isValid = false;

                } else {
                    if (!validateUserId()) {
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                }
            }
        }

        return isValid;

    }

    /**
     * Checks the user id only while its layout is visible, so a hidden layout always passes. A
     * non-empty value is kept in userId, which onClick passes to VerifyRetailerTask, and saved in
     * secure preferences.
     */
    private Boolean validateUserId() {
        boolean isValid = true;
        if (userIdLayout.getVisibility() == View.VISIBLE) {
            if (userIdField.getText().toString().isEmpty()) {
                isValid = false;
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.plz_enter_user_id),
                        Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
                userId = userIdField.getText().toString();
                SecurePreferenceHelper.saveSecureString(getActivity(), "userId", userId);
            }
        }
        return isValid;
    }

    /**
     * Shows an untitled alert with only an OK button; VerificationResultCallback2 receives the
     * success flag and the text to act on when OK is pressed. validateInput passes true for the
     * Aadhaar-format message and false for its other messages.
     */
    public void showMessage(String messg, boolean success) {
        try {

            DialogButton[] liDialogButtons = DIALOG_OK_BUTTONS;

            CustomAlertDialog alertDialog = new CustomAlertDialog(
                    getActivity(), "", messg,
                    new VerificationResultCallback2(this, success, messg),
                    liDialogButtons);

            alertDialog.show();

        } catch (Exception cve) {
            AppLogger.errorWithThrowable(cve);
            errorReporter.logException(cve);
            AppLogger.errorWithThrowable(cve);

        }
    }

    /**
     * Puts the customer number and IMSI from customerData, a fixed module name and the circle code
     * read from secure preferences rather than from customerData. A failing put is logged and the
     * partly filled object is still returned.
     */
    public JSONObject buildVerificationRequest() {

        JSONObject jsobjGenerateOTP = new JSONObject();
        try {
            jsobjGenerateOTP.put("customerNo", customerData.getMobileNumber());
            jsobjGenerateOTP.put("imsiNo", customerData.getImsiNo());
            jsobjGenerateOTP.put("moduleName", "verifyFNCustomerMSISDN");
            jsobjGenerateOTP.put("circleCode", SecurePreferenceHelper.getSecureString(appContext, "circleCode"));


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }
        AppLogger.debug("Log Retailer verification jsobjGenerateOTP: "
                + jsobjGenerateOTP);
        return jsobjGenerateOTP;
    }

    /**
     * Clears submitInProgress on every path, including a null response and an exception. A
     * successful response shows its message only for generateOtpAction and does nothing visible
     * for other actions; a failed one shows the server message with success false, and a null one
     * shows "No data found".
     */
    @Override
    public void onResponse(String action, Response servResponse) {

        try {
            if (servResponse != null) {
                if (servResponse.isSuccess()) {
                    switch (action) {

                        // Valid as a case label because generateOtpAction is a final field
                        // initialised with a string literal, which makes it a constant expression.
                        case generateOtpAction:
                            try {
                                showMessage(servResponse.getMessage(), true);

                            } catch (Exception e) {
                                AppLogger.debug("Error resend OTP" + e);
                                AppLogger.errorWithThrowable(e);
                            }
                            break;

                        default:
                            break;

                    }

                } else {

                    showMessage(servResponse.getMessage(),false);
                }
                submitInProgress = false;
            } else {
                showMessage("No data found",false);
            }
            submitInProgress = false;
        } catch (Exception e) {
            submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Unlike showMessage, keeps the dialog in the alertDialog field and attaches
     * ProgressStartCallback to its OK button.
     */
    void showSessionDialog(String message) {

        try {
            DialogButton[] liDialogButtons = {DialogButton.OK};

            alertDialog = new CustomAlertDialog(getActivity(), "", message, new ProgressStartCallback(this), liDialogButtons);
            alertDialog.show();

        } catch (Exception cve) {

            errorReporter.logException(cve);
            AppLogger.errorWithThrowable(cve);
            AppLogger.errorWithThrowable(cve);

        }
    }

    /**
     * Hides the soft keyboard on any touch of the main layout and returns true, consuming the
     * event so the layout does nothing further with it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        /* Finding if any view is focused */
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodMgr.hideSoftInputFromWindow(focusedView.getWindowToken(),0);
        }

        return true;
    }

    private void disableVidFields() {
        vidFirstPart.setEnabled(false);
        vidSecondPart.setEnabled(false);
        vidThirdPart.setEnabled(false);
        vidFourthPart.setEnabled(false);
    }

    private void enableVidFields() {
        vidFirstPart.setEnabled(true);
        vidSecondPart.setEnabled(true);
        vidThirdPart.setEnabled(true);
        vidFourthPart.setEnabled(true);
    }

    private void disableAadhaarFields() {
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);
    }
    private void enableAadhaarFields() {
        aadhaarFirstPart.setEnabled(true);
        aadhaarSecondPart.setEnabled(true);
        aadhaarThirdPart.setEnabled(true);
    }

    /**
     * Ignores its arguments and re-reads the focus of all seven boxes on every change, for both
     * the Aadhaar and VID groups. Each box gets a fresh stroked drawable while focused and the
     * flat grey colour otherwise. The blocks run one after another with no early exit, so for each
     * group the last block that calls its enable or disable method decides the group's final
     * state.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        if(aadhaarFirstPart.hasFocus()){
            disableVidFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarFirstPart.setBackgroundDrawable(gd);
        }
        else{
            enableVidFields();
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if(aadhaarSecondPart.hasFocus()){
            disableVidFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarSecondPart.setBackgroundDrawable(gd);
        }
        else {
            enableVidFields();
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if(aadhaarThirdPart.hasFocus()){
            disableVidFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarThirdPart.setBackgroundDrawable(gd);
        }
        else {
            enableVidFields();
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if(vidFirstPart.hasFocus()){
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
            gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));
            vidFirstPart.setBackgroundDrawable(gd);
        }
        else{
            enableAadhaarFields();
            vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if(vidSecondPart.hasFocus()){
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
            gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));
            vidSecondPart.setBackgroundDrawable(gd);
        }
        else {
            enableAadhaarFields();
            vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if(vidThirdPart.hasFocus()){
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
            gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));
            vidThirdPart.setBackgroundDrawable(gd);
        }
        else {
            enableAadhaarFields();
            vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if(vidFourthPart.hasFocus()){
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));
            vidFourthPart.setBackgroundDrawable(gd);
        }
        else {
            enableAadhaarFields();
            vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    /**
     * Splits on the same licence check as setupCaptureDevices: the fingerprint branch handles
     * request codes 500, 600, 501 and 101, the iris branch only 500 and 501. The codes are tested
     * with separate ifs, but each needs a different requestCode, so at most one block runs per
     * call.
     */
    public void handleScanResult(int requestCode, int resultCode, Intent data) {

        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            if (requestCode == 500) {
                try {
                    // The readiness result from RdServiceHelper overwrites deviceRegistered, and
                    // the status text and icon are handed over for it to update; for this code
                    // data is passed even when null.
                    deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStatusText, fingerPrintIcon);

                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            // Same readiness update as above, but only when data is present.
            if (requestCode == 600 && data != null) {
                AppLogger.verbose("data secugen" + data.getDataString());
                AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStatusText, fingerPrintIcon);

            }

            // PID_DATA is parsed by ActivityRegistration.parsePidData. A non-empty result replaces
            // deviceInfo and fingerprintInfo; an empty one restarts polling if idle and returns
            // without stopping it; a null one skips the replacement but still reaches the stop
            // check below.
            if (requestCode == 501 && data != null) {

                try {
                    // Based on scanner, decide data to be set
                    String strData = data.getStringExtra("PID_DATA");
                    if (strData != null) {
                        JSONObject scannerResponse = ActivityRegistration.parsePidData(getActivity(), strData,
                                deviceInfo, selectedDevice, fingerprintInfo,
                                submitButton, deviceStatusText, fingerPrintIcon, fingerPrintManager);
                        if (scannerResponse != null) {
                            if (scannerResponse.length() != 0) {
                                deviceInfo = scannerResponse.getJSONObject("deviceInfo");
                                fingerprintInfo = scannerResponse.getJSONObject("fpInfo");
                                irisScanned = true;
                            } else {
                                if (!scanning) {
                                    startPolling();
                                }
                                return;
                            }
                        }
                        // After a usable or null parse, polling is stopped so the device check
                        // stops repeating.
                        if (scanning) {
                            stopPolling();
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

            if (requestCode == 101) {
                // Cleared before anything else so the flag is reset even when data is null or
                // parsing fails.
                AppState.isSecugenLocking = false;
                if (data != null) {
                    String bda_lock_resp = data.getStringExtra("lock_resp");
                    try {

                        String error = "";
                        String srno = "";
                        String errorMessage = "";
                        // The lock_resp extra is parsed as XML, and the srno and error attributes
                        // of its first lock_resp element go to
                        // RdServiceHelper.getPasswordSetMessage. A missing element or attribute
                        // throws, and the catch only logs, so no dialog appears.
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder;
                        builder = factory.newDocumentBuilder();
                        InputSource src = new InputSource();
                        src.setCharacterStream(new StringReader(bda_lock_resp));

                        Document doc = builder.parse(src);

                        NodeList lock_respNodeList = doc.getElementsByTagName("lock_resp");

                        srno = lock_respNodeList.item(0).getAttributes().getNamedItem("srno").getNodeValue();

                        error = lock_respNodeList.item(0).getAttributes().getNamedItem("error").getNodeValue();

                        errorMessage = RdServiceHelper.getPasswordSetMessage(appContext, srno, error);

                        // A new dialog is built only when none is showing, so dialogs do not
                        // stack. For the exact device-not-managed message polling restarts instead
                        // of the dialog being displayed; that dialog is still stored in lockDialog
                        // and is replaced on the next call because it is not showing.
                        if (lockDialog == null || !lockDialog.isShowing()) {

                            DialogButton[] liDialogButtons = {DialogButton.OK};

                            lockDialog = new CustomAlertDialog(appContext, "", errorMessage, new RetryScanCallback(this), liDialogButtons);

                            if (errorMessage.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
                                startPolling();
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
            // Iris branch: readiness is reported through irisIcon instead of fingerPrintIcon.
            if (requestCode == 500) {
                try {
                    deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStatusText, irisIcon);
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }

            }
            // Same parse rules as the fingerprint branch; on a non-empty result the fingerprint
            // icon also gets the success drawable and the status text the iris success string.
            if (requestCode == 501 && data != null) {

                try {
                    // Based on scanner, decide data to be set
                    String strData = data.getStringExtra("PID_DATA");
                    if (strData != null) {
                        JSONObject scannerResponse = ActivityRegistration.parsePidData(getActivity(), strData,
                                deviceInfo, selectedDevice, fingerprintInfo,
                                submitButton, deviceStatusText, irisIcon, fingerPrintManager);
                        if (scannerResponse != null) {
                            if (scannerResponse.length() != 0) {
                                deviceInfo = scannerResponse.getJSONObject("deviceInfo");
                                fingerprintInfo = scannerResponse.getJSONObject("fpInfo");
                                irisScanned = true;
                                fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
                                deviceStatusText.setText(getResources().getString(R.string.iris_scanned_successfully));
                            } else {
                                if (!scanning) {
                                    startPolling();
                                }
                                return;
                            }
                        }
                        if (scanning) {
                            stopPolling();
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
        }
    }

     /**
      * Copies the retailer code and entity type from secure preferences into customerData, then
      * chooses the retailer identity number. With the VID feature on, a stored retailerAadharNo of
      * exactly 12 characters is used, otherwise the retailerVIDNo saved on submit; for example an
      * empty Aadhaar and VID "1234567890123456" yield the VID. With the feature off, the stored
      * Aadhaar is used as it is.
      */
     final void populateCustomerData(){
         customerData.setRetailerCode(SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode"));
         customerData.setEntityTypeName(SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName"));

         if (activationService.hasValue("vidBaseVerification")){
             if (!SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo").isEmpty() && SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo").length()==12){
                 customerData.setRetailerAadhaarNumber(SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo"));
             }
             else {
                 customerData.setRetailerAadhaarNumber(SecurePreferenceHelper.getSecureString(getActivity(), "retailerVIDNo"));
             }
         }
         else {
             customerData.setRetailerAadhaarNumber(SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo"));
         }
    }

    /**
     * Exposes the polling flag to code outside the fragment.
     */
    public boolean isScanning() {
        return scanning;
    }

    /**
     * Exposes whether a fingerprint tap got past its checks without throwing.
     */
    public boolean isScanCompleted() {
        return scanCompleted;
    }

}
