/*
 * Collects an Aadhaar number or a 16-digit VID plus a biometric capture, then submits them with
 * the agent details passed in the fragment arguments. The capture is a fingerprint through one of
 * several vendor scanners, or an iris on devices that pass LicenseUtil.isLicensedDevice.
 * onCreateView wires the input fields, reads the arguments and services, and builds the scanner
 * objects. onStart starts a polling scan through scanRunnable on handler, and handleDeviceResult
 * takes returned results to set deviceReady and store deviceInfo and fpInfo. Submitting in onClick
 * runs validateInput and, if the device is ready, starts AddAgentWithRetailerTask, while the
 * status text in deviceStateText doubles as the capture state that several methods compare
 * against.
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
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Class for initiating scan for finger capture device
 */
public class AadhaarCaptureFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    static final String TAG = AadhaarCaptureFragment.class.getSimpleName();
    /**
     * Replaced from the "deviceInfo" key of the object parsePidData returns after a capture, and
     * passed back into the next parsePidData call.
     */
    JSONObject deviceInfo;
    /**
     * Replaced from the "fpInfo" key of the parsePidData result and fed back into later parse
     * calls, like deviceInfo.
     */
    JSONObject fpInfo;
    EditText aadhaarFirstPart;
    EditText aadhaarSecondPart;
    EditText aadhaarThirdPart;
    ImageView fingerPrintImage;
    TextView deviceStateText;
    ImageView irisImage;
    Button submitButton;
    MnpDetails registrationHelper;
    FingerprintScannerManager fingerPrintScanner;
    ScannerCallback fingerPrintConfig;
    EkycApi agentService;
    FingerprintDeviceDialog dialogHelper;
    AnalyticsTracker errorReporter;
    /**
     * Agent number read from the "agentAdharNo" argument and handed to AddAgentWithRetailerTask,
     * separate from aadhaarNumber, which is built from the input fields.
     */
    private String agentAadhaarNo;
    private String agentFpInfo;
    /**
     * Parsed from agentFpInfo in loadArguments; stays null when parsing throws JSONException,
     * because the exception is only logged.
     */
    JSONObject fpInfoJson;
    private RetailerVerificationGuideDialog guideDialog;
    private IrisDevice irisScanner;
    private String aadhaarNumber;
    private View rootView;
    private Context context;
    private ScanCallback startekScanner;
    private ScanTrigger secuGenScanner;
    private ScanSession tatvikScanner;
    private FingerCapture gemaltoScanner;
    /**
     * Compared case-insensitively with deviceVendor in releaseFingerPrintDevice and onDestroy to
     * decide whether the scanner manager must cancel or release acquisition.
     */
    private final String morphoVendor = "Morpho";
    private MorphoCapture morphoScanner;
    private final String digitalPersonaVendor = "Digital Persona";
    private PrecisionScanner digitalPersonaScanner;
    private MantraCapture mantraScanner;
    /**
     * Assigned from the "vendorName" secure preference in the submit branch of onClick;
     * package-private, and null until assigned, which the release checks guard against.
     */
    String deviceVendor;
    /**
     * True while the polling runnable is meant to keep running; startScan sets it, stopScan clears
     * it, and onStart, onStop and handleDeviceResult read it so a second loop is not started.
     */
    boolean isScanning = false;
    /**
     * Set when the fingerprint image is tapped while the status text allows a scan; exposed
     * through isFingerScanned.
     */
    private boolean fingerScanned = false;
    /**
     * Updated from RdServiceHelper.checkDeviceReady in handleDeviceResult; it gates both the
     * vendor capture calls in onClick and submission through validateInput.
     */
    private boolean deviceReady = false;
    /**
     * True between onPause and onResume; package-private so helper classes built with this
     * fragment can read it.
     */
    boolean paused = false;
    /**
     * Created in loadArguments; stopScan removes pending scanRunnable posts from it, so it must
     * exist before stopScan is first called.
     */
    Handler handler;
    /**
     * Built at field initialisation with a reference to this fragment; startScan runs it directly
     * once on the calling thread.
     */
    Runnable scanRunnable = new LegacyVendorCheckRunnable(this);
    private CustomAlertDialog messageDialog;
    /**
     * Time of the last accepted trigger tap, from SystemClock.elapsedRealtime, used for the
     * two-second tap filter in onClick.
     */
    private long lastScanTime = 0;
    /**
     * Concatenation of the four VID fields, rebuilt in onClick and again in validateInput.
     */
    private String vid = "";
    private String agentVid = "";
    /**
     * Blocks re-entry into the submit branch; this class clears it only when validation fails or
     * the device is not ready, so after the task starts it stays true here unless other code
     * resets it.
     */
    boolean submitting = false;
    private KycService kycService;
    /**
     * Shown only when kycService.hasValue("vidPost2pre") is true, otherwise hidden.
     */
    private LinearLayout vidLayout;
    private EditText vidFirstPartEdit;
    EditText vidFirstPart;
    EditText vidSecondPart;
    EditText vidThirdPart;
    EditText vidFourthPart;

    /**
     * Public no-argument constructor, which the platform needs to re-create the fragment.
     */
    public AadhaarCaptureFragment() {
    }

    /**
     * Order matters: setupAadhaarFields looks up irisImage and deviceStateText, which initScanners
     * then uses, and it calls setupVidFields first so kycService is set before it is read.
     * loadArguments creates handler, which stopScan needs in onStop.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics through Fabric with the hosting activity before any view work.
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
        context = getActivity();
        setupAadhaarFields();
        loadArguments();
        initScanners();
        return rootView;
    }

    /**
     * Builds either the iris device or the set of fingerprint scanner objects, never both: on
     * licensed devices the fingerprint fields stay null, otherwise irisScanner stays null. The
     * iris branch repeats the visibility and text set in setupAadhaarFields.
     */
    private void initScanners() {
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisScanner = new SamsungIrisDevice(getActivity());
            irisImage.setVisibility(View.VISIBLE);
            fingerPrintImage.setVisibility(View.GONE);
            irisImage.setBackgroundResource(R.drawable.iris_green);
            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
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
     * getArguments must return a non-null Bundle, or the first getString throws
     * NullPointerException. "agentFpInfo" defaults to an empty string when the key is absent.
     */
    private void loadArguments() {
        Bundle extras = getArguments();
        agentAadhaarNo = extras.getString("agentAdharNo");
        agentVid = extras.getString("agentVIDNo");
        agentFpInfo = extras.getString("agentFpInfo", "");
        try {
            fpInfoJson = new JSONObject(agentFpInfo);
        } catch (JSONException exception) {
            AppLogger.errorWithThrowable(exception);
        }

        // Only looked up when not already set, so a service assigned earlier is kept.
        if (agentService == null) {
            agentService = (EkycApi) ServiceLocator.getInstance(getActivity()).getService(
                    "SER_MANAGE_AGENTS_FACDE");
        }

        registrationHelper = new AgentInfo();

        // fingerPrintConfig is passed as it stands; this class assigns it nowhere.
        fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintConfig);

        // The no-argument Handler binds to the Looper of the calling thread, here the thread that
        // runs onCreateView.
        handler = new Handler();
        // Used by the catch blocks in captureIris, showMessage and showValidationError to report
        // exceptions.
        errorReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * Also sets kycService, which setupAadhaarFields reads right after this returns. The first
     * three VID fields get text watchers that share one GradientDrawable, the fourth gets a
     * watcher without it, and the last three get key listeners; their behaviour lives in those
     * helper classes.
     */
    private void setupVidFields() {
        kycService = (KycService) ServiceLocator.getInstance(context)
                .getService("SER_ACTIVATION_FACDE");
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        // Whether the VID row appears depends only on the "vidPost2pre" value in the activation
        // service.
        if (kycService.hasValue("vidPost2pre")) {
            vidLayout.setVisibility(View.VISIBLE);
        } else {
            vidLayout.setVisibility(View.GONE);
        }
        vidFirstPartEdit = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
        vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
        vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);
        // All four VID fields report focus changes to onFocusChange, which uses them to disable
        // the Aadhaar fields.
        vidFirstPart.setOnFocusChangeListener(this);
        vidSecondPart.setOnFocusChangeListener(this);
        vidThirdPart.setOnFocusChangeListener(this);
        vidFourthPart.setOnFocusChangeListener(this);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey));
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        vidFirstPart.addTextChangedListener(new AgentDigitWatcherOne(this, gd));
        vidSecondPart.addTextChangedListener(new AgentDigitWatcherTwo(this, gd));
        vidThirdPart.addTextChangedListener(new AgentDigitWatcherThree(this, gd));
        vidFourthPart.addTextChangedListener(new VidFourthWatcher(this));
        vidFourthPart.setOnKeyListener(new VidFourthBackspaceListener(this, gd));
        vidThirdPart.setOnKeyListener(new VidThirdBackspaceListener(this, gd));
        vidSecondPart.setOnKeyListener(new VidSecondBackspaceListener(this, gd));


        setVidFonts();
    }

    /**
     * Shows the guide dialog on the first five openings by counting them in a secure preference.
     * Example: stored null reads as 0, shows the guide and saves "1"; stored "4" shows and saves
     * "5"; stored "5" skips the guide. A stored value that is not a number makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private void setupAadhaarFields() {
        setupVidFields();
        /**For Popup guides*/
        String boardingCompletedString = SecurePreferenceHelper.getSecureString(
                getActivity().getApplicationContext(),
                "retailerVerifboardingComplete");
        int boardingCompleted = 0;
        if (boardingCompletedString != null) {
            boardingCompleted = Integer
                    .parseInt(boardingCompletedString);
        }
        if (boardingCompletedString == null || boardingCompleted < 5) {
            showGuideDialog();
            boardingCompleted++;
            SecurePreferenceHelper.saveSecureString(getActivity()
                    .getApplicationContext(), "retailerVerifboardingComplete", ""
                        + boardingCompleted);
        }


        rootView.findViewById(R.id.rlStepsIconMain).setVisibility(View.GONE);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintImage.setOnClickListener(this);
        irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisImage.setOnClickListener(this);
        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        // The Aadhaar fields start disabled, and nothing in this class re-enables them.
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);

        deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

        // Licensed devices show the iris image with its prompt; others show only the fingerprint
        // image.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisImage.setVisibility(View.VISIBLE);
            irisImage.setBackgroundResource(R.drawable.iris_green);
            fingerPrintImage.setVisibility(View.GONE);
            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
        } else {
            irisImage.setVisibility(View.GONE);
            fingerPrintImage.setVisibility(View.VISIBLE);
        }

        String agentAadharNo = SecurePreferenceHelper.getSecureString(getActivity(),
                "retailerAadharNo");
        // With VID enabled, every field is cleared and the stored Aadhaar number is not shown.
        if (kycService.hasValue("vidPost2pre")) {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
            vidFirstPart.setText("");
            vidSecondPart.setText("");
            vidThirdPart.setText("");
            vidFourthPart.setText("");
        } else if (agentAadharNo != null && !agentAadharNo.equals("")) {
            String first4 = agentAadharNo.substring(0, 4);
            String second4 = agentAadharNo.substring(4, 8);
            String third4 = agentAadharNo.substring(8, 12);

            aadhaarFirstPart.setText(first4);
            aadhaarSecondPart.setText(second4);
            aadhaarThirdPart.setText(third4);

            // The first two groups are masked as password text while the third stays readable.
            aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
        }
        // Among the Aadhaar fields only the first one reports focus changes, and that is what
        // disables the VID fields.
        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey));
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        // The first two Aadhaar watchers share one drawable built here; the third takes only the
        // fragment.
        aadhaarFirstPart.addTextChangedListener(new AadhaarFirstWatcher(this, gd));
        aadhaarSecondPart.addTextChangedListener(new DigitFocusTextWatcher(this, gd));
        aadhaarThirdPart.addTextChangedListener(new PinLengthWatcher(this));

        setAadhaarFonts();
    }

    /**
     * Keeps the dialog in guideDialog; a touch outside it cancels it.
     */
    private void showGuideDialog() {
        guideDialog = new RetailerVerificationGuideDialog(getActivity());
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    }

    /**
     * createFromAsset throws a RuntimeException if the font asset is missing; a new Typeface is
     * loaded on each call.
     */
    private void setAadhaarFonts() {
        Typeface aadhaarFont = Typeface.createFromAsset(getActivity().getAssets(),
                "Fonts/" + "Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(aadhaarFont);
        aadhaarSecondPart.setTypeface(aadhaarFont);
        aadhaarThirdPart.setTypeface(aadhaarFont);
        submitButton.setTypeface(aadhaarFont);
    }


    /**
     * Loads the same font asset again and applies it to the four VID fields.
     */
    private void setVidFonts() {
        Typeface vidFont = Typeface.createFromAsset(getActivity().getAssets(),
                "Fonts/" + "Roboto-Regular.ttf");
        vidFirstPart.setTypeface(vidFont);
        vidSecondPart.setTypeface(vidFont);
        vidThirdPart.setTypeface(vidFont);
        vidFourthPart.setTypeface(vidFont);

    }


    /**
     * Restarts polling each time the fragment becomes visible unless the status text already shows
     * the fingerprint success string. The iris success text differs, but startScan does nothing on
     * licensed devices, so that case has no effect.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!deviceStateText.getText().equals(
                getResources().getString(R.string.scanned_successfully))) {
            if (!isScanning) {
                startScan();
            }
        }
    }

    /**
     * Does nothing on licensed (iris) devices. isScanning is set before the first run so checks
     * inside that run already see it true.
     */
    public void startScan() {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            isScanning = true;
            scanRunnable.run();
        }
    }

    /**
     * Removes only pending posts; a run already in progress finishes.
     */
    public void stopScan() {
        isScanning = false;
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // The flag is set before validation so a repeated tap during this call is ignored.
                if (!submitting) {
                    submitting = true;
                    // The button is re-enabled at the end of this same call even when the task has
                    // started, so the submitting flag, not the button, blocks repeats.
                    submitButton.setEnabled(false);

                    // Vendor name and serial number are read fresh from secure preferences on each
                    // submit.
                    deviceVendor = SecurePreferenceHelper.getSecureString(getActivity(),
                            "vendorName");
                    String srNo = SecurePreferenceHelper.getSecureString(
                            getActivity(), "srNo");

                    aadhaarNumber = aadhaarFirstPart.getText().toString()
                            + aadhaarSecondPart.getText().toString()
                            + aadhaarThirdPart.getText().toString();
                    vid = vidFirstPart.getText().toString()
                            + vidSecondPart.getText().toString()
                            + vidThirdPart.getText().toString()
                            + vidFourthPart.getText().toString();

                    if (validateInput()) {
                        if (deviceReady) {
                            // Passes the agent number, the fixed string "agentRdService", the
                            // typed number, the vendor and the serial, in that order.
                            new AddAgentWithRetailerTask(this, getActivity(), agentAadhaarNo,
                                    "agentRdService", aadhaarNumber,
                                    deviceVendor, srNo).execute();
                        } else {
                            submitting = false;
                            Toast.makeText(context,
                                    getResources().getString(R.string.device_not_reg),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        submitting = false;
                    }

                    submitButton.setEnabled(true);
                }
                break;
            case R.id.iv_scan_finger_print:
                // Hides the soft keyboard first, if a view has focus, so it does not cover the
                // scanner prompt.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Taps do anything only while the status shows one of the two prompt strings;
                // after a success or other status change they are ignored.
                if (deviceStateText.getText()
                        .equals(getResources().getString(R.string.touch_to_scan_finger))
                        || deviceStateText.getText().equals(
                        getResources().getString(R.string.scan_your_finger))) {

                    deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
                    fingerScanned = true;
                    // deviceVendor is matched case-insensitively against seven vendor names and
                    // must be non-null when deviceReady is true; a name that matches none does
                    // nothing.
                    if (deviceReady) {

                        if (deviceVendor.equalsIgnoreCase("Startek")) {
                            startekScanner.onScanComplete();
                        } else if (deviceVendor.equalsIgnoreCase("SecuGen")) {
                            // ignore repeated taps within two seconds
                            if (SystemClock.elapsedRealtime() - lastScanTime >= 2000L) {
                                // Example: a tap at 10,000 ms passes and stores 10,000; a tap at
                                // 11,500 ms differs by 1,500 and is ignored; a tap at 12,000 ms
                                // passes again.
                                lastScanTime = SystemClock.elapsedRealtime();
                                secuGenScanner.trigger();
                            }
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
     * Disables the tapped view while it works and re-enables it at the end, also after a caught
     * exception. Capture starts only when initVendor(false) returns "success"; a null result
     * throws inside the try and is logged to analytics, the logger and a file.
     */
    private void captureIris(View v) {
        v.setEnabled(false);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Same gate as for the fingerprint: only the two iris prompt strings allow a capture.
        if (deviceStateText.getText().toString()
                .equals(getResources().getString(R.string.touch_to_scan_iris))
                || deviceStateText.getText().toString()
                .equals(getResources().getString(R.string.scan_your_iris))) {
            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
            try {
                FingerPrintController controller = new FingerPrintController(getActivity());
                String result = controller.initVendor(false);

                if (result.equals("success")) {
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

    /**
     * A VID takes priority: when the trimmed VID is exactly 16 characters, only its checksum is
     * checked and the Aadhaar fields are ignored. A non-empty VID of any other length, such as
     * "123", fails at once. An empty VID falls through to the Aadhaar format check and then its
     * checksum. Each failure shows a dialog and returns false before the device check.
     */
    private boolean validateInput() {

        aadhaarNumber = aadhaarFirstPart.getText().toString()
                + aadhaarSecondPart.getText().toString()
                + aadhaarThirdPart.getText().toString();
        vid = vidFirstPart.getText().toString()
                + vidSecondPart.getText().toString()
                + vidThirdPart.getText().toString()
                + vidFourthPart.getText().toString();

        if (vid.trim().length() != 16) {
            if (vid.trim().length() > 0) {
                showValidationError("Please enter a valid 16-digit VID number", false);
                return false;
            } else if (aadhaarNumber == null && aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
                showValidationError("Please enter a valid 12-digit Aadhaar number", false);
                return false;
            } else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                showValidationError("Please enter a valid Aadhaar number", false);
                return false;
            }
        } else {
            // The VID is checked with the same checksum routine as the Aadhaar number.
            if (!AadhaarValidator.isValidChecksum(vid)) {
                showValidationError("Please enter a valid VID number", false);
                return false;
            }
        }
        // Even valid numbers fail here until a device result has set deviceReady.
        boolean isValid = true;
        if (!deviceReady) {
            Toast toast = Toast.makeText(getActivity(),
                    getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT);
            // Sets the font by casting the first child of the toast's view to a TextView.
            ViewGroup group = (ViewGroup) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);

            Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
            messageTextView.setTypeface(fonts);
            toast.show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Stops the polling loop while the fragment is not visible; onStart restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isScanning) {
            stopScan();
        }
    }

     /**
      * Single OK button handled by RetryDialogCallback; the dialog is kept in the messageDialog
      * field, and exceptions while building or showing it are only logged and reported.
      */
     void showMessage(final String errorMessage) {
        try {
            DialogButton[] possibleDialogButtons = {DialogButton.OK};
            RetryDialogCallback okClickCallback = new RetryDialogCallback(this);
            messageDialog = new CustomAlertDialog(getActivity(), "", errorMessage, okClickCallback,
                    possibleDialogButtons);
            messageDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * The retry flag and message go into AgentVerificationCallback; unlike showMessage, the dialog
     * is kept only in a local variable.
     */
    final void showValidationError(final String errorMessage, boolean retry) {
        try {
            DialogButton[] possibleDialogButtons = {DialogButton.OK};
            AgentVerificationCallback okClickCallback = new AgentVerificationCallback(this, retry,
                    errorMessage);
            CustomAlertDialog messageDialog = new CustomAlertDialog(getActivity(), "", errorMessage,
                    okClickCallback, possibleDialogButtons);
            messageDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Called when an Aadhaar field gains focus, so the VID group cannot be edited alongside it.
     */
    private void disableVidFields() {
        vidFirstPart.setEnabled(false);
        vidSecondPart.setEnabled(false);
        vidThirdPart.setEnabled(false);
        vidFourthPart.setEnabled(false);
    }

    /**
     * Called when any VID field gains focus, making the two number groups mutually exclusive.
     */
    private void disableAadhaarFields() {
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);
    }

    /**
     * Ignores v and hasFocus and instead checks the focus of each watched field on every call. The
     * focused field gets a new stroked drawable, and the VID fields without focus fall back to a
     * plain grey background, while the first Aadhaar field keeps its stroke after losing focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (aadhaarFirstPart.hasFocus()) {
            disableVidFields();

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarFirstPart.setBackgroundDrawable(gd);
        }
        if (vidFirstPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidFirstPart.setBackgroundDrawable(gd);
        } else {
            vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidSecondPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidSecondPart.setBackgroundDrawable(gd);
        } else {
            vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidThirdPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidThirdPart.setBackgroundDrawable(gd);
        } else {
            vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (vidFourthPart.hasFocus()) {
            disableAadhaarFields();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            vidFourthPart.setBackgroundDrawable(gd);
        } else {
            vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        releaseFingerPrintDevice();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Acts only when deviceVendor matches morphoVendor and the scanner manager exists; other
     * vendors are left untouched.
     */
    private void releaseFingerPrintDevice() {
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase(morphoVendor)) {
            if (fingerPrintScanner != null) {
                fingerPrintScanner.cancelMorphoAcquisition();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase(morphoVendor)) {
            if (fingerPrintScanner != null) {
                fingerPrintScanner.releaseMorpho();
            }
        }
    }

    /**
     * Public, and not an override of onActivityResult, so hosting code must forward results here.
     * The licensed-device branch handles codes 1000, 500 and 501; the other branch handles 600,
     * 500 and 501, and any other code is ignored.
     */
    public void handleDeviceResult(int requestCode, int resultCode, Intent data) {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {


            // Code 600 updates deviceReady only when data is present, while code 500 passes data,
            // possibly null, into checkDeviceReady and logs any exception.
            if (requestCode == 600) {
                if (data != null) {
                    AppLogger.verbose("data secugen" + data.getDataString());
                    AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                    deviceReady = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintImage);
                }
            }
            if (requestCode == 500) {
                try {
                    deviceReady = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintImage);
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            // Code 501 needs both a non-null Intent and a "PID_DATA" extra; otherwise nothing
            // changes.
            if (requestCode == 501 && data != null) {
                String result = data.getStringExtra("PID_DATA");
                if (result != null) {

                    try {

                        // parsePidData gets the current deviceInfo and fpInfo plus the status
                        // views; what it returns decides the next step below.
                        JSONObject jsonObject = ActivityRegistration.parsePidData(getActivity(), result,
                                deviceInfo, deviceVendor,
                                fpInfo, submitButton, deviceStateText, fingerPrintImage, fingerPrintScanner);

                        if (jsonObject != null) {

                            // An empty object means no usable capture: polling is restarted if
                            // stopped and the method returns before stopScan. A null result skips
                            // the success UI but still stops polling.
                            if (jsonObject.length() == 0) {
                                if (!isScanning) {
                                    startScan();
                                }
                                return;
                            } else {
                                // getJSONObject throws if a key is missing; if "fpInfo" is absent,
                                // deviceInfo is already replaced while fpInfo keeps its old value.
                                deviceInfo = jsonObject.getJSONObject("deviceInfo");
                                fpInfo = jsonObject.getJSONObject("fpInfo");
                                showCaptureSuccess();
                            }
                        }

                        if (isScanning) {
                            stopScan();
                        }
                    } catch (Exception e) {

                        // The inner try only guards the logging call itself.
                        try {

                            AppLogger.errorWithThrowable(e);

                        } catch (Exception e1) {
                            AppLogger.errorWithThrowable(e1);
                        }
                    }

                }

            }

        } else {


            // Code 1000 triggers license activation if needed.
            if (requestCode == 1000) {
                LicenseUtil.activateLicenseIfNeeded(getActivity());
            }
            if (requestCode == 500) {
                try {
                    // Same as the fingerprint branch but updates the iris image.
                    deviceReady = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, irisImage);
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            if (requestCode == 501 && data != null) {
                String result = data.getStringExtra("PID_DATA");
                if (result != null) {
                    try {

                        JSONObject jsonObject = ActivityRegistration.parsePidData(getActivity(), result,
                                deviceInfo, deviceVendor,
                                fpInfo, submitButton, deviceStateText, irisImage, fingerPrintScanner);

                        // Unlike the fingerprint branch, the result is not checked: a null result
                        // throws NullPointerException and an empty one makes getJSONObject throw,
                        // both caught and logged, so only a full result reaches
                        // showCaptureSuccess.
                        deviceInfo = jsonObject.getJSONObject("deviceInfo");
                        fpInfo = jsonObject.getJSONObject("fpInfo");

                        showCaptureSuccess();

                        if (isScanning) {
                            stopScan();
                        }
                        if (isScanning) {
                            stopScan();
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
    }

    /**
     * The texts set here are what onStart and the tap gates compare against; the submit button
     * becomes visible only after a successful capture.
     */
    private void showCaptureSuccess() {
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
        } else {
            fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
        }
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether the polling loop is marked as running.
     */
    public boolean isScanning() {
        return isScanning;
    }

    /**
     * Reports whether the fingerprint image has been tapped while a scan prompt was shown.
     */
    public boolean isFingerScanned() {
        return fingerScanned;
    }

}
