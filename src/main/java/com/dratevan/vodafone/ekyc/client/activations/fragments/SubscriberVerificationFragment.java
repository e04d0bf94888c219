/*
 * The subscriber ticks a data consent and gives a fingerprint, and the consent goes out through
 * ConsentSubmitTask. Later steps use submitRecharge, buildRequestParams and finishActivation.
 * onCreateView loads the subscriber's stored numbers, the MPIN argument and circle settings from
 * the activation service. onResume starts a repeating device check on handler, and onPause and
 * onDestroy stop it. handleActivityResult turns returned PID data into deviceInfo and
 * fingerprintInfo and sets deviceVerified, which submitConsent requires. submitInProgress blocks a
 * second submit, and the static timer is cancelled whenever a submit starts or the activation
 * ends.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeBlockDetailsDb;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;
import com.dratevan.vodafone.ekyc.core.session.api.SessionStore;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscriber consent, the last step of an eKYC activation: the subscriber agrees to the data
 * consent and gives a fingerprint through the RD service (subscriberConsentRdServices,
 * ConsentSubmitTask). On success the CIF is submitted (CifSubmitTask), Vodafone Play is offered in
 * its circles (VodafonePlayTask) and the first recharge is made with the retailer's MPIN
 * (RechargeResponseTask).
 */
public class SubscriberVerificationFragment extends Fragment implements View.OnClickListener {

    static final String TAG = SubscriberVerificationFragment.class.getSimpleName();
    /**
     * Reminds the retailer to press submit; shared so the host can cancel it on leaving.
     */
    private static CountDownTimer timer;

    Context context;
    KycService activationFacade;
    KycApplication transaction;
    AnalyticsTracker eventLogger;
    TimingHelper timingTracker;
    CommunicationClient networkClient;
    SessionStore offerService;
    /**
     * offerList starts as an empty list.
     */
    List<CustomerDataStore> offerList = new ArrayList<>();
    String mpin = "";
    String aadhaarNumber = "";
    String vidNumber = "";
    String customerNumber = "";
    String retailerSimNumber = "";
    /**
     * Default recharge retry timeout, replaced only by an all-digit value of the
     * rechargeRetryTimeout setting.
     */
    String selectedRechargeTimeout = "30";
    String vendorName;
    JSONObject deviceInfo = new JSONObject();
    JSONObject fingerprintInfo = new JSONObject();
    /**
     * Sent as the "step" value in buildRequestParams.
     */
    int currentStep = 1;
    int attempts = 0;
    int maxAttempts = 3;
    boolean submitInProgress = false;
    /**
     * True while device checks are scheduled; onResume starts them only when this is false.
     */
    boolean scanRequested = false;
    boolean scanBusy = false;
    boolean scanDone = false;
    /**
     * Holds whatever RdServiceHelper.checkDeviceReady returned for the last 500 or 600 result.
     */
    boolean deviceChecked = false;
    /**
     * Set only when parsed PID data comes back non-empty, and cleared by resetScanUi;
     * submitConsent refuses to send without it.
     */
    boolean deviceVerified = false;
    boolean deviceMissing = false;
    boolean paused = false;
    boolean ekycFrMandatory = false;
    boolean nonMandatoryFrEnabled = false;
    View submitButton;
    CheckBox consentCheckBox;
    ImageView fingerPrintImage;
    TextView deviceStateText;
    ProgressDialog progressDialog;
    FingerprintDeviceDialog loaderView;
    ScannerCallback scanCallback;
    FingerprintScannerManager fingerPrintScanner;
    final Handler handler = new Handler();
    Runnable scanRetryTask;
    private View rootView;

    public static CountDownTimer getTimer() {
        return timer;
    }

