/*
 * The first step of the wallet registration flow. It collects a 13-character mobile number, a
 * 12-digit Aadhaar number split across three four-digit boxes, and a fingerprint from a USB
 * scanner. onCreateView sets up services, views and the typeface in that order. onStart starts the
 * device poll through scanRunnable unless a capture already succeeded. Next validates the inputs,
 * builds activationRequest JSON from them and from stored retailer settings, then runs
 * SubscriberVerificationTask. proceedToRetailerVerification saves the number and swaps in the
 * retailer step. Sibling watcher and listener classes read and restyle the package-visible Aadhaar
 * fields directly.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.PlanListAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityMainMpesa;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.wallet.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.service.impl3.NewConnectionDetailsImpl;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerInfo;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import org.json.me.JSONObject;

/**
 * The fragment acts as its own click listener for the Next button and the fingerprint icon. It is
 * also the focus listener for the three Aadhaar boxes and the phone layout, as wired in initViews.
 */
public class MpesaFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {

    private static final String TAG = MpesaFragment.class.getSimpleName();
    private static final DialogButton[] okButtons = new DialogButton[]{DialogButton.OK};
    private PlanListAdapter planListAdapter = null;
    private CustomerRecord customerRecord;
    private Context context;
    /**
     * city starts empty. proceedToRetailerVerification writes it into the connection details as
     * the SIM number.
     */
    private String customerName = "", city = "";
    /**
     * This is the back-stack name used when this fragment is replaced by retailer verification.
     */
    private String backStackTag = "MPESA";
    private View rootView;
    private FragmentTransaction transaction;
    private TimingHelper timingHelper;
    private FingerprintScannerManager fingerprintScanner;
    private PrecisionScanner precisionScanner;
    private CustomAlertDialog alertDialog;
    /**
     * Holds the result of the most recent readiness check made in checkDevice.
     */
    protected boolean deviceConnected;

    /**
     * checkDevice tests whether this dialog is showing, so that an error dialog is not opened on
     * top of it.
     */
    FingerprintDeviceDialog deviceDialog;

    /**
     * These boxes are package-visible so the watcher and key-listener classes can read their text,
     * move focus and change their backgrounds.
     */
    EditText aadhaarFirstPart;
    EditText aadhaarSecondPart;
    EditText aadhaarThirdPart;
    private EditText phoneNumberEdit;

    Button nextButton;

    /**
     * The text of this view serves as the scan state. onClick, onStart and checkDevice compare it
     * with the touch_to_scan_finger, scan_your_finger, plug_in_the_device and scanned_successfully
     * strings to decide what to do.
     */
    TextView fingerPrintStateView;
    private RelativeLayout phoneLayout;
    ImageView fingerPrintIcon;
    /**
     * This value is sent as the "fingerprint" entry of the request. It is emptied when the Aadhaar
     * number fails validation, and onStart polls for the device only while it is empty.
     */
    String fingerPrintData = "";
    /**
     * This must be non-null before checkDevice runs, because that method calls equalsIgnoreCase on
     * it first.
     */
    String deviceName;
    private String deviceModel, vendorId, productId;
    /**
     * checkDevice compares deviceName against these names case-insensitively.
     */
    private final String morphoName = "Morpho", threeMName = "3M", digitalPersonaName = "Digital Persona";

    KycService kycService;
    RequestSender requestSender;
    AnalyticsTracker analyticsTracker;
    private ScannerCallback scannerCallback;

    /**
     * Both values are the three boxes joined together. aadhaarNumber is built and checked in
     * validateInputs. submittedAadhaar is built in onClick and placed in the request.
     */
    String submittedAadhaar, aadhaarNumber;
    /**
     * stopScan removes any pending posts of scanRunnable from this handler.
     */
    Handler handler;
    /**
     * Set by startScan and cleared by stopScan. onStart will not start a second poll while this is
     * true.
     */
    boolean scanning = false;

    /**
     * Both objects are created again on every Next press that passes validation, so they only
     * reflect the latest submission.
     */
    JSONObject activationRequest, serviceRequest;
    private JSONObject consumerInfo, commonServiceData;
    private String phoneNumber = "", commandId = "";


    /**
     * startScan calls this runnable directly on the calling thread. stopScan cancels only the
     * copies still queued on handler.
     */
    Runnable scanRunnable = new UsbConnectionChecker2(this);

