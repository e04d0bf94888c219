/*
 * Collects an Aadhaar number or a 16-digit VID, three consent checkboxes and one biometric
 * capture, then submits them through RetailerVerifyTask. onCreateView runs bindViews (services,
 * VID fields, prefill), then initServices, then initScanners. bindViews must come first because
 * initScanners writes to the icons and status text it binds. On unlicensed devices onStart starts
 * DeviceStatusPoller, and handleActivityResult turns the capture intents' replies into device
 * state or a parsed capture. A successful capture calls goToHome, which shows the submit button
 * and starts the shared static 60-second DelayedSubmitTimer. onStop cancels both the poller and
 * the timer.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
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

import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifRetailerVerifDialog;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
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
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as the click listener for the submit button, the terms text and both scan icons, and as the
 * focus listener for the VID parts. onFocusChange restyles the Aadhaar parts whichever view's
 * focus changed.
 */
public class ForeignConsentFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {



    /**
     * Static, so every instance shares one timer. startCountdown sets it; submit and onStop cancel
     * it and set it to null, and the static accessors at the end read or replace it.
     */
    static CountDownTimer countdownTimer = null;
    AnalyticsTracker errorReporter;
    private View rootView;
    ProcessingDialog loadingDialog;
    Communicable communicator;
    TextView deviceStateText;

    private Context context;
    private CustomAlertDialog alertDialog;


    /**
     * Package-visible, unlike the other two parts. Together with them it holds a 12-digit Aadhaar
     * number in three groups of four.
     */
    EditText aadhaarPart1;
    private EditText aadhaarPart2;
    private EditText aadhaarPart3;

    private EditText vidLegacyFirstPart;
    private EditText vidFirstPart;
    private EditText vidSecondPart;
    private EditText vidThirdPart;
    private EditText vidFourthPart;

    private TextView enterAadhaarLabel;
    private TextView biometricAuthText;
    private TextView termsText;
    private String srNo;
    private String aadhaarNumber;
    /**
     * Compared ignoring case in onClick to choose a scanner. Submit reloads it from the
     * "vendorName" secure preference, and onPause and onDestroy check it before releasing scanner
     * resources.
     */
    String deviceVendor;
    private String deviceSerial;
    private CheckBox termsCheck;
    private CheckBox biometricCheck;
    private CheckBox consentCheck;

    Button submitButton;
    ImageView fingerPrintIcon;

    ImageView irisIcon;

    /**
     * These labels are compared ignoring case against deviceVendor when onClick picks which
     * capture object to start.
     */
    private final String morphoLabel = "Morpho";
    private final String threeMLabel = "3M";
    private final String digitalPersonaLabel = "Digital Persona";
    /**
     * One capture object per supported vendor, all built up front in initScanners on unlicensed
     * devices so onClick only has to dispatch on deviceVendor.
     */
    private ScanSession tatvikScanner;
    private ScanTrigger secugenScanner;
    private PrecisionScanner digitalPersonaScanner;
    private MorphoCapture morphoScanner;
    private ScanCallback startekScanner;
    private MantraCapture mantraScanner;
    private FingerCapture gemaltoScanner;
    private CifRetailerVerifDialog guideDialog;
    /**
     * Set only on licensed devices, where initScanners shows the iris icon instead of the
     * fingerprint one.
     */
    private IrisDevice irisScanner;
    /**
     * Starts empty rather than null so the length check in bindViews runs when no 16-character
     * value was supplied.
     */
    private String vidNumber = "";
    private CustomAlertDialog pendingDialog;
    String loggedUserId = "";


    /**
     * Read from the "rdSwitch" secure preference in initScanners, and only on unlicensed devices.
     */
    private boolean rdSwitchOn;

    protected boolean active;

    /**
     * Updated from RdServiceHelper.checkDeviceReady in handleActivityResult. onClick starts a
     * fingerprint capture only while it is true and shows a toast otherwise.
     */
    boolean deviceRegistered = false;

    private String pendingMessage = "";
    ScannerCallback fingerPrintListener;
    FingerprintScannerManager fingerPrintManager;
    FingerprintDeviceDialog statusView;
    KycService activationFacade = null;


