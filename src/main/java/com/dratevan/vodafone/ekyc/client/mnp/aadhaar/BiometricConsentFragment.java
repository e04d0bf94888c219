/*
 * Drives a consent screen where a verifier confirms an activation with a biometric scan before the
 * activation held in AppState.profileModel is submitted. onCreateView builds one capture object
 * per fingerprint vendor, plus an iris device on licensed devices. initServices then loads the
 * verifier's stored Aadhaar, VID, type and name, and initViews shows them masked and read-only. A
 * scan moves from startScan polling, to a tap on the fingerprint or iris icon, to results in
 * handleActivityResult, which fills deviceRegistered, deviceInfoJson and fpInfoJson. Submit
 * validates the identifiers and user ID and, with a registered device, starts RetailerConsentTask.
 * The text of deviceStateView doubles as the scan state that onStart and onClick compare against.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class BiometricConsentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener{

    static final String                             TAG               = BiometricConsentFragment.class.getSimpleName();
    private View                                    rootView;
    private Context                                 context;
    EditText                                        aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
    ImageView                                       fingerPrintIcon;
    Button                                          submitButton;
    private RetailerVerificationGuideDialog         guideDialog;
    EkycApi                                         manageAgentsFacade;

    private CustomAlertDialog                       dialog;
    FingerprintDeviceDialog                         progressView;
    private KycService                              serActivationFacade;
    AnalyticsTracker                                crashReporter;
    private RegisterSdkFingerCapture                          startekScanner;
    private SecugenFingerCapture                          secuGenScanner;
    Handler                                         handler;
    String                                          vendorName;
    private final String                            morphoVendorName  = "Morpho";
    private MorphoCapture                           morphoScanner;
    private PrecisionScanner                   digitalPersonaScanner;
    /**
     * deviceUnregistered is kept as the inverse of deviceRegistered in the non-licensed 600 and
     * 500 result branches. It starts true, matching deviceRegistered's default of false, until a
     * readiness check succeeds.
     */
    boolean                                         deviceUnregistered = true, paused = false;
    private boolean                                 deviceRegistered;
    private boolean                                 rdSwitch;
    private String                                  deviceSerialNumber;
    FingerprintScannerManager                       fingerPrintManager;
    /**
     * Both start null and are filled only from a parsed PID_DATA result in handleActivityResult;
     * submit passes them to RetailerConsentTask as they stand.
     */
    private JSONObject                              deviceInfoJson, fpInfoJson;
    ScannerCallback                                 fingerPrintDevice;
    /**
     * Filled by initServices: the name comes from the activation record, and the Aadhaar and type
     * come from secure preferences. userId is set only by validateUserId when the user-ID row is
     * visible.
     */
    private String                                  verifierType      = "", verifierName = "", verifierAadhaar = "", userId = "";
    TextView                                        deviceStateView;
    private TextView                                verifierNameView, verifierDesignationView;
    protected boolean                               scanPending;
    private MantraCapture                           mantraScanner;
    private TatvikFingerCapture                           tatvikScanner;
    private GemaltoScanner                          gemaltoScanner;
    private String                                  srNo;
    private CustomerRecord                           mnpActivation;
    private IrisDevice                              irisDevice;
    ImageView                                       irisImage;
    private CustomAlertDialog                       lockDialog;

    private EditText                                userIdEdit;
    private RelativeLayout                          userIdLayout;
    /**
     * Loaded from the activation record at submit; when it holds a real value it replaces the
     * Aadhaar and VID sent with the request.
     */
    private String                                  secondaryRef      = "";
    private String                                  mnpRequestCode    = "";

    String                                          productType       = "MNP";

    /**
     * True while polling runs. It is set by startScan and cleared by stopScan, and onStart, onStop
     * and the 501 result branch check it so polling is neither started twice nor left running.
     */
    boolean                                         scanRequested     = false;

    public BiometricConsentFragment() {
        super();
    }

    /**
     * Polling step that is handed this fragment. startScan runs it once directly, and stopScan
     * removes any copies of it still queued on handler.
     */
    Runnable                scanRunnable = new FingerDevicePoller(this);
    /**
     * Elapsed-realtime timestamp of the last accepted tap in the debounced vendor branch of
     * onClick; the initial 0 lets the first tap through.
     */
    private long lastSecuGenScanTime = 0L;
    private LinearLayout vidLayout;
    private EditText vidFirstPart;
    private EditText vidSecondPart;
    private EditText vidThirdPart;
    private EditText vidFourthPart;
    /**
     * Starts as the stored verifier VID. On submit it is rebuilt from the four VID fields, and it
     * is cleared when a secondary reference is used instead.
     */
    private String vidNumber = "";
    private String aadhaarNumber;
    private String activationId;
    private String extraInfo;
    private String alternateRef = "";
    /**
     * Set to Y by initVidViews when the activation service has a vidMnp value; otherwise it stays
     * empty.
     */
    String vidEnabled = "";
    /**
     * Guards against a double submit. It is set on the first tap, and onClick resets it only when
     * validation fails or the device is unregistered.
     */
    boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_retailer_consent, container, false);
        context = getActivity();

        startekScanner = new RegisterSdkFingerCapture(context, getActivity());
        secuGenScanner = new SecugenFingerCapture(context, getActivity());
        morphoScanner = new MorphoScanner(getActivity());
        digitalPersonaScanner = new PrecisionScanner(getActivity());
        mantraScanner = new MantraScanner(getActivity());
        tatvikScanner = new TatvikFingerCapture(getActivity());
        gemaltoScanner = new GemaltoScanner(getActivity());
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisDevice = new SamsungIrisDevice(getActivity());
        }
        // Resets the shared AppState locking flag on every view creation; the 101 result branch
        // also resets it when a lock response arrives.
        AppState.isSecugenLocking = false;
        rdSwitch = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

        initServices();
        initViews();
        return rootView;
    }

    /**
     * Shows the VID row only when the activation service reports a vidMnp value, and sets
     * vidEnabled to match. It also looks up serActivationFacade, so it must run before anything
     * else uses that field. The four VID fields are found and given focus listeners even when the
     * row is hidden, because initViews and submit read them in both cases.
     */
    private void initVidViews() {

        serActivationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        if (serActivationFacade.hasValue("vidMnp")) {
            vidLayout.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtViewVid)).setText(getResources().getString(R.string.retailer_vid_no));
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

    }

    /**
     * Locks all seven identifier fields, since their values come from stored verifier data;
     * initViews then fills one set or the other.
     */
    private void disableInputs() {

        vidFirstPart.setEnabled(false);
        vidSecondPart.setEnabled(false);
        vidThirdPart.setEnabled(false);
        vidFourthPart.setEnabled(false);
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);

    }

    /**
     * mnpActivation may be null; here only verifierName depends on it, and submit checks it again
     * before reading its fields. The stored Aadhaar, type and VID may be null or empty, which
     * initViews and validateInputs branch on. The no-argument Handler binds to the looper of the
     * calling thread, so anything posted to it runs on that thread.
     */
    private void initServices() {
        mnpActivation = AppState.profileModel;
        AppLogger.debug(TAG, " flow _mnpActivationObj  :: " + (mnpActivation != null ? mnpActivation.getRequest() : null));
        if (mnpActivation != null)
            verifierName = mnpActivation.getVerifierName();
        verifierAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "outverifierAdhar");
        verifierType = SecurePreferenceHelper.getSecureString(getActivity(), "outverifierType");
        vidNumber = SecurePreferenceHelper.getSecureString(getActivity(), "outVerfierVid");
        if (manageAgentsFacade == null)
            manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        fingerPrintManager = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
        handler = new Handler();
        crashReporter = AnalyticsTracker.getInstance(context);
    }

    private void initViews() {
        initVidViews();

        int completedNumber = 0;

        // Counts visits for the onboarding guide, stored as a string. For example, a stored 3
        // parses to 3, which is below 5, so the guide shows and 4 is saved. Once 5 is stored, the
        // guide no longer appears. A missing value counts as zero and saves 1.
        String completedNumberStr = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
            "retailerVerifboardingComplete");
        if (completedNumberStr != null)
            completedNumber = (Integer.parseInt(completedNumberStr));

        // the guide dialog is shown for the first five visits only
        if (completedNumberStr == null || completedNumber < 5) {
            showGuideDialog();
            completedNumber++;
            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete",
                    String.valueOf(completedNumber));
        }

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintIcon.setOnClickListener(this);

        irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
        irisImage.setOnClickListener(this);

        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        userIdEdit = (EditText) rootView.findViewById(R.id.et_user_id);
        userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
        deviceStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        verifierNameView = (TextView) rootView.findViewById(R.id.txt_view_verifier_name);
        verifierDesignationView = (TextView) rootView.findViewById(R.id.txt_view_verifier_designation);

        if (verifierName != null && !verifierName.isEmpty())
            verifierNameView.setText(verifierName);
        if (verifierType != null && !verifierType.isEmpty())
            verifierDesignationView.setText(verifierType);

        // All fields are disabled before the branch so both branches start locked; the branch only
        // decides which set receives the stored values.
        disableInputs();
        // Any stored Aadhaar that is not exactly 12 characters puts the screen in VID mode. The
        // VID is split into four groups of four: 1234567890123456 becomes 1234, 5678, 9012 and
        // 3456. This requires vidNumber to hold at least 16 characters here, or substring throws.
        if (verifierAadhaar == null || verifierAadhaar.equals("") || verifierAadhaar.length() != 12) {
            String vidFP = vidNumber.substring(0, 4);
            String vidSP = vidNumber.substring(4, 8);
            String vidTP = vidNumber.substring(8, 12);
            String vidFT = vidNumber.substring(12, 16);
            vidFirstPart.setText(vidFP);
            vidSecondPart.setText(vidSP);
            vidThirdPart.setText(vidTP);
            vidFourthPart.setText(vidFT);
            // The password input type masks the digits on screen, and the fields stay disabled so
            // the values cannot be edited.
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

        else {
            // A 12-character Aadhaar splits into three groups of four: 123456789012 becomes 1234,
            // 5678 and 9012.
            String aadhaarFP = verifierAadhaar.substring(0, 4);
            String aadhaarSP = verifierAadhaar.substring(4, 8);
            String aadhaarTP = verifierAadhaar.substring(8, 12);

            aadhaarFirstPart.setText(aadhaarFP);
            aadhaarSecondPart.setText(aadhaarSP);
            aadhaarThirdPart.setText(aadhaarTP);

            // Only the first two groups get the masking input type, so the last four digits stay
            // readable.
            aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            aadhaarFirstPart.setEnabled(false);
            aadhaarSecondPart.setEnabled(false);
            aadhaarThirdPart.setEnabled(false);
        }

        // Only the first Aadhaar field gets a focus listener here; the VID fields received theirs
        // in initVidViews.
        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();

        // One drawable with a grey fill and a 2-pixel stroke is shared by the first two watchers,
        // which receive it together with this fragment.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey));
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        AadhaarPartOneWatcher partOneWatcher = new AadhaarPartOneWatcher(this, gd);
        aadhaarFirstPart.addTextChangedListener(partOneWatcher);

        AadhaarPartTwoWatcher partTwoWatcher = new AadhaarPartTwoWatcher(this, gd);
        aadhaarSecondPart.addTextChangedListener(partTwoWatcher);

        PosAddressWatcher partThreeWatcher = new PosAddressWatcher(this);
        aadhaarThirdPart.addTextChangedListener(partThreeWatcher);

        // Licensed devices show the iris icon with the iris prompt and hide the fingerprint icon;
        // all other devices do the reverse.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisImage.setVisibility(View.VISIBLE);
            irisImage.setBackgroundResource(R.drawable.iris_green);
            fingerPrintIcon.setVisibility(View.GONE);
            deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
        } else {
            irisImage.setVisibility(View.GONE);
            fingerPrintIcon.setVisibility(View.VISIBLE);
        }

        // The user-ID row is hidden for the retailer entity type, compared case-insensitively, and
        // shown for any other type. If the type is null or empty, the row keeps its inflated
        // visibility.
        String entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");

        String userIdFetched = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
        if (entityTypeName != null && !entityTypeName.isEmpty()) {
            if (entityTypeName.equalsIgnoreCase("retailer")) {
                userIdLayout.setVisibility(View.GONE);
            } else {
                userIdLayout.setVisibility(View.VISIBLE);
                // A stored non-empty user ID is filled in and locked, and an empty one leaves the
                // field editable. A null one leaves the field exactly as inflated.
                if (userIdFetched != null) {
                    if (!userIdFetched.isEmpty()) {
                        userIdEdit.setText(userIdFetched);
                        userIdEdit.setEnabled(false);
                    } else {
                        // empty value
                        userIdEdit.setText("");
                        userIdEdit.setEnabled(true);
                    }
                }

            }

        }

        applyTypeface();

    }

    /**
     * Touching outside the dialog cancels it; it is shown at most once per initViews call.
     */
    private void showGuideDialog() {
        guideDialog = new RetailerVerificationGuideDialog(getActivity());
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    }

    /**
     * Loads the font from assets on each call and applies it only to the three Aadhaar fields and
     * the submit button; the VID fields keep their default typeface.
     */
    private void applyTypeface() {
        Typeface retailer_consent_type = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(retailer_consent_type);
        aadhaarSecondPart.setTypeface(retailer_consent_type);
        aadhaarThirdPart.setTypeface(retailer_consent_type);
        submitButton.setTypeface(retailer_consent_type);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!deviceStateView.getText().equals(getResources().getString(R.string.scanned_successfully)) && !scanRequested) {
            startScan();
        }

    }

    /**
     * Only non-licensed devices poll; on licensed devices iris capture starts from the user's tap.
     * scanRequested is set before the first run, so the 501 result branch and onStop already see
     * polling as active.
     */
    public void startScan() {
        if (!LicenseUtil.isLicensedDevice(getActivity())) {
            scanRequested = true;
            scanRunnable.run();
        }

    }

    /**
     * Removes only callbacks of scanRunnable that are still queued on handler; a run already in
     * progress is not interrupted.
     */
    public void stopScan() {
        scanRequested = false;
        handler.removeCallbacks(scanRunnable);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_finger_print:
                // Hides the soft keyboard, if a view has focus, before capturing.
                View view2 = getActivity().getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // Capture starts only when the state text shows one of the two fingerprint
                // prompts. After a successful scan the text changes, so later taps do nothing.
                if (deviceStateView.getText().equals(getResources().getString(R.string.touch_to_scan_finger))
                        || deviceStateView.getText().equals(getResources().getString(R.string.scan_your_finger))) {
                    deviceStateView.setText(getResources().getString(R.string.scan_your_finger));

                    try {
                        // deviceRegistered is set only by the readiness checks in
                        // handleActivityResult, so until one succeeds a tap just shows a toast.
                        // vendorName selects which pre-built capture object to call, and an
                        // unmatched name does nothing. Any exception from a vendor call, including
                        // one from a null vendorName, is logged and swallowed.
                        if (deviceRegistered) {
                            if (vendorName.equalsIgnoreCase("Startek")) {
                                startekScanner.onScanComplete();
                            } else if (vendorName.equalsIgnoreCase("SecuGen")) {
                                // ignore taps that come within two seconds of the previous capture
                                if ((SystemClock.elapsedRealtime() - lastSecuGenScanTime) >= 2000) {
                                 lastSecuGenScanTime = SystemClock.elapsedRealtime();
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
                            Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }

                }
                break;
            case R.id.iv_scan_iris:
                // The iris icon is disabled for the attempt and re-enabled afterwards, whether
                // capture started, threw, or the state text did not allow it.
                irisImage.setEnabled(false);
                View view3 = getActivity().getCurrentFocus();
                if (view3 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view3.getWindowToken(), 0);
                }
                // As on the fingerprint path, capture proceeds only from one of the two iris
                // prompts.
                if (deviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
                        || deviceStateView.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {

                    deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
                    try {

                        // initVendor(false) must return exactly success before irisDevice.capture
                        // is called; any other result leaves the screen unchanged. Iris PID data
                        // is later parsed in the licensed 501 branch of handleActivityResult.
                        FingerPrintController fingerPrintController = new FingerPrintController(getActivity());
                        if (fingerPrintController.initVendor(false).equals("success")) {
                            irisDevice.capture();
                        }
                    } catch (Exception e) {
                        crashReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");
                        irisImage.setEnabled(true);
                    }

                }
                irisImage.setEnabled(true);
                break;
            case R.id.btn_submit:
                // submitting blocks a second submit while this one is handled, and the button is
                // also disabled for the duration of the block.
                if (!submitting) {

                submitting = true;
                submitButton.setEnabled(false);
                    // The vendor name, serial number, srNo and transaction ID are re-read from
                    // secure preferences on every submit, so vendorName here overwrites any
                    // earlier value.
                    vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");

                deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
                srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                // The identifiers are rebuilt from the on-screen fields rather than the stored
                // values, so whatever initViews displayed is what gets validated and sent.
                aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
                vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString()
                        + vidFourthPart.getText().toString();
                String transactionId = SecurePreferenceHelper.getSecureString(getActivity(), "transactionId");
                AppLogger.info(TAG + " _mnpActivationObj:" + (mnpActivation != null ? mnpActivation.getRequest() : null));

                // Without an activation record, activationId, extraInfo, mnpRequestCode and
                // secondaryRef keep their previous values, which start as null, null, empty and
                // empty.
                if (mnpActivation != null) {
                    activationId = mnpActivation.getNewConnectionDetails().getMobileNumber();
                    extraInfo = "";
                    mnpRequestCode = mnpActivation.getVerifierCode();
                    secondaryRef = mnpActivation.getReteailerOrAgentUid();
                }

                if (validateInputs()) {

                    // deviceRegistered is checked again here, so the task is only ever started
                    // with a device that passed a readiness check.
                    if (deviceRegistered) {
                        // a secondary reference replaces the Aadhaar and VID numbers
                        if (secondaryRef != null && !secondaryRef.isEmpty()
                            && !secondaryRef.equalsIgnoreCase("null")) {
                            alternateRef = secondaryRef;
                            aadhaarNumber = "";
                            vidNumber = "";
                        }

                        // The task receives this fragment and all collected values, with the fixed
                        // product type Prepaid. submitting stays true on this path.
                        new RetailerConsentTask(BiometricConsentFragment.this, getActivity(), activationId, verifierType, aadhaarNumber, extraInfo, "Prepaid", userId,
                                fpInfoJson,
                                deviceInfoJson,
                                vendorName,
                                srNo, transactionId, mnpRequestCode, vidNumber, alternateRef).execute();
                    } else {
                        submitting = false;
                        Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    submitting = false;
                    }
                // The button is re-enabled once the block finishes, even after a task has started;
                // submitting is what prevents a repeat.
                submitButton.setEnabled(true);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Identifier checks run only when no verifier Aadhaar is stored; otherwise only the user ID is
     * checked. The VID decides first: 16 trimmed characters must pass the checksum, 1 to 15 are
     * rejected, and 0 falls through to the Aadhaar format and checksum checks. For example, an
     * empty VID with a 12-digit Aadhaar that fails its checksum shows the valid-Aadhaar alert and
     * returns false. Checksum alerts pass cifRequired true; length and format alerts pass false.
     */
    private boolean validateInputs() {
        boolean isRetailerVerifierValid = false;
        // Aadhaar/VID validations
        if (verifierAadhaar == null || verifierAadhaar.isEmpty()) {
            if (vidNumber.trim().length() == 16) 
            {
                if (AadhaarValidator.isValidChecksum(vidNumber))
                ;
                else {
                    showAlert("Please enter a valid VID number", true);
                    return isRetailerVerifierValid;
                }
            } else if (vidNumber.trim().length() > 0)
            {
                showAlert("Please enter a valid 16-digit VID number", false);
                return isRetailerVerifierValid;
            } else {
                if (aadhaarNumber == null || aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
                    showAlert("Please enter a valid 12-digit Aadhaar number", false);
                    return isRetailerVerifierValid;
                } else {
                    if (AadhaarValidator.isValidChecksum(aadhaarNumber))
                        ;
                    else {
                        showAlert("Please enter a valid Aadhaar number", true);
                        return isRetailerVerifierValid;
                    }
                }
            }
        }

        // User id validations

        if (validateUserId()) {
            isRetailerVerifierValid = true;

        }
        return isRetailerVerifierValid;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scanRequested) {
            stopScan();
        }

    }

    /**
     * Shows a single OK dialog with ProgressShowListener and keeps it in the dialog field. A
     * failure to show it is logged and reported rather than thrown.
     */
    final void showErrorDialog(String msg) {
        try {

            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };

            ProgressShowListener listener = new ProgressShowListener(this);
            dialog = new CustomAlertDialog(getActivity(), "", msg, listener, buttons);

            dialog.show();

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Works like showErrorDialog but uses ConsentNavigationListener, which receives cifRequired.
     * The dialog is local, so it does not replace the dialog field.
     */
    final void showAlert(String msg, boolean cifRequired) {
        try {

            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };

            ConsentNavigationListener listener = new ConsentNavigationListener(this, cifRequired);
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", msg, listener, buttons);

            dialog.show();

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * A visible user-ID row requires non-empty text, which is copied into userId for the task;
     * empty text shows a toast and fails. A hidden row always passes and leaves userId unchanged,
     * initially empty.
     */
    private Boolean validateUserId() {
        Boolean isValid = false;
        if (userIdLayout.getVisibility() == View.VISIBLE) {
            if (!userIdEdit.getText().toString().isEmpty()) {
                userId = userIdEdit.getText().toString();
                isValid = true;
            } else {

                showToast(getResources().getString(R.string.enter_user_id));

            }
        } else
            isValid = true;
        return isValid;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (aadhaarFirstPart.hasFocus()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarFirstPart.setBackgroundDrawable(gd);
        }

    }

    /**
     * Reaches into the toast's default view to set the font, which relies on that view being a
     * ViewGroup whose first child is a TextView.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
        toast.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseScanner();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
    }

    /**
     * Acts only for a single vendor name, cancelling its acquisition through fingerPrintManager;
     * other vendors are left alone. A null vendorName does nothing.
     */
    private void pauseScanner() {

        if (vendorName != null) {
            if (vendorName.equalsIgnoreCase("Morpho")) {

                if (fingerPrintManager != null) {
                    fingerPrintManager.cancelMorphoAcquisition();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vendorName != null) {
            if (vendorName.equalsIgnoreCase("Morpho")) {
                if (fingerPrintManager != null) {
                    fingerPrintManager.releaseMorpho();
                }
            }
        }
    }

    // Handles the results of the biometric device and RD service requests.
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Non-licensed devices handle codes 600, 500, 501 and 101; licensed devices handle 1000,
        // 501 and 500. Each code has its own if, so block order matters only for the early return
        // in the non-licensed 501 branch.
        if (!LicenseUtil.isLicensedDevice(getActivity())) {

            // The 600 and 500 branches both refresh deviceRegistered from the readiness check and
            // keep deviceUnregistered as its inverse. The 600 branch skips a null intent, while
            // the 500 branch passes the intent through and swallows any exception.
            if (requestCode == 600) {
                if (data != null && data != null) {
                    AppLogger.verbose("data secugen" + data.getDataString());
                    AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintIcon);
                    if (deviceRegistered) {
                        deviceUnregistered = false;
                    } else {
                        deviceUnregistered = true;
                    }
                }

            }

            if (requestCode == 500) {

                try {

                    deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintIcon);
                    if (deviceRegistered) {
                        deviceUnregistered = false;
                    } else {
                        deviceUnregistered = true;
                    }

                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            // parsePidData has three outcomes. Null skips straight to stopping the poll. An empty
            // object restarts polling if it is not running and returns before stopScan. A filled
            // object supplies deviceInfo and fpInfo, marks the scan successful and then stops
            // polling. A missing PID_DATA extra changes nothing.
            if (requestCode == 501) {
                if (data != null) {
                    try {
                        String PID_DATA = data.getStringExtra("PID_DATA");
                        if (PID_DATA != null) {

                            JSONObject result = ActivityRegistration.parsePidData(getActivity(), PID_DATA, deviceInfoJson, vendorName, fpInfoJson,
                                    submitButton, deviceStateView, fingerPrintIcon, fingerPrintManager);
                            if (result != null) {

                                if (result.length() == 0) {
                                    if (!scanRequested) {
                                        startScan();
                                    }
                                    return;
                                } else {
                                    deviceInfoJson = result.getJSONObject("deviceInfo");
                                    fpInfoJson = result.getJSONObject("fpInfo");
                                    onScanSuccess();
                                }
                            }

                            if (scanRequested) {
                                stopScan();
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

            // The lock response is parsed as XML, and the srno and error attributes of its first
            // lock_resp element are turned into a message. A new dialog is built only when none is
            // showing. For the exact not-managed message, polling restarts instead of the dialog
            // being shown. Parse errors are logged and dropped.
            if (requestCode == 101) {
                AppState.isSecugenLocking = false;
                if (data != null) {
                    String lockResp = data.getStringExtra("lock_resp");
                    try {

                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbFactory.newDocumentBuilder();

                        InputSource inStream = new InputSource();
                        inStream.setCharacterStream(new StringReader(lockResp));
                        Document responseDoc = db.parse(inStream);

                        String srno = responseDoc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
                        String errCode = responseDoc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
                        String errMsg = RdServiceHelper.getPasswordSetMessage(context, srno, errCode);

                        if ((lockDialog == null) || (!lockDialog.isShowing())) {
                            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };

                            RetryListener listener = new RetryListener(this);
                            lockDialog = new CustomAlertDialog(context, "", errMsg, listener, buttons);

                            if (errMsg.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
                                startScan();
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
                LicenseUtil.activateLicenseIfNeeded(getActivity());
            }

            // On licensed devices the PID data is parsed against the iris icon. Any non-null
            // result counts as success; there is no empty-result retry as in the non-licensed
            // branch.
            if (requestCode == 501) {
                if (data != null) {
                    try {

                        String PID_DATA = data.getStringExtra("PID_DATA");
                        
                        JSONObject result = ActivityRegistration.parsePidData(getActivity(), PID_DATA, deviceInfoJson, vendorName, fpInfoJson, submitButton,
                                deviceStateView,
                                irisImage, fingerPrintManager);

                        if (result != null) {
                            deviceInfoJson = result.getJSONObject("deviceInfo");
                            fpInfoJson = result.getJSONObject("fpInfo");

                            onScanSuccess();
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

            // Only deviceRegistered is updated here; deviceUnregistered keeps its previous value.
            if (requestCode == 500 && data != null) {
                AppLogger.verbose("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));

                deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintIcon);
                AppLogger.verbose("isRegistered-->" + deviceRegistered);

            }

        }

    }

    /**
     * Shows the success icon and text on whichever icon the device type uses, then reveals the
     * submit button. The fingerprint success text is what onStart checks before skipping polling.
     * Neither success text matches the prompts onClick accepts, so further taps do nothing.
     */
    private void onScanSuccess() {

        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateView.setText(getResources().getString(R.string.iris_scanned_successfully));
        } else {
            fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
            deviceStateView.setText(getResources().getString(R.string.scanned_successfully));
        }
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Exposes scanRequested; within this class, startScan and stopScan are its only writers.
     */
    public boolean isScanRequested() {
        return scanRequested;
    }
}