    public static void setTimer(CountDownTimer countDownTimer) {
        timer = countDownTimer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_subscriber_consent, container, false);
        // The MPIN comes from the fragment arguments; without them mpin stays "", and
        // submitRecharge then skips the recharge.
        if (getArguments() != null && getArguments().getString("mPin") != null) {
            mpin = getArguments().getString("mPin");
        }
        activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        offerService = RechargeBlockDetailsDb.getInstance(context);
        // With no customer model the customer number is ""; otherwise it is the new connection's
        // mobile number, with null turned into "".
        transaction = AppState.customerModel;
        eventLogger = AnalyticsTracker.getInstance(context);
        timingTracker = TimingHelper.getInstance(context);
        networkClient = new CommunicationClient(context);
        // valueOf turns a missing preference into "", so later isEmpty checks and concatenations
        // do not meet null.
        aadhaarNumber = valueOf(SecurePreferenceHelper.getSecureString(context, "subscriberAdharNo"));
        vidNumber = valueOf(SecurePreferenceHelper.getSecureString(context, "prepaidSubVid"));
        customerNumber = transaction == null ? "" : valueOf(transaction.getNewConnectionDetails().getMobileNumber());
        retailerSimNumber = valueOf(SecurePreferenceHelper.getSecureString(context, "retailerSimNo"));
        vendorName = SecurePreferenceHelper.getSecureString(context, "vendorName");
        // Without the activation service, both circle flags stay false and the timeout stays "30".
        if (activationFacade != null) {
            ekycFrMandatory = activationFacade.hasValue("ekycFrcMandatoryCircles");
            nonMandatoryFrEnabled = activationFacade.hasValue("nonMandatoryFRCircles");
            String timeout = activationFacade.getConfig("rechargeRetryTimeout");
            // Only a string of digits replaces the default: "45" is taken, while "45s" or "" leave
            // "30".
            if (timeout != null && timeout.matches("[0-9]+")) {
                selectedRechargeTimeout = timeout;
            }
        }