    /**
     * Both objects are handed to parsePidData, then replaced by its "deviceInfo" and "fpInfo"
     * entries when it returns a non-empty result.
     */
    JSONObject deviceInfoJson = new JSONObject();
    JSONObject fpInfoJson = new JSONObject();

    private String fragmentTag = "UCESubcriberConsentFragment";
    /**
     * Elapsed-realtime of the last accepted tap for the debounced vendor branch in onClick. It
     * starts at 0, so the first tap passes once the clock reads at least 2000 ms.
     */
    private long lastScanTime = 0;
    private String updateRequestType = "UpdateForeignCustomerEkyc";
    KycFormData customerData;
    RequestExecutor foreignCustomerFacade;
    EkycService customerUpdateFacade = null;
    private String pendingVid = "";
    /**
     * Becomes "Y" in initVidFields when the activation service has a "vidBaseVerification" value;
     * otherwise it stays empty.
     */
    String vidEnabledFlag = "";
    Handler uiHandler;
    /**
     * True at creation and whenever a device check fails; false once handleActivityResult finds
     * the device registered.
     */
    boolean scannerIdle;
    /**
     * True while the DeviceStatusPoller loop is active. onStart and handleActivityResult check it
     * so a second loop is never started on top of one already running.
     */
    boolean retryPending = false;

    public ForeignConsentFragment() {
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.retailer_verification_censent_foreign_bs, container, false);
        this.context = this.getActivity();
        // The order below matters: bindViews fetches the services and binds the views, and
        // initScanners then writes to views that bindViews bound.
        scannerIdle = true;
        bindViews();
        initServices();
        initScanners();


