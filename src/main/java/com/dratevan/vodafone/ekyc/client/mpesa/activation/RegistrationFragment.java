/*
 * Retailer verification screen: three disabled four-digit fields, filled from secure preferences,
 * show the retailer's Aadhaar number, and a fingerprint scanner supplies fingerPrintData.
 * onCreateView sets rootView and context, setupViews wires the fields and the guide dialog, and
 * initServices reads the agent's details from the arguments and builds the scanner manager,
 * handler and trackers. onStart runs scanRunnable unless a print is held or a scan is running, and
 * checkDeviceState matches deviceVendor and the stored vendor id to one scanner branch. Tapping
 * the icon starts a preview, and submit validates the number and fingerprint before running
 * AddAgentTask.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

public class RegistrationFragment extends Fragment implements OnClickListener, OnFocusChangeListener {

    /**
     * Groups are joined in field order on submit; each has its own text watcher, and only the
     * first has the focus listener.
     */
    EditText						   aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
    Button							   submitButton;

    ImageView						   fingerPrintIcon;

    TextView						   deviceStateText;

    private View					   rootView;
    /**
     * Read from the fragment arguments in initServices; the number and fingerprint go to
     * AddAgentTask along with the retailer's values.
     */
    private String					   agentAadhaarNo, agentFingerPrint, agentFingerType;
    /**
     * Refreshed from secure preferences on every checkDeviceState call.
     */
    private String					   vendorId, productId, deviceModel;
    /**
     * checkDeviceState shows no new error while either of these dialogs is showing; only
     * showErrorDialog assigns messageDialog.
     */
    CustomAlertDialog				   messageDialog;
    FingerprintDeviceDialog			   progressDialog;

    EkycApi							   agentService;
    MnpDetails						   agentModel;
    static final String				   TAG				   = RegistrationFragment.class.getSimpleName();
    /**
     * Compared to deviceVendor ignoring case.
     */
    private final String			   morphoVendor		   = "Morpho";
    private final String			   threeMVendor		   = "3M";
    private final String			   digitalPersonaVendor = "Digital Persona";

    /**
     * Result of the last readiness check made in checkDeviceState.
     */
    protected boolean				   deviceConnected;
    /**
     * True from startScanning until stopScanning; onStart and onStop read it.
     */
    boolean							   scanning			   = false;

    TimingHelper					   analyticsTracker;
    private ScannerCallback			   scanCallback;
    private FingerprintScannerManager  fingerPrintDevice;
    private Context					   context;
    /**
     * Empty means no fingerprint is captured; onStart and validateAadhaar test it with isEmpty.
     */
    String							   fingerPrintData	   = "";

    private RetailerVerificationGuideDialog guideDialog;
    PrecisionScanner				   sensorScanner;
    /**
     * Set when the icon is tapped in a scan-ready state and never cleared in this class; read
     * through isScanRequested.
     */
    private boolean					   scanRequested;

    /**
     * Built from the three fields on submit and read by validateAadhaar.
     */
    private String					   aadhaarNumber;
    Handler							   handler;
    /**
     * Built with this fragment; startScanning runs it directly on the calling thread, and
     * stopScanning removes any runs of it queued on handler.
     */
    Runnable						   scanRunnable		   = new UsbDeviceCheckTask(this);
    /**
     * Must be non-null before checkDeviceState, which calls equalsIgnoreCase on it; pauseDevice
     * and onDestroy skip their work when it is null.
     */
    String							   deviceVendor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
        // rootView and context are set before setupViews and initServices, which read them.
        this.context = getActivity();

        setupViews();
        initServices();

        return this.rootView;
    }

    private void initServices() {

        // Reads the arguments without a null check, so the fragment must be created with a bundle.
        Bundle bundle = getArguments();
        agentAadhaarNo = bundle.getString("agentAdharNo");
        agentFingerPrint = bundle.getString("agentFingerPrint");
        agentFingerType = bundle.getString("agentFingerType");

        // Looked up only when no service is already set, so an assigned instance is kept.
        if (agentService == null) {
            agentService = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        }

        agentModel = new AgentInfo();

        // The same callback later goes to PrecisionScanner in checkDeviceState, so either scanner
        // reports to one FingerPrintListener.
        scanCallback = new FingerPrintListener(this);
        fingerPrintDevice = new FingerprintScannerManager(getActivity(), scanCallback);

        // A no-argument Handler uses the looper of the thread running onCreateView.
        this.handler = new Handler();

        // errorLogger must be set before any dialog error path, since those catch blocks log
        // through it.
        this.errorLogger = AnalyticsTracker.getInstance(context);
        this.analyticsTracker = TimingHelper.getInstance(context);
    }

    private void setupViews() {

        String agentVerification = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
                "retailerVerifboardingComplete");
        // The preference holds the visit count as a string; a stored value that is not an integer
        // makes parseInt throw.
        int agentVerificationComplete = 0;
        if (agentVerification != null) {
            agentVerificationComplete = Integer.parseInt(agentVerification);
        } else {
            agentVerificationComplete = 0;
        }
        // Counts up to five: a stored null becomes 0, the guide shows and 1 is saved; on the visit
        // that reads 4 it shows and 5 is saved, and from then on it is skipped.
        if (agentVerification == null || agentVerificationComplete < 5) {

            // if retailer is new & come to this page, the show guide dialog
            showGuideDialog();

            agentVerificationComplete = agentVerificationComplete + 1;
            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(),
                    "retailerVerifboardingComplete", (agentVerificationComplete) + "");
        }

        View stepsframeLayout = this.rootView.findViewById(R.id.rlStepsIconMain);
        stepsframeLayout.setVisibility(View.GONE);

        submitButton = (Button) this.rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        fingerPrintIcon = (ImageView) this.rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintIcon.setOnClickListener(this);

        aadhaarFirstPart = (EditText) this.rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText) this.rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText) this.rootView.findViewById(R.id.id_edit_aadhaar_third_part);
        // The fields are disabled, so the number shown comes only from the stored preference.
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);

        this.deviceStateText = (TextView) this.rootView.findViewById(R.id.tv_finger_print_device_state);

        String aadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

        // The stored number must be at least twelve characters; '123456789012' splits into '1234',
        // '5678' and '9012'.
        if (aadhaar != null && !aadhaar.equals("")) {
            String aadhaarFirst = aadhaar.substring(0, 4);
            String aadhaarSecond = aadhaar.substring(4, 8);
            String aadhaarLast = aadhaar.substring(8, 12);
            aadhaarFirstPart.setText(aadhaarFirst);
            aadhaarSecondPart.setText(aadhaarSecond);
            aadhaarThirdPart.setText(aadhaarLast);
            // mask the first eight digits as password text
            aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        else {
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
        }
        // Only the first field gets this focus listener, and it takes focus right away.
        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();

        // One drawable instance is shared by the first and second watchers.
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey));

        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        aadhaarFirstPart.addTextChangedListener(new FirstDigitWatcher(this, gd));

        aadhaarSecondPart.addTextChangedListener(new SecondDigitWatcher(this, gd));

        aadhaarThirdPart.addTextChangedListener(new ThirdDigitWatcher(this));

        applyTypeface();

    }

    private void showGuideDialog() {
        this.guideDialog = new RetailerVerificationGuideDialog(getActivity());
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();

    }

    private void applyTypeface() {

        Typeface fontTypefaceRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

        aadhaarFirstPart.setTypeface(fontTypefaceRobotoRegular);
        aadhaarSecondPart.setTypeface(fontTypefaceRobotoRegular);
        aadhaarThirdPart.setTypeface(fontTypefaceRobotoRegular);

        submitButton.setTypeface(fontTypefaceRobotoRegular);

    }

    @Override
    public void onStart() {

        super.onStart();

        // Scans only when nothing is captured, the status does not read scanned successfully and
        // no scan is running, so coming back after a capture does not restart it.
        if ((this.fingerPrintData.isEmpty() || this.fingerPrintData == null)
                && !deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully)) && !scanning) {
            startScanning();
        }

    }

    public void startScanning() {
        // The flag is set before the run, so isScanning already reports true while scanRunnable
        // executes.
        scanning = true;
        scanRunnable.run();

    }

    public void stopScanning() {
        scanning = false;
        // Clears the flag and drops queued runs of scanRunnable; a run already executing is not
        // interrupted.
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.btn_submit:
            // Disabled only while this handler runs; it is re-enabled after validation whatever
            // the result.
            submitButton.setEnabled(false);
            aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
                    + aadhaarThirdPart.getText().toString();
            // Vendor name and serial number are read for the task even when validation then fails.
            String strVendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
            String strDeviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");

            if (validateAadhaar()) {

                // Agent values from the arguments come first, then the retailer's number and
                // fingerprint, then vendor name and serial.
                AddAgentTask activateNewConnection = new AddAgentTask(this, getActivity(), agentAadhaarNo, agentFingerPrint,
                        aadhaarNumber, fingerPrintData, strVendorName, strDeviceSerialNumber);
                activateNewConnection.execute();
                // Timing starts after execute is called, under a key different from the one
                // VerificationResultCallback ends.
                analyticsTracker.markStart("MPESAAATimeConsumed");

            }
            submitButton.setEnabled(true);
            break;
        case R.id.iv_scan_finger_print:
            // Hides the soft keyboard first; getCurrentFocus is null when nothing has focus.
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            // Only the touch-to-scan and scan-your-finger states accept a tap; the plug-in and
            // scanned states ignore it.
            if (deviceStateText.getText().equals(getResources().getString(R.string.touch_to_scan_finger))
                    || deviceStateText.getText().equals(getResources().getString(R.string.scan_your_finger))) {

                this.deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
                this.scanRequested = true;

                // Hands the icon to the scanner manager through setPreview.
                this.fingerPrintDevice.setPreview(fingerPrintIcon);
            }
            break;
        }

    }

    private boolean validateAadhaar() {

        boolean validateAadhaar = true;
        // Checks run in order: empty or bad format, then checksum, then fingerprint, so one submit
        // shows at most one message.
        if (aadhaarNumber == null || aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
            // isActive true is passed on to RetailerAuthListener with the message.
            showResultDialog("Please enter a valid 12-digit Aadhaar number", true);
            validateAadhaar = false;
        }
        else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
            showResultDialog("Please enter a valid Aadhaar number", true);

            validateAadhaar = false;
        }

        else {

            // Reached only when the number passes both checks.
            if ((fingerPrintData.isEmpty() || fingerPrintData == null)) {

                Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.fingerprint_not_captured),
                        Toast.LENGTH_SHORT);

                // Restyles the toast text by casting the toast view's first child to TextView.
                @SuppressWarnings("unchecked")
                TextView v = ((TextView) ((ViewGroup) toast.getView()).getChildAt(0));
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
                v.setTypeface(myTypeface);

                toast.show();

                validateAadhaar = false;

            }
        }

        return validateAadhaar;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops only a running scan, so onStop after stopScanning changes nothing.
        if (scanning) {
            stopScanning();
        }
    }

    private void showErrorDialog(final String msg) {
        try {

            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };

            // ActivationProgressListener handles the single OK button.
            SyncCallback callback = new ActivationProgressListener(this);

            // Stored in messageDialog so checkDeviceState can see it is open and skip another
            // error.
            this.messageDialog = new CustomAlertDialog(getActivity(), "", msg, callback, buttons);
            this.messageDialog.show();
        }
        catch (Exception e) {

            // Dialog failures are logged rather than thrown; errorLogger is set in initServices.
            this.errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);

        }

    }

    /**
     * Builds a dialog whose OK goes to RetailerAuthListener with isActive and the message; the
     * dialog is not kept in messageDialog, so checkDeviceState's open-dialog check does not see
     * it.
     */
    final void showResultDialog(final String aadhaarMsg, boolean isActive) {

        try {

            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };

            SyncCallback callback = new RetailerAuthListener(this, isActive, aadhaarMsg);

            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", aadhaarMsg, callback, buttons);

            dialog.show();

        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            this.errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);

        }

    }

    /**
     * Analytics logger used in both dialog catch blocks; assigned in initServices.
     */
    AnalyticsTracker	errorLogger;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tests the first field directly instead of hasFocus, and builds a new bordered grey
        // drawable on each focus change.
        if (aadhaarFirstPart.hasFocus()) {
            final GradientDrawable gdThree = new GradientDrawable();
            gdThree.setColor(getResources().getColor(R.color.aadhar_grey));
            gdThree.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarFirstPart.setBackgroundDrawable(gdThree);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseDevice();
    }

    private void pauseDevice() {
        // Pausing cancels an acquisition only for the morphoVendor device; other vendors get no
        // call here.
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase(morphoVendor)) {
            if (fingerPrintDevice != null) {

                fingerPrintDevice.cancelMorphoAcquisition();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the morphoVendor device gets a release call when the fragment is destroyed.
        if (deviceVendor != null && deviceVendor.equalsIgnoreCase(morphoVendor)) {
            if (fingerPrintDevice != null) {

                fingerPrintDevice.releaseMorpho();
            }
        }
    }

    protected void checkDeviceState() {
        // vendorId must be non-null, since isEmpty is called on it below.
        vendorId = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "vendorId");
        productId = SecurePreferenceHelper.getSecureString(getActivity(), "productId");
        deviceModel = SecurePreferenceHelper.getSecureString(getActivity(), "deviceModel");

        // 'Others' gives an unsupported-device error unless a message or progress dialog is
        // showing; an empty vendorId leaves everything unchanged.
        if (deviceVendor.equalsIgnoreCase("Others")) {
            if ((messageDialog == null || !messageDialog.isShowing())
                    && (progressDialog == null || !progressDialog.isShowing()))
                showErrorDialog(getResources().getString(R.string.do_not_support_this_device));
        }

        else if (!vendorId.isEmpty()) {

            // A new PrecisionScanner is built on every call in this branch and decides
            // deviceConnected.
            if ((vendorId.equals("8457") || vendorId.equals("11576")) && deviceVendor.equalsIgnoreCase(digitalPersonaVendor)) {
                this.sensorScanner = new PrecisionScanner(getActivity(), scanCallback);
                deviceConnected = this.sensorScanner.isDeviceConnected();
                // Status flips to touch-to-scan when connected and showing plug-in, or whenever it
                // shows scanned successfully even if disconnected; disconnected with plug-in stays
                // as is.
                if ((deviceConnected && deviceStateText.getText().equals(
                        getResources().getString(R.string.plug_in_the_device)))
                        || deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
                    deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
                    fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);

                }
            }

            // Morpho applies only when the vendor id belongs to none of the other supported devices
            else if (deviceVendor.equalsIgnoreCase(morphoVendor)
                    && !(vendorId.equals("7717") || vendorId.equals("8457") || vendorId.equals("3018") || vendorId.equals("2873")
                            || vendorId.equals("1204") || vendorId.equals("11279") || vendorId.equals("4450") || vendorId.equals("11576")))

            {
                // Readiness comes from fingerPrintDevice rather than a new scanner.
                deviceConnected = fingerPrintDevice.isDeviceReady();

                if ((deviceConnected && deviceStateText.getText().equals(
                        getResources().getString(R.string.plug_in_the_device)))
                        || deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
                    deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
                    fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);

                }

            }

            else if (deviceVendor.equalsIgnoreCase("Startek") && (Integer.parseInt(productId) == 33317)
                    && (Integer.parseInt(vendorId) == 3018)) {

                // This branch parses productId and vendorId as ints; a null or non-numeric value
                // makes parseInt throw NumberFormatException.
                deviceConnected = fingerPrintDevice.isDeviceReady();

                if ((deviceConnected && deviceStateText.getText().equals(
                        getResources().getString(R.string.plug_in_the_device)))
                        || deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
                    deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
                    fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);

                }
            }

            else if (((vendorId.equals("1204") || vendorId.equals("11279")) && (deviceVendor.equalsIgnoreCase("Mantra")))) {

                // Same readiness check and status update as the branches above.
                deviceConnected = fingerPrintDevice.isDeviceReady();

                if ((deviceConnected && deviceStateText.getText().equals(
                        getResources().getString(R.string.plug_in_the_device)))
                        || deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
                    deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
                    fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);

                }
            }

            else if (vendorId.equals("4450") && deviceVendor.equalsIgnoreCase("SecuGen")) {
                deviceConnected = fingerPrintDevice.isDeviceReady();

                // Compares toString values, so the match does not depend on the CharSequence type
                // getText returns.
                if ((deviceConnected && deviceStateText.getText().toString()
                        .equals(getResources().getString(R.string.plug_in_the_device)))
                        || deviceStateText.getText().toString()
                                .equals(getResources().getString(R.string.scanned_successfully))) {
                    deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
                    fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                }

            }

            else {
                // A vendor id and vendor string matching no branch give a could-not-connect error,
                // again only when no dialog is showing.
                if ((messageDialog == null || !messageDialog.isShowing())
                        && (progressDialog == null || !progressDialog.isShowing()))
                    showErrorDialog(getResources().getString(R.string.could_not_connect_device));
            }

        }
    }

    public boolean isScanning() {
        return this.scanning;
    }

    public boolean isScanRequested() {
        return this.scanRequested;
    }

}