        submitButton = rootView.findViewById(R.id.btn_submit);
        consentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_data_consent);
        fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
        deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
        rootView.findViewById(R.id.tv_terms_and_condition_txt).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        fingerPrintImage.setOnClickListener(this);

        fingerPrintScanner = new FingerprintScannerManager(getActivity(), scanCallback);
        scanRetryTask = new UsbVendorCheckTask(this);
        // Starts a timing mark under "SCTimeConsumed" when the screen is built.
        timingTracker.markStart("SCTimeConsumed");
        // Called after the views are found, because it sets the button, icon and prompt text.
        resetScanUi();
        return rootView;
    }

    /**
     * Null becomes "", and any other value is returned as it is.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The scanRequested check stops a resume from posting the task again while checks are
        // still scheduled.
        if (!scanRequested) {
            startScanning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Stopping on pause means no device checks run while the fragment is hidden.
        stopScanning();
    }

    public boolean isScanRequested() {
        return scanRequested;
    }

    /**
     * Starts checking the biometric device every five seconds (UsbVendorCheckTask).
     */
    public final void startScanning() {
        scanRequested = true;
        // Removing pending callbacks before posting keeps at most one queued instance of
        // scanRetryTask.
        handler.removeCallbacks(scanRetryTask);
        handler.post(scanRetryTask);
    }

    public final void stopScanning() {
        scanRequested = false;
        handler.removeCallbacks(scanRetryTask);
    }

    /**
     * Clears both capture flags, so a later submit needs a fresh capture, and puts the button,
     * icon and prompt back to their first state.
     */
    final void resetScanUi() {
        deviceVerified = false;
        scanDone = false;
        submitButton.setVisibility(View.VISIBLE);
        fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
        deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // An unticked consent box is asked about first; either answer goes on to submitConsent.
            if (!submitInProgress && deviceVerified && consentCheckBox != null && !consentCheckBox.isChecked()) {
                showMessageDialog(getResources().getString(R.string.data_consent_check), true);
            } else {
                submitConsent();
            }
        } else if (id == R.id.iv_scan_finger_print) {
            captureFinger();
        } else if (id == R.id.tv_terms_and_condition_txt && activationFacade != null) {
            String tncUrl = activationFacade.getConfig("subTNC");
            if (tncUrl != null && !tncUrl.isEmpty()) {
                new DownloadTncTask(this, getActivity(), tncUrl).execute();
            }
        }
    }

    /**
     * Asks the vendor's RD service for a capture; the PID data comes back to
     * handleActivityResult.
     */
    private void captureFinger() {
        vendorName = SecurePreferenceHelper.getSecureString(context, "vendorName");
        // A null vendor name means no device has been set up, so the error dialog offers the
        // set-up screen instead of a capture.
        if (vendorName == null) {
            showErrorDialog(getResources().getString(R.string.biometric_device_not_connected));
            return;
        }
        deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
        // Vendors are matched case-insensitively. An unknown name starts no capture, but the
        // prompt text has already changed.
        try {
            if (vendorName.equalsIgnoreCase("Startek")) {
                new RegisterSdkFingerCapture(getActivity()).onScanComplete();
            } else if (vendorName.equalsIgnoreCase("SecuGen")) {
                new SecugenFingerCapture(getActivity()).trigger();
            } else if (vendorName.equalsIgnoreCase("Morpho")) {
                new MorphoScanner(getActivity()).startCapture();
            } else if (vendorName.equalsIgnoreCase("Digital Persona")) {
                new PrecisionScanner(getActivity()).startCapture();
            } else if (vendorName.equalsIgnoreCase("Mantra")) {
                new MantraScanner(getActivity()).startCapture();
            } else if (vendorName.equalsIgnoreCase("Tatvik")) {
                new TatvikFingerCapture(getActivity()).end();
            } else if (vendorName.equalsIgnoreCase("Gemalto")) {
                new GemaltoScanner(getActivity()).requestPid();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            eventLogger.logException(e);
        }
    }

    /**
     * The data consent must be answered first; with a captured fingerprint the consent is sent.
     */
    final void submitConsent() {
        if (submitInProgress) {
            return;
        }
        // Without a verified capture the retailer is asked to scan, and submitInProgress stays
        // false.
        if (!deviceVerified) {
            showMessageDialog(getResources().getString(R.string.scan_your_finger), false);
            return;
        }
        // Set before the task starts so a second tap returns at the first check.
        submitInProgress = true;
        // The submit reminder is no longer needed once a submit starts, so it is cancelled and
        // cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        String srNo = SecurePreferenceHelper.getSecureString(context, "srNo");
        // The box state is stored as "Y" or "N" under dataConsent; a missing checkbox counts as
        // "N".
        String consent = consentCheckBox != null && consentCheckBox.isChecked() ? "Y" : "N";
        SecurePreferenceHelper.saveSecureString(context, "dataConsent", consent);
        new ConsentSubmitTask(this, getActivity(), true, vendorName, srNo).execute();
    }

    /**
     * Shows a message; ResponseMessageHandler decides what follows it. isAutomatic marks messages
     * that need no new scan.
     */
    void showMessageDialog(String message, boolean isAutomatic) {
        try {
            // The data consent message is matched case-insensitively against its string resource
            // and gets both buttons; every other message gets OK only.
            DialogButton[] buttons = message.equalsIgnoreCase(getString(R.string.data_consent_check))
                    ? new DialogButton[]{DialogButton.BOTH} : new DialogButton[]{DialogButton.OK};
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
                    new ResponseMessageHandler(this, isAutomatic, message), buttons);
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * The biometric device is not ready: the retailer may open the device set-up screen.
     */
    final void showErrorDialog(String message) {
        try {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
                    new ProgressDialogListener2(this), new DialogButton[]{DialogButton.OK});
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * A failed recharge ends the activation once the message is read.
     */
    final void showRetryDialog(String message) {
        try {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
                    new RetryListener2(this), new DialogButton[]{DialogButton.OK});
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Shown while the CIF goes to the server.
     */
    final void setSubmitting(boolean submitting) {
        if (submitting) {
            // The dialog is created once and reused on later calls.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getString(R.string.your_request_has_submitted));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void startCountdown() {
        // Cancelling first keeps a single running reminder. The new one lasts 60000 ms with a tick
        // every 1000 ms, which is sixty ticks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new SubmitCountdownTimer(this, 60000L, 1000L).start();
    }

    /**
     * Asks the retailer for the MPIN again after a wrong one.
     */
    final void showProgress() {
        // The MPIN dialog can be cancelled, and MpinInputListener receives what is entered.
        MpinDialog mpinDialog = new MpinDialog(context, false, new MpinInputListener(this));
        mpinDialog.setCancelable(true);
        mpinDialog.show();
    }

    /**
     * Vodafone Play offer, made in the circles that have it once the activation is submitted.
     */
    final void showPlayPropositionDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_vf_play);
        Button yes = (Button) dialog.findViewById(R.id.btn_vf_play_submit);
        Button no = (Button) dialog.findViewById(R.id.btn_vf_play_cancel);
        // "Yes" goes to SubmitClickListener with the dialog; "No" closes it and goes straight on
        // to the recharge.
        yes.setOnClickListener(new SubmitClickListener(this, dialog));
        final Dialog offerDialog = dialog;
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDialog.dismiss();
                submitRecharge();
            }
        });
        // The dialog cannot be cancelled, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.show();
    }

    final void openPlayProposition() {
        showPlayPropositionDialog();
    }

    /**
     * Recharge of the new number from the retailer's ETOP with the next offer chosen on the offer
     * screens (FrcOffersFragment keeps them in MainActivationsActivity's list; RechargeResponseTask
     * takes each off once done).
     */
    final void submitRecharge() {
        // Without an MPIN no recharge is tried and the activation ends at once.
        if (mpin == null || mpin.isEmpty()) {
            finishActivation();
            return;
        }
        // An empty offer list also ends the activation. Otherwise the first offer is used, and it
        // fills both offer arguments of the task.
        List<OfferModel> offers = MainActivationsActivity.initServices();
        if (offers.isEmpty()) {
            finishActivation();
            return;
        }
        // Blocks a repeat submit while the recharge runs.
        submitInProgress = true;
        OfferModel offer = offers.get(0);
        String retailerEtop = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
        new RechargeResponseTask(this, getActivity(), true, mpin, customerNumber, retailerEtop,
                "INT_EAI_ETOPUP_CustomerSpecialRecharge_Write", offer, false, offer).execute();
    }

    /**
     * Parameters of the FRC details request made after the CIF.
     */
    final JSONObject buildRequestParams() {
        JSONObject params = new JSONObject();
        // If a put fails, the error is logged and the parameters added so far are still returned.
        try {
            params.put("mobileNumber", customerNumber);
            params.put("retailerEtopNo", valueOf(SecurePreferenceHelper.getSecureString(context, "retailerEtopNo")));
            params.put("circleCode", valueOf(SecurePreferenceHelper.getSecureString(context, "circleCode")));
            // The stored frc_pos number is sent as text, as is currentStep.
            params.put("frcPosition", String.valueOf(SecurePreferenceHelper.getSecureInt(context, "frc_pos")));
            params.put("step", String.valueOf(currentStep));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return params;
    }

    /**
     * The activation is over: back to the home screen.
     */
    final void finishActivation() {
        // Polling and the reminder stop before the screen closes, so neither outlives the
        // activation.
        stopScanning();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Intent intent = new Intent(getActivity(), HomeScreenActivityNew.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing home screen to the front and closes the
        // activities above it; the host activity is then finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Results of the RD service: 500/600 device info, 501 PID data of the consent capture.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Device state results only update deviceChecked and the status views.
        if (requestCode == 500 || requestCode == 600) {
            try {
                deviceChecked = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintImage);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (requestCode == 501 && data != null) {
            try {
                String pidXml = data.getStringExtra("PID_DATA");
                if (pidXml != null) {
                    JSONObject pid = ActivityRegistration.parsePidData(context, pidXml, deviceInfo, vendorName, fingerprintInfo,
                            (Button) submitButton, deviceStateText, fingerPrintImage, fingerPrintScanner);
                    // A null or empty parse result leaves the previous capture state as it was. On
                    // success, polling stops and the retailer is prompted to submit.
                    if (pid != null && pid.length() > 0) {
                        deviceInfo = pid.getJSONObject("deviceInfo");
                        fingerprintInfo = pid.getJSONObject("fpInfo");
                        deviceVerified = true;
                        scanDone = true;
                        stopScanning();
                        fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
                        deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
                        showMessageDialog(getResources().getString(R.string.kindly_click_submit_btn), true);
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping here removes any pending device check before the fragment goes away.
        stopScanning();
        super.onDestroy();
    }
}