        return rootView;

    }






    /**
     * The license check picks the biometric mode. Unlicensed devices get all fingerprint capture
     * objects plus the RD switch preference. Licensed devices get the iris device and the iris
     * prompt text.
     */
    private void initScanners() {

        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            startekScanner = new RegisterSdkFingerCapture(context, getActivity());
            morphoScanner = new MorphoScanner(getActivity());
            secugenScanner = new SecugenFingerCapture(context, getActivity());
            digitalPersonaScanner = new PrecisionScanner(getActivity());
            mantraScanner = new MantraScanner(getActivity());
            tatvikScanner = new TatvikFingerCapture(getActivity());
            gemaltoScanner = new GemaltoScanner(getActivity());
            // Cleared at startup; the reply to request code 101 in handleActivityResult clears it
            // as well.
            AppState.isSecugenLocking = false;
            rdSwitchOn = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

        } else {
            irisScanner = new SamsungIrisDevice(getActivity());
            irisIcon.setVisibility(View.VISIBLE);
            fingerPrintIcon.setVisibility(View.GONE);
            // scanIris only proceeds while the status text equals this prompt or
            // touch_to_scan_iris, so setting it here arms the first iris tap.
            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
            
        }


    }


    /**
     * Configures the network client: encrypted, compressed, with a custom socket and the
     * application's certificate files. The UI handler created here is the one cancelRetry removes
     * the poller from.
     */
    private void initServices() {

        fingerPrintManager = new FingerprintScannerManager(getActivity(), fingerPrintListener);


        uiHandler = new Handler();
        loadingDialog = new ProcessingDialog(context);
        errorReporter = AnalyticsTracker.getInstance(context);
        communicator = new CommunicationClient(getActivity());
        communicator.setDebug(false);
        communicator.setEncrypted(true);
        communicator.setAllowInvalidHostName(true);
        communicator.setUseCustomSocket(true);
        communicator.setCertificateFiles(AppApplication.certificateFiles);
        communicator.setCompressed(true);


    }

    /**
     * activationFacade must already be set when this runs, which is why bindViews calls
     * initFacades first. The VID row is shown only when the activation service reports
     * "vidBaseVerification".
     */
    private void initVidFields() {
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        if (activationFacade.hasValue("vidBaseVerification")) {

            vidLayout.setVisibility(View.VISIBLE);
            TextView txtView = (TextView) rootView.findViewById(R.id.txtViewVid);

            txtView.setText(getResources().getString(R.string.retailer_vid_no));
            vidEnabledFlag = "Y";
        } else {
            vidLayout.setVisibility(View.GONE);

        }

        vidLegacyFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
        vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
        vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

        // Focus listeners go on the VID parts only. The handler then restyles the three Aadhaar
        // parts according to which of them holds focus.
        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart.setOnFocusChangeListener(this);
        applyVidTypeface();

    }



    /**
     * Binds the views and prefills the identifier from the shared capture model. A 16-character
     * value fills the four VID groups; a 12-character value fills the three Aadhaar groups. Either
     * way the fields are masked and locked, and the other identifier's fields are disabled. Any
     * other length leaves both sets editable.
     */
    private void bindViews() {
        initFacades();
        initVidFields();
        loggedUserId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
        enterAadhaarLabel = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
        submitButton = (Button) rootView.findViewById(R.id.id_submit_btn);
        submitButton.setOnClickListener(this);
        deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        biometricAuthText = (TextView) rootView.findViewById(R.id.tv_foreign_biomatric_authentication_txt);
        termsText = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
        termsText.setOnClickListener(this);
        termsCheck = (CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);
        biometricCheck = (CheckBox) rootView.findViewById(R.id.cb_foreign_cif_terms_and_condition_check);
        consentCheck = (CheckBox) rootView.findViewById(R.id.cb_terms_condition_check);
        fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintIcon.setOnClickListener(this);
        irisIcon = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisIcon.setOnClickListener(this);

        aadhaarPart1 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarPart2 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarPart3 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        // length() is called on this value just below before any null check, so the capture model
        // must supply a non-null string.
        aadhaarNumber = customerData.getRetailerAadhaarNumber();
        com.dratevan.android.component.logging.AppLogger.info("AadharNumber length " + (aadhaarNumber != null ? aadhaarNumber.length() : 0));
        // Only a 16-character value is taken as a VID. A 12-character value stays in aadhaarNumber
        // and is split further down.
        if ((aadhaarNumber.length() > 12) && (aadhaarNumber.length() == 16)) {
            vidNumber = aadhaarNumber;
            com.dratevan.android.component.logging.AppLogger.info("VID received");

        }

        if (vidNumber.length() == 16) {
            // Four fixed groups of four. For example, "1111222233334444" becomes "1111", "2222",
            // "3333" and "4444".
            String vid1 = vidNumber.substring(0, 4);
            String vid2 = vidNumber.substring(4, 8);
            String vid3 = vidNumber.substring(8, 12);
            String vid4 = vidNumber.substring(12, 16);
            vidFirstPart.setText(vid1);
            vidSecondPart.setText(vid2);
            vidThirdPart.setText(vid3);
            vidFourthPart.setText(vid4);
            // The password input type masks the prefilled digits on screen; setEnabled(false)
            // below stops them being edited.
            vidFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            vidSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            vidThirdPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            vidFourthPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            vidFirstPart.setEnabled(false);
            vidSecondPart.setEnabled(false);
            vidThirdPart.setEnabled(false);
            vidFourthPart.setEnabled(false);
            disableAadhaarFields();
            // The stored VID is removed from secure storage once it has been shown in the locked
            // fields.
            SecurePreferenceHelper.removeSecureValue(getActivity(), "retailerVIDNo");

        } else {
            if (aadhaarNumber != null && !aadhaarNumber.equals("")) {

                if (aadhaarNumber.length() == 12) {
                    // For example, "123456789012" splits into "1234", "5678" and "9012". Only the
                    // first two groups are masked, so the last four digits stay readable.
                    String aadhar1 = aadhaarNumber.substring(0, 4);
                    String aadhar2 = aadhaarNumber.substring(4, 8);
                    String aadhar3 = aadhaarNumber.substring(8, 12);
                    aadhaarPart1.setText(aadhar1);
                    aadhaarPart2.setText(aadhar2);
                    aadhaarPart3.setText(aadhar3);
                    aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    aadhaarPart1.setEnabled(false);
                    aadhaarPart2.setEnabled(false);
                    aadhaarPart3.setEnabled(false);
                    disableVidFields();

                }

            }
        }
        // Applied after the prefill, to the Aadhaar parts and the submit button, whichever branch
        // ran above.
        applyAadhaarTypeface();
    }

    /**
     * Takes the shared capture model from AppState and looks up three services by key, only where
     * a field is still null, so a recreated view reuses them. It also counts guide-dialog showings
     * in the "planOnboardingComplete" secure string.
     */
    private void initFacades() {
        customerData = AppState.captureModel;
        if (foreignCustomerFacade == null) {
            foreignCustomerFacade = (RequestExecutor) ServiceLocator.getInstance(getActivity()).getService("SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
        }
        if (customerUpdateFacade == null) {
            customerUpdateFacade = (EkycService) ServiceLocator.getInstance(getActivity()).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
        }
        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }


        String onboardingCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        int onboardingComplete = 0;
        boolean onboarding = false;
        // A stored value that is not an integer makes parseInt throw NumberFormatException here.
        if (onboardingCount != null)
            onboardingComplete = Integer.parseInt(onboardingCount);

        // the guide dialog is shown for the first five visits
        if (onboardingCount == null || onboardingComplete < 5) {
            onboarding = true;
        }

        // Example: a stored "4" shows the guide and saves "5". On the next visit 5 is not below 5,
        // so no guide appears. A missing value counts as 0 and saves "1".
        if (onboarding) {
            showGuideDialog();
            onboardingComplete = onboardingComplete + 1;
            SecurePreferenceHelper.saveSecureString(getActivity(), "planOnboardingComplete", "" + onboardingComplete);
        }
    }

    /**
     * Loads the font from the app assets on each call and applies it to the three Aadhaar parts
     * and the submit button.
     */
    private void applyAadhaarTypeface() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

        aadhaarPart1.setTypeface(tf);
        aadhaarPart2.setTypeface(tf);
        aadhaarPart3.setTypeface(tf);
        submitButton.setTypeface(tf);

    }

    /**
     * Same font load as applyAadhaarTypeface, applied to the four VID parts.
     */
    private void applyVidTypeface() {

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

        vidFirstPart.setTypeface(tf);
        vidSecondPart.setTypeface(tf);
        vidThirdPart.setTypeface(tf);
        vidFourthPart.setTypeface(tf);


    }


    /**
     * Skips the dialog while the host activity is finishing. Otherwise it shows the guide, which
     * can be dismissed by touching outside it.
     */
    private void showGuideDialog() {
        if (this != null && !this.getActivity().isFinishing()) {
            guideDialog = new CifRetailerVerifDialog(getActivity());
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Polling restarts on every start unless the fingerprint success text is already showing
        // or a poll is already running. startRetry does nothing on licensed devices.
        if(!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))){
            if(!retryPending)
                startRetry();
        }


    }


    
    /**
     * Only unlicensed devices poll. The flag is set before the first run so that onStart and
     * handleActivityResult see a running poll. The first run happens synchronously on the calling
     * thread.
     */
    public void startRetry() {

        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            retryPending = true;
            retryRunnable.run();
        }



    }

    /**
     * Clears the flag and removes any pending post of retryRunnable from uiHandler. It only
     * cancels posts made on that same handler.
     */
    public void cancelRetry() {

       
        retryPending = false;
        uiHandler.removeCallbacks(retryRunnable);
    }

    
    /**
     * A single poller instance, created with the fragment, so that removeCallbacks in cancelRetry
     * matches whatever was posted.
     */
    Runnable retryRunnable = new DeviceStatusPoller(this);

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.tv_terms_and_condition_txt:
                // TncDownloadTask receives this fragment and the fixed terms address and runs
                // asynchronously.
                String tncUrl = "https://tnc.example/ekyc_sync/download.htm?entity=subTnc&id=122";
                if (!tncUrl.isEmpty()) {

                    final TncDownloadTask downloadTask = new TncDownloadTask(ForeignConsentFragment.this, getActivity(), tncUrl);
                    downloadTask.execute();

                }
                break;

            case R.id.iv_scan_finger_print:


                // Hides the soft keyboard from whichever view has focus so it does not cover the
                // scan prompt.
                View view = this.getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // The status text doubles as state: taps start a capture only while it shows one
                // of these two prompts. After a success, or while it shows a device message, taps
                // are ignored.
                if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {

                    deviceStateText.setText(getResources().getString(R.string.scan_your_finger));

                    try {

                        if (deviceRegistered) {
                            // Dispatches on the vendor name, ignoring case; an unmatched name does
                            // nothing. A null deviceVendor throws here and ends in the catch block
                            // below.
                            if (deviceVendor.equalsIgnoreCase("Startek")) {

                                startekScanner.onScanComplete();

                            } else if (deviceVendor.equalsIgnoreCase("SecuGen")) {
                                long currTime = SystemClock.elapsedRealtime();
                                // Debounces taps by 2000 ms. For example, a tap at 10000 ms
                                // followed by one at 11500 ms is ignored (1500 < 2000); a tap at
                                // 12100 ms triggers and becomes the new lastScanTime.
                                if (currTime - lastScanTime >= 2000) {

                                    lastScanTime = SystemClock.elapsedRealtime();
                                    secugenScanner.trigger();

                                }
                            } else if (deviceVendor.equalsIgnoreCase(digitalPersonaLabel)) {
                                digitalPersonaScanner.startCapture();
                            } else if (deviceVendor.equalsIgnoreCase(morphoLabel)) {
                                morphoScanner.startCapture();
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
                    } catch (final Exception e) {

                        // Capture errors are only logged: to analytics, to the app log, and to the
                        // error file under the tag "captureFingerPrint". The user sees no message.
                        this.errorReporter.logException(e);
                        com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                        com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");

                    }


                }

                break;

            case R.id.iv_scan_iris:
                scanIris(v);
                break;




            case R.id.id_submit_btn:
                // submitInProgress blocks repeat submits. This method clears it only when
                // validation fails; once a task has started it stays set here.
                if (!submitInProgress) {
                    submitInProgress = true;
                    submitButton.setEnabled(false);
                    // Rebuilds both identifiers from the visible fields, so any prefill or user
                    // edits are what get submitted.
                    aadhaarNumber = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString() + aadhaarPart3.getText().toString();

                    vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
                    String sessionId = customerData.getSessionId();
                    String txnId = customerData.getTransactionId();
                    String customerTypeFrm = customerData.getConnectionType();
                    // "agentCode" is removed from the shared request map before the verification
                    // task runs.
                    customerData.getRequest().remove("agentCode");
                    // Verifier type, vendor, device serial and srNo all come from secure
                    // preferences at submit time. This refreshes deviceVendor for the scanner
                    // dispatch as well.
                    String verifierType = SecurePreferenceHelper.getSecureString(getActivity(), "verifierType");
                    deviceVendor = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
                    deviceSerial = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
                    srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                    if (validateInputs()) {
                        // A countdown left over from the capture is stopped and cleared before the
                        // verification task starts.
                        if(countdownTimer!=null) {
                            countdownTimer.cancel();
                            countdownTimer=null;
                        }
                        RetailerVerifyTask task = new RetailerVerifyTask(ForeignConsentFragment.this, getActivity(), sessionId, aadhaarNumber, verifierType, txnId, deviceVendor, srNo, deviceSerial, customerTypeFrm, vidNumber);

                        task.execute();

                    }
                    else{
                        submitInProgress=false;
                    }

                    // The button comes back as soon as the click is handled; repeat presses are
                    // still blocked by submitInProgress.
                    submitButton.setEnabled(true);


                }
                break;
            default:
                break;


        }
    }

    /**
     * The tapped icon is disabled for the whole call and re-enabled at the end. Capture runs only
     * while the iris prompt is showing and initVendor(false) returns "success".
     */
    private void scanIris(View v) {
        v.setEnabled(false);

        View view = this.getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) || deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {

            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));

            try {

                FingerPrintController fingerPrintController = new FingerPrintController(getActivity());
                String status = fingerPrintController.initVendor(false);
                if (status.equals("success")) {
                    irisScanner.capture();
                }
            } catch (final Exception e) {

                this.errorReporter.logException(e);
                com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                FileUtils.logError(getActivity(), e, "captureFingerPrint");

            }
        }
        v.setEnabled(true);

    }


    private LinearLayout vidLayout;

    boolean submitInProgress;

    /**
     * Shows a single-OK dialog whose callback is ProgressDialogCallback. The dialog is kept in
     * pendingDialog.
     */
    void showSessionDialog(final String message) {
        try {
            final DialogButton[] buttons = new DialogButton[1];
            buttons[0] = DialogButton.OK;

            final ProgressDialogCallback dialogCallback = new ProgressDialogCallback(ForeignConsentFragment.this);
            pendingDialog = new CustomAlertDialog(getActivity(), "", message, dialogCallback, buttons);
            pendingDialog.show();
        } catch (Exception e) {


            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
            this.errorReporter.logException(e);
            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);

        }
    }

   



    /**
     * Shows a message dialog backed by RetailerVerificationCallback, which receives isFromServer
     * and the message. The go-back-and-cancel message gets DialogButton.BOTH; any other gets OK.
     * Only index 0 of the array is filled.
     */
    final void showMessage(final String message, final boolean isFromServer) {

        try {
            final DialogButton[] buttons = new DialogButton[2];

            if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {

                buttons[0] = DialogButton.BOTH;
            } else {
                buttons[0] = DialogButton.OK;
            }



            // A successful-verification message also restarts the 60-second countdown before the
            // dialog opens.
            if (message.equals(getResources().getString(R.string.retailer_verified_successfully))) {


                startCountdown();

            }

            final RetailerVerificationCallback dialogCallback = new RetailerVerificationCallback(ForeignConsentFragment.this, isFromServer, message);

            CustomAlertDialog messageDialog = new CustomAlertDialog(getActivity(), "", message, dialogCallback, buttons);
            messageDialog.show();

        } catch (Exception e) {


            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
            this.errorReporter.logException(e);
            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);

        }

    }

    /**
     * Empty hook run by openHomeScreen just before the home activity starts; subclasses can
     * override it.
     */
    protected void onFinished() {

    }


    final void startCountdown() {

        // 60000 ms total with a tick every 1000 ms, so about 60 ticks. This overwrites the shared
        // static reference.
        countdownTimer = new DelayedSubmitTimer(ForeignConsentFragment.this, 60000L, 1000L).start();
    }


    /**
     * VID takes priority: any VID text is checked alone and the Aadhaar fields are then ignored.
     * With no VID, the Aadhaar text must pass the format check and then the checksum. After that,
     * the three checkboxes must all be ticked, checked in order.
     */
    private boolean validateInputs() {

        boolean status;
        String aadharNo = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString() + aadhaarPart3.getText().toString();
        vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();

        // Example: "1234" in the VID fields trims to length 4 and gives the 16-digit error, even
        // when a valid Aadhaar number is filled in.
        if (vidNumber.trim().length() == 16) {

            if (AadhaarValidator.isValidChecksum(vidNumber)) {
                status = true;
            } else {
                showMessage("Please enter a valid VID number", false);
                return false;
            }
        } else if (vidNumber.trim().length() > 0) {

            showMessage("Please enter a valid 16-digit VID number", false);
            return false;

        } else if (aadharNo == null && aadharNo.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadharNo)) {

            showMessage("Please enter a valid 12-digit Aadhaar number", true);
            return false;
        } else if (AadhaarValidator.isValidChecksum(aadharNo)) {
            status = true;
        } else {

            showMessage("Please enter a valid Aadhaar number", false);
            return false;
        }

        // The first unchecked box shows a toast and stops validation. Terms and consent share the
        // same message; the biometric box has its own.
        if (!termsCheck.isChecked()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT).show();

            return false;
        }
        if (!biometricCheck.isChecked()) {
            Toast.makeText(getActivity(), "Please accept bio metric Authentication signature", Toast.LENGTH_SHORT).show();

            return false;
        }
        if (!consentCheck.isChecked()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT).show();

            return false;
        }


        status = true;
        return status;
    }

    /**
     * Stops the poller and the countdown so neither keeps running while the fragment is not
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (retryPending) {
            cancelRetry();
        }
  
        if(countdownTimer!=null) {
            countdownTimer.cancel();
            countdownTimer=null;
        }

    }


    /**
     * On the keyboard's DONE action, gives the submit button a filled drawable with a 2 px stroke
     * and resets the third Aadhaar part to flat grey. Returning false leaves the action
     * unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {


            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.submit_btn_color));

            final int strokeWidth = 2;
            final int color = getResources().getColor(R.color.button_stroke);
            shape.setStroke(strokeWidth, color);


            aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);


            submitButton.setBackgroundDrawable(shape);
        }
        return false;
    }
  
    /**
     * Used by the 12-digit prefill so that only the Aadhaar identifier can be submitted.
     */
    private void disableVidFields() {
           vidFirstPart.setEnabled(false);
           vidSecondPart.setEnabled(false);
           vidThirdPart.setEnabled(false);
           vidFourthPart.setEnabled(false);
    }

    /**
     * Used by the 16-digit prefill so that only the VID can be submitted.
     */
    private void disableAadhaarFields() {
        aadhaarPart1.setEnabled(false);
        aadhaarPart2.setEnabled(false);
        aadhaarPart3.setEnabled(false);
    }

    /**
     * Restyles all three Aadhaar parts on every focus change. The focused part gets a grey fill
     * with a 2 px outline; the others get flat grey. For the first part the outline goes on the
     * view whose focus changed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (aadhaarPart1.hasFocus()) {


            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.aadhar_grey));

            final int strokeWidth = 2;
            final int color = getResources().getColor(R.color.edittext_stroke);
            shape.setStroke(strokeWidth, color);
            v.setBackgroundDrawable(shape);
        } else {
            aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
        }


        if (aadhaarPart2.hasFocus()) {


            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.aadhar_grey));
            final int strokeWidth = 2;
            final int color = getResources().getColor(R.color.edittext_stroke);
            shape.setStroke(strokeWidth, color);


            aadhaarPart2.setBackgroundDrawable(shape);
        } else {
            aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
        }

        if (aadhaarPart3.hasFocus()) {

            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.aadhar_grey));

            final int strokeWidth = 2;
            final int color = getResources().getColor(R.color.edittext_stroke);
            shape.setStroke(strokeWidth, color);


            aadhaarPart3.setBackgroundDrawable(shape);
        } else {
            aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
   
        // For the vendor this string matches, any acquisition still in progress is cancelled when
        // the fragment pauses.
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase("Morpho") && fingerPrintManager != null) {
            fingerPrintManager.cancelMorphoAcquisition();
        }


        paused = true;

    }


    /**
     * Package-visible flag that is true between onPause and onResume.
     */
    boolean paused;

    @Override
    public void onResume() {
        super.onResume();

        paused = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the same vendor's scanner through the manager when the fragment is destroyed.
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase("Morpho") && fingerPrintManager != null) {

            fingerPrintManager.releaseMorpho();

        }

    }

    /**
     * Routes replies from the capture and device intents by request code. Unlicensed devices use
     * the fingerprint icon and handle four codes; licensed devices use the iris icon and handle
     * only 500 and 501. In both modes a 501 reply carrying a parsed capture shows success and
     * stops polling.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            if (requestCode == 600) {
                if (data != null) {
                    com.dratevan.android.component.logging.AppLogger.verbose("data secugen" + data.getDataString());
                    com.dratevan.android.component.logging.AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

                    // The helper updates the status text and icon itself; its result also drives
                    // deviceRegistered and scannerIdle.
                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintIcon);


                    if (deviceRegistered) {

                        scannerIdle = false;

                    } else {
                        scannerIdle = true;

                    }

                }

            }
            if (requestCode == 500) {
                try {


                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintIcon);

                    if (deviceRegistered) {

                        scannerIdle = false;

                    } else {
                        scannerIdle = true;

                    }
                } catch (Exception e) {
                    com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                }
            }
            if (requestCode == 501) {
                if (data != null) {

                    try {
                        String pidData = data.getStringExtra("PID_DATA");

                        if (pidData != null) {

                            // parsePidData gets the current device and fingerprint JSON plus the
                            // views it may update.
                            JSONObject result = ActivityRegistration.parsePidData(this.getActivity(), pidData, deviceInfoJson, deviceVendor, fpInfoJson, submitButton, deviceStateText, fingerPrintIcon, fingerPrintManager);
                            if (result != null) {

                                // An empty object (no keys) means the capture did not produce
                                // data. Polling restarts if it is not already running, and the
                                // early return keeps retryPending set.
                                if (result.length() == 0) {
                                    if (!retryPending) {
                                        startRetry();
                                    }
                                    return;
                                } else {

                                    // A non-empty result supplies the new "deviceInfo" and
                                    // "fpInfo" objects, then goToHome shows success.
                                    deviceInfoJson = result.getJSONObject("deviceInfo");
                                    fpInfoJson = result.getJSONObject("fpInfo");

                                    goToHome();
                                }

                            }
                            // Reached after a non-empty or null parse result; it stops the poller
                            // because a capture reply has been handled.
                            if (retryPending) {
                                cancelRetry();
                            }

                        }
                    } catch (Exception ee) {
                        try {
                            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(ee);
                        } catch (Exception e) {
                            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                        }
                    }
                }
            }
            if (requestCode == 101) {
                // Cleared before reading the reply, so even a null or malformed reply resets the
                // flag.
                AppState.isSecugenLocking = false;

                if (data != null) {

                    String strResponse = data.getStringExtra("lock_resp");
                    DocumentBuilderFactory dbf;
                    DocumentBuilder db;
                    InputSource is;
                    try {
                        dbf = DocumentBuilderFactory.newInstance();
                        // Entity references in the reply are left unexpanded while it is parsed.
                        dbf.setExpandEntityReferences(false);
                        db = dbf.newDocumentBuilder();
                        is = new InputSource(new StringReader(strResponse));
                        Document doc = db.parse(is);
                        // Reads the "srno" and "error" attributes of the first lock_resp element.
                        // A missing element or attribute throws NullPointerException, which the
                        // catch below logs.
                        String srNo = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
                        String errorCode = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();

                        String message = RdServiceHelper.getPasswordSetMessage(context, srNo, errorCode);

                        // A new dialog is built only when none is showing, so replies that arrive
                        // while a dialog is open add no second one.
                        if (alertDialog == null || !alertDialog.isShowing()) {
                            final DialogButton[] buttons;
                            buttons = new DialogButton[1];
                            buttons[0] = DialogButton.OK;
                            final RetryCallback dialogCallback = new RetryCallback(ForeignConsentFragment.this);
                            alertDialog = new CustomAlertDialog(context, "", message, dialogCallback, buttons);
                            // For this one message, compared ignoring case, the dialog is built
                            // but not shown and polling restarts instead.
                            if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {

                                startRetry();


                            } else {
                                alertDialog.show();
                            }

                        }
                    } catch (Exception e) {
                        com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                    }

                }

            }
        }else {
            if (requestCode == 500) {
                try {


                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, irisIcon);

                    if (deviceRegistered) {

                        scannerIdle = false;

                    } else {
                        scannerIdle = true;

                    }
                } catch (Exception e) {
                    com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                }
            }
            if (requestCode == 501) {
                if (data != null) {

                    try {
                        String pidData = data.getStringExtra("PID_DATA");

                        if (pidData != null) {

                            // Same handling as the fingerprint branch, but parsePidData updates
                            // the iris icon.
                            JSONObject result = ActivityRegistration.parsePidData(this.getActivity(), pidData, deviceInfoJson, deviceVendor, fpInfoJson, submitButton, deviceStateText, irisIcon, fingerPrintManager);
                            if (result != null) {

                                if (result.length() == 0) {
                                    if (!retryPending) {
                                        startRetry();
                                    }
                                    return;
                                } else {

                                    deviceInfoJson = result.getJSONObject("deviceInfo");
                                    fpInfoJson = result.getJSONObject("fpInfo");

                                    goToHome();
                                }

                            }
                            if (retryPending) {
                                cancelRetry();
                            }

                        }
                    } catch (Exception ee) {
                        try {
                            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(ee);
                        } catch (Exception e) {
                            com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e);
                        }
                    }
                }
            }

        }
    }


    /**
     * Does not navigate. It marks the capture as successful on the active icon and status text,
     * reveals the submit button and starts the countdown. The success text then makes onClick
     * ignore taps, and for fingerprints it also stops onStart from polling.
     */
    void goToHome() {

        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisIcon.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));

        } else {
            fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.scanned_successfully));

        }
        submitButton.setVisibility(View.VISIBLE);
        startCountdown();
    }



    


    /**
     * Runs the onFinished hook, then starts the home screen activity. The host activity is not
     * finished here.
     */
    final void openHomeScreen() {

        onFinished();
        startActivity(new Intent(getActivity(), HomeScreenActivityNew.class));


    }




    /**
     * Static accessors for the shared timer, so code outside an instance can read or replace it.
     */
    public static CountDownTimer getCountdownTimer() {
        return countdownTimer;
    }

    public static void setCountdownTimer(CountDownTimer countdownTimer) {
        ForeignConsentFragment.countdownTimer = countdownTimer;
    }

    /**
     * Exposes retryPending to other classes.
     */
    public boolean isRetryPending() {

        return retryPending;
    }
}