    /**
     * context is assigned before initServices because the analytics tracker and the timing helper
     * are obtained with it. applyTypeface needs the views that initViews finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mpesa_enter_mobile_number, container, false);
        context = getActivity();

        initServices();

        initViews();

        applyTypeface();

        return rootView;
    }

    private void initServices() {

        kycService = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        requestSender = (RequestSender) ServiceLocator.getInstance(getActivity()).getService("SER_MPESA_REGISTRATION_FACADE");

        // The customer record comes from shared app state and may be null.
        // proceedToRetailerVerification checks for that case.
        customerRecord = AppState.profileModel;

        // This same callback instance is later handed to the PrecisionScanner that checkDevice
        // creates for Digital Persona devices.
        scannerCallback = new FingerprintCallback(this);
        fingerprintScanner = new FingerprintScannerManager(getActivity(), scannerCallback);
        handler = new Handler();

        analyticsTracker = AnalyticsTracker.getInstance(context);
        timingHelper = TimingHelper.getInstance(context);

    }

    private void initViews() {

        phoneNumberEdit = (EditText) rootView.findViewById(R.id.et_enter_phone_no);
        aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
        // The fragment's onFocusChange restyles all three boxes whenever any of them gains or
        // loses focus.
        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarSecondPart.setOnFocusChangeListener(this);
        aadhaarThirdPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();

        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_phone_no);
        phoneLayout.setOnFocusChangeListener(this);
        phoneLayout.requestFocus();

        nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
        nextButton.setOnClickListener(this);

        fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintIcon.setOnClickListener(this);

        // This is the last of three requestFocus calls in this method, so the phone field is the
        // one that ends up focused.
        phoneNumberEdit.requestFocus();

        // The phone text is checked as-is against a length of 13 in validateInputs. onClick strips
        // " - " sequences only afterwards.
        phoneNumberEdit.addTextChangedListener(new DateTextWatcher(phoneNumberEdit));

        fingerPrintStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

        // A single drawable instance is shared by both box watchers and both key listeners, so
        // they all apply the same stroked background.
        GradientDrawable focusedBackground = new GradientDrawable();
        focusedBackground.setColor(getResources().getColor(R.color.aadhar_grey));
        focusedBackground.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        aadhaarFirstPart.addTextChangedListener(new AadhaarFirstPartWatcher(MpesaFragment.this, focusedBackground));
        aadhaarSecondPart.addTextChangedListener(new AadhaarSecondPartWatcher(MpesaFragment.this, focusedBackground));
        aadhaarThirdPart.addTextChangedListener(new AadhaarDigitWatcher(MpesaFragment.this));
        aadhaarThirdPart.setOnKeyListener(new BackspaceFocusListener(this, focusedBackground));
        aadhaarSecondPart.setOnKeyListener(new OtpBackspaceListener(MpesaFragment.this, focusedBackground));
    }

    private void applyTypeface() {
        // createFromAsset throws if this asset path does not exist, so the path must match the
        // assets folder exactly, including case.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        phoneNumberEdit.setTypeface(tf);
        aadhaarFirstPart.setTypeface(tf);
        aadhaarSecondPart.setTypeface(tf);
        aadhaarThirdPart.setTypeface(tf);
        nextButton.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_scan_finger_print: {
                // The keyboard is hidden first so it does not cover the fingerprint preview.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A capture only starts when the state text shows one of the two scan prompts. In
                // any other state, for example plug_in_the_device, a click only hides the
                // keyboard.
                if (fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {

                    fingerPrintStateView.setText(getResources().getString(R.string.scan_your_finger));

                    timingHelper.markStart("SubscriberScanningTimeConsumed");

                    // A failure from setPreview is written to the logger, the analytics tracker
                    // and the error file, then swallowed. The state text stays at
                    // scan_your_finger, so a later click can try again.
                    try {
                        fingerprintScanner.setPreview(fingerPrintIcon);
                    } catch (Exception e) {
                        analyticsTracker.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(), e, "captureFingerPrint");
                    }
                }
                break;
            }
            case R.id.id_next_btn:

                // The button is enabled again at the end of this same call, whether validation
                // passes or fails.
                nextButton.setEnabled(false);
                Toast.makeText(context, "Next button clicked..", Toast.LENGTH_SHORT).show();

                phoneNumber = phoneNumberEdit.getText().toString().trim();
                // Every " - " sequence is removed, so the stored number can be shorter than the
                // text that was validated. For example, "98 - 7654321" becomes "987654321".
                phoneNumber = phoneNumber.replace(" - ", "");

                // When each box holds four characters, this gives the 12-character number that is
                // sent as "aadharNumber".
                submittedAadhaar = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
                // The request is built and the verification task started only when validateInputs
                // returns true.
                if (validateInputs()) {
                    buildActivationRequest();
                    (new SubscriberVerificationTask(this, getActivity())).execute();
                }

                nextButton.setEnabled(true);

                break;
        }
    }

    /**
     * Returns true only when the phone text is non-empty and exactly 13 characters long, and the
     * joined Aadhaar number passes both the checksum and the format checks. A phone failure shows
     * a toast and skips the Aadhaar checks entirely.
     */
    private boolean validateInputs() {

        boolean isDataValid = false;
        String phoneNo = phoneNumberEdit.getText().toString().trim();
        boolean isPhoneValid = true, isAadhaarValid = false;
        aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
                + aadhaarThirdPart.getText().toString();


        if (phoneNo.isEmpty()) {
            isPhoneValid = false;
            clearInputs();
            String message = getResources().getString(R.string.pls_enter_mob_no);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else if (phoneNo.length() != 13) {
            isPhoneValid = false;
            clearInputs();
            String message = getResources().getString(R.string.pls_enter_valid_mob_no);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        if (isPhoneValid) {

            // The checksum is tested before the format. Both failures show the same dialog text.
            if ((aadhaarNumber == null && aadhaarNumber.equals(""))
                    || !AadhaarValidator.isValidChecksum(aadhaarNumber)) {
                showMessage("Please enter a valid 12-digit Aadhaar number", true);
            } else if (!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
                showMessage("Please enter a valid 12-digit Aadhaar number", true);
            } else {
                isAadhaarValid = true;
            }

            // An invalid Aadhaar number also drops the captured fingerprint, so a new capture is
            // needed. The boxes are emptied and focus returns to the first one.
            if (!isAadhaarValid) {
                fingerPrintData = "";
                clearInputs();
                aadhaarFirstPart.setText("");
                aadhaarSecondPart.setText("");
                aadhaarThirdPart.setText("");
                aadhaarFirstPart.requestFocus();
                SoundPlayer.playSound(getActivity(), "FAILURE");
            } else {
                isDataValid = true;
            }
        }

        return isDataValid;
    }



    private void clearInputs() {
    }


    /**
     * Builds activationRequest as commonServiceData holding msisdn, plus aadharNumber, fingerprint
     * and cmdId. serviceRequest is kept as its own field, holding consumerInfo with circleId and
     * requestId.
     */
    private void buildActivationRequest() {

        String vendorTid = "434";
        commandId = vendorTid;

        String etopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
        String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        // requestId is the first five characters of the stored retailer number, so "1234567890"
        // gives "12345". This runs outside the try block and throws if the stored value is shorter
        // than five characters.
        String requestId = etopNo.substring(0, 5);

        //costructing activationRequest JSON

        activationRequest = new JSONObject();
        commonServiceData = new JSONObject();
        serviceRequest = new JSONObject();
        consumerInfo = new JSONObject();
        // A JSONException from put is logged and swallowed, which can leave the request only
        // partly filled.
        try {
            consumerInfo.put("circleId", circleCode);
            consumerInfo.put("requestId", requestId);

            serviceRequest.put("consumerInfo", consumerInfo);
            commonServiceData.put("msisdn", phoneNumber);




            activationRequest.put("commonServiceData", commonServiceData);
            activationRequest.put("aadharNumber", submittedAadhaar);
            activationRequest.put("fingerprint", fingerPrintData);
            // cmdId is always the fixed value "434" set above.
            activationRequest.put("cmdId", commandId);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            analyticsTracker.logException(e);
        }
    }

    /**
     * Stores the customer's number (which the load-money screen reads) and city on the customer
     * record when one exists. It closes the step-1 timer and
     * opens the step-2 timer, then replaces the main container with retailer verification. The
     * "MPESA" back-stack entry lets Back return here.
     */
    final void proceedToRetailerVerification() {

        CustomerInfo connectionDetails = new NewConnectionDetailsImpl();
        connectionDetails.setMobileNumber(phoneNumber);
        // The city string is stored through setSimNumber, not as a separate city field.
        connectionDetails.setSimNumber(city);

        if (customerRecord != null) {
            customerRecord.setNewConnectionDetails(connectionDetails.getRequest());
        }

        timingHelper.markEnd("MPESAStep1-NumberSelection");
        timingHelper.markStart("MPESAStep2-RetailerVerification");

        ((ActivityMainMpesa) getActivity()).showStep("second_step");
        transaction = getFragmentManager().beginTransaction();
        RetailerVerificationFragment retailerVerificationFragment = new RetailerVerificationFragment();
        getActivity().setTitle("Retailer Authentication");
        transaction.replace(R.id.framelayout_main_container, retailerVerificationFragment).addToBackStack(backStackTag);
        transaction.commit();
    }

    /**
     * Shows an OK-only dialog with an empty title and a no-op callback. Each call creates a new
     * dialog that is not stored in alertDialog, so checkDevice's showing-check does not see these
     * dialogs.
     */
    void showMessage(String message, Boolean aadhaar) {

        DialogButton[] buttons = new DialogButton[]{DialogButton.OK};

        NoOpProgressCallback callback = new NoOpProgressCallback(MpesaFragment.this);
        new CustomAlertDialog(getActivity(), "", message, callback, buttons).show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Polling starts only when no fingerprint has been captured, the state text is not
        // scanned_successfully, and no poll is already running. This keeps repeated onStart calls
        // from starting a second loop.
        if (fingerPrintData.isEmpty() || fingerPrintData == null) {

            if (!fingerPrintStateView.getText().equals(getResources().getString(R.string.scanned_successfully))) {
                if (!scanning) {
                    startScan();
                }
            }
        }
    }

    /**
     * The flag is set before the first run, so the runnable and isScanning already see the poll as
     * active during that first synchronous check.
     */
    public void startScan() {
        scanning = true;
        scanRunnable.run();
    }

    /**
     * A run that is already executing is not interrupted. Only queued posts are removed.
     */
    public void stopScan() {
        scanning = false;
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A new stroked drawable is built on every focus change instead of reusing the one from
        // initViews.
        GradientDrawable focusedBackground = new GradientDrawable();
        focusedBackground.setColor(getResources().getColor(R.color.aadhar_grey));
        focusedBackground.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        int viewId = v.getId();

        // The phone layout gets the stroked background when it gains focus. This method does not
        // reset it when focus is lost.
        if (viewId == R.id.rl_enter_phone_no) {
            if (hasFocus) {
                View rl = rootView.findViewById(R.id.rl_enter_phone_no);
                rl.setBackgroundDrawable(focusedBackground);
            }
        }

        // All three boxes are restyled on every call, whichever view fired it. Each one is judged
        // by its current focus, so only the focused box keeps the stroke.
        if (aadhaarFirstPart.hasFocus()) {
            aadhaarFirstPart.setBackgroundDrawable(focusedBackground);
        } else {
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarSecondPart.hasFocus()) {
            aadhaarSecondPart.setBackgroundDrawable(focusedBackground);
        } else {
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }
        if (aadhaarThirdPart.hasFocus()) {
            aadhaarThirdPart.setBackgroundDrawable(focusedBackground);
        } else {
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The drawable gets a colour and stroke only on IME_ACTION_DONE. Otherwise the first box
        // below receives a GradientDrawable with neither set.
        GradientDrawable focusedBackground = new GradientDrawable();
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            focusedBackground.setColor(getResources().getColor(R.color.submit_btn_color));
            focusedBackground.setStroke(2, getResources().getColor(R.color.button_stroke));
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }

        // Focus moves to the first Aadhaar box on the Next action, and also on any action once the
        // phone text reaches 13 characters.
        if (actionId == EditorInfo.IME_ACTION_NEXT || phoneNumberEdit.getText().toString().length()==13) {
            aadhaarFirstPart.performClick();
            aadhaarFirstPart.requestFocus();
            aadhaarFirstPart.setFocusable(true);
            aadhaarFirstPart.setCursorVisible(true);

            aadhaarFirstPart.setBackgroundDrawable(focusedBackground);
        }
        // Returning false lets the editor's default handling of the action run as well.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are never consumed here, so views keep their normal touch behaviour.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((ActivityMainMpesa) getActivity()).showStep("first_step");
    }

    /**
     * Reads the stored USB vendor id, product id and model, then matches the device by name and
     * vendor id. For a matched device, the state text is reset to touch_to_scan_finger when the
     * device is ready and the text reads plug_in_the_device. Because && binds tighter than ||, the
     * text is also reset whenever it reads scanned_successfully, connected or not.
     */
    protected void checkDevice() {

        vendorId = SecurePreferenceHelper.getSecureString(getActivity(), "vendorId");
        productId = SecurePreferenceHelper.getSecureString(getActivity(), "productId");
        deviceModel = SecurePreferenceHelper.getSecureString(getActivity(), "deviceModel");

        // For "Others", the unsupported-device dialog appears only when neither alertDialog nor
        // deviceDialog is already showing.
        if (deviceName.equalsIgnoreCase("Others")) {
            if ((alertDialog == null || !alertDialog.isShowing())
                    && (deviceDialog == null || !deviceDialog.isShowing())) {
                showErrorDialog(getResources().getString(R.string.do_not_support_this_device));
            }
        } else {

            // With an empty vendor id, nothing is checked and no dialog is shown.
            if (!vendorId.isEmpty()) {

                // Each supported scanner is matched by its name and USB vendor id
                if ((vendorId.equals("8457") || vendorId.equals("11576")) && deviceName.equalsIgnoreCase(digitalPersonaName)) {

                    // Only Digital Persona uses PrecisionScanner, and a new instance is created on
                    // each check. All other brands ask fingerprintScanner.isDeviceReady.
                    precisionScanner = new PrecisionScanner(getActivity(), scannerCallback);
                    deviceConnected = precisionScanner.isDeviceConnected();

                    if (deviceConnected && fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))
                            || fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
                        fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
                        fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                    }
                } else if (deviceName.equalsIgnoreCase(morphoName) && !vendorId.equals("7717") && !vendorId.equals("8457") &&
                        !vendorId.equals("3018") && !vendorId.equals("2873") &&
                        !vendorId.equals("1204") && !vendorId.equals("11279")
                        && !vendorId.equals("4450") && !vendorId.equals("11576")) {


                    // Morpho is accepted only when the vendor id is none of the eight ids listed,
                    // since those belong to the other branches. For example, Morpho with "8457"
                    // falls through to the could_not_connect dialog.
                    deviceConnected = fingerprintScanner.isDeviceReady();
                    if (deviceConnected && fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))
                            || fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {

                        fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
                        fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                    }

                } else if (deviceName.equalsIgnoreCase("Startek") && Integer.parseInt(productId) == 33317
                        && Integer.parseInt(vendorId) == 3018) {

                    // This branch is reached only when productId parses to 33317 and vendorId to
                    // 3018. The name test runs first, so parseInt is tried only for Startek and
                    // throws on non-numeric values.
                    deviceConnected = fingerprintScanner.isDeviceReady();
                    if (deviceConnected && fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))
                            || fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
                        fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
                        fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                    }
                } else if ((vendorId.equals("1204") || vendorId.equals("11279")) && deviceName.equalsIgnoreCase("Mantra")) {

                    deviceConnected = fingerprintScanner.isDeviceReady();
                    if (deviceConnected && fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))
                            || fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
                        fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
                        fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                    }

                } else if (vendorId.equals("4450") && deviceName.equalsIgnoreCase("SecuGen")) {

                    deviceConnected = fingerprintScanner.isDeviceReady();
                    if (deviceConnected && fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))
                            || fingerPrintStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
                        fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
                        fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                    }
                } else {
                    // Any combination of name and vendor id not matched above reports
                    // could_not_connect_device, again unless a dialog is already showing.
                    if ((alertDialog == null || !alertDialog.isShowing())
                            && (deviceDialog == null || !deviceDialog.isShowing())) {
                        showErrorDialog(getResources().getString(R.string.could_not_connect_device));
                    }
                }

            }
        }
    }

    /**
     * The dialog is stored in alertDialog so checkDevice can tell whether it is showing. Any
     * exception while building or showing it is logged and swallowed.
     */
    private void showErrorDialog(String message) {
        try {
            DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
            ProgressDialogCallback callback = new ProgressDialogCallback(MpesaFragment.this);

            alertDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            analyticsTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    void checkForUpdate(String keyName, Response response) {

        // The cache entry named keyName is loaded before its "description" and "upgrade" strings
        // are read.
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(keyName);

        String description = sharedCacheStore.getString("description");

        // The response message is matched on a fixed phrase. For a match, "major" opens the titled
        // dialog with the description, "minor" opens the plain upgrade dialog, and any other value
        // shows nothing.
        if (response.getMessage().toString().contains("There is a new version available.")) {

            String upgrade = sharedCacheStore.getString("upgrade");

            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(getActivity(), keyName, response.getMessage(), description);
            }

            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(getActivity(), keyName, response.getMessage());
            }
        } else {
            // Next is hidden rather than disabled, so the enable call in onClick cannot bring it
            // back. Only a newly inflated view shows the button again.
            nextButton.setVisibility(View.GONE);
            showMessage(response.getMessage().toString(), false);
        }
    }

    public boolean isScanning() {
        return scanning;
    }
}
