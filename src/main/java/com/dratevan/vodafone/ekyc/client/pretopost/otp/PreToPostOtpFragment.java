/*
 * Runs the OTP step of the pre-to-post flow. onCreateView registers an SMS receiver, looks up the
 * remote and activation services, wires the resend and verify controls and starts a 60-second
 * countdown with a progress animation; onDestroyView unregisters the receiver. Verify and resend
 * run as tasks whose request bodies come from buildVerifyParams and buildResendParams, which
 * combine fragment arguments, the entered OTP and circle flags. Helper runnables share the
 * package-visible views to grey out resend and enable it again after a delay.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.pretopost.model.SmsReceiverPreToPost;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.remote.RemoteGateway;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONObject;

public class PreToPostOtpFragment extends SimexFragment implements View.OnClickListener {


    /**
     * The last fragment whose view was created; getInstance returns it. It is null before any
     * onCreateView and is not cleared afterwards.
     */
    private static PreToPostOtpFragment instance;
    private Context context;

    private EditText otpField;
    private FrameLayout timerFrame;
    private SmsReceiverPreToPost smsReceiver;
    private KycService activationFacade;
    FragmentTransaction transaction;
    View rootView;
    TextView resendText, countDownText;
    ObjectAnimator progressAnimator;
    CountDownTimer countDownTimer;
    Button verifyButton;
    RemoteGateway preToPostFacade;
    boolean otpVerified = false;
    /** Set while a verify or resend request runs; the tasks clear it when it ends. */
    boolean requestInProgress;
    /**
     * Read in initViews; Y, N, or null when the preference is absent.
     */
    private String simLostChecked;
    private String fromSource = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_pretopost_verifyotp, container,
                false);
        context = getActivity();
        instance = PreToPostOtpFragment.this;
        smsReceiver = new SmsReceiverPreToPost(this);
        // The receiver is given this fragment, is registered here and is unregistered in
        // onDestroyView, so it lives only as long as the view.
        getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        initServices();
        initViews();
        return rootView;
    }

    private void initServices() {
        if(preToPostFacade==null){
            preToPostFacade = (RemoteGateway) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_PRE_TO_POST_FACADE");
        }
        if(activationFacade==null){
            activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        }
        // fromSource is null when the intent has no from extra.
        if(getActivity().getIntent()!=null){
            fromSource = getActivity().getIntent().getStringExtra("from");
        }
    }

    private void initViews() {
        verifyButton = (Button) rootView.findViewById(R.id.btn_verify_otp);
        resendText = (TextView) rootView.findViewById(R.id.tv_resend_otp);
        timerFrame = (FrameLayout) rootView.findViewById(R.id.frame_timmer);
        countDownText = (TextView) rootView.findViewById(R.id.tv_opt_count_down);
        otpField = (EditText) rootView.findViewById(R.id.et_enter_otp);
        resendText.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        startCountdown();
        simLostChecked = SecurePreferenceHelper.getSecureString(context, "isSimLostChecked");
        // Only an explicit N clears the stored full name, alternate number and date of birth, so
        // the detail step shows those fields blank and drops Same name; Y or a missing value keeps
        // them.
        if (simLostChecked != null && simLostChecked.equalsIgnoreCase("N")) {
            SecurePreferenceHelper.saveSecureString(context,"pretopostFullName","");
            SecurePreferenceHelper.saveSecureString(context,"pretopostAlternateNo","");
            SecurePreferenceHelper.saveSecureString(context,"pretopostDOB","");
        }
    }
    public static PreToPostOtpFragment getInstance() {
        return instance;
    }

    @Override
    public void onResume() {
        // Reports step 2 to the host, which must be a PreToPostMainActivity.
        super.onResume();
        ((PreToPostMainActivity) getActivity()).updateSteps(2);
    }

    @Override
    public void onDestroyView() {
        // The null guard and reset make a second call harmless; unregisterReceiver throws for a
        // receiver that is not registered.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend_otp: {
                // Starts the resend task, then calls onFinish directly to show 00:00 and restart
                // the countdown and progress animation from the top.
                ResendOtpTask resendOtpTask = new ResendOtpTask(this,
                        (Activity) context, true);
                resendOtpTask.execute();
                countDownTimer.onFinish();
            }
            break;
            case R.id.btn_verify_otp: {
                // The verify task starts only after validateOtp passes; otherwise a toast explains
                // the problem and the field gets focus.
                if (validateOtp()) {
                    VerifyOtpTask verifyOtpTask = new VerifyOtpTask(this, (Activity) context,
                            true);
                    verifyOtpTask.execute();
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Greys out resend on the UI thread, then a background thread waits and re-enables it. The
     * delay is parsed from the string 10000, giving 10000 ms, and any failure is only logged.
     */
    final void startResendTimer() {
        try {
            AppLogger.debug("resendOtpTime" + "10000");
            if ("10000" != null
                    && !"10000".isEmpty()) {
                int otpTime = Integer.parseInt("10000");
                getActivity().runOnUiThread(new ResendOtpUiUpdater(this));

                // disable resend now and enable it again after the delay
                new Thread(new ResendTimerRunnable(this, otpTime)).start();
            }
        }catch (Exception exception){
            AppLogger.errorWithThrowable(exception);
        }
    }

    private void startCountdown(){
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.otpProgressBar);
        // The bar animates from 0 to 500 over 60000 ms with deceleration, the same span as the
        // timer below, which ticks every 1000 ms.
        progressAnimator = ObjectAnimator.ofInt(progressBar,"progress",0,500);
        progressAnimator.setDuration(60000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        countDownTimer =  new OtpCountDownTimer(this,60000,1000);
        countDownTimer.start();
    }

    public boolean validateOtp() {
        boolean isValid = false;
        // Blank or whitespace-only input gives the enter-OTP message; otherwise the untrimmed text
        // must be exactly 6 characters, so " 12345" passes and "123456 " fails. Digits are not
        // checked, and a null field skips both checks and returns true.
        if (otpField != null && otpField.getText().toString().trim().length() == 0) {
            otpField.requestFocus();
            Toast.makeText(context,
                    getResources().getString(R.string.pretopost_pls_enter_otp),
                    Toast.LENGTH_SHORT).show();

        } else if (otpField != null && otpField.getText().toString().length() != 6) {
            otpField.requestFocus();
            Toast.makeText(context,
                    getResources().getString(R.string.pretopost_pls_enter_valid_otp),
                    Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Only sets the field text; verification still waits for the verify button.
     */
    public void fillOtp(String otp) {
        otpField.setText(otp);

    }

    /**
     * A single-OK alert like the detail fragment's, but OtpCallback2 handles OK with the finish
     * flag and message; failures are logged.
     */
    final void showDialog(final String msg, final boolean isFinishProcess) {
        try {

            DialogButton[] buttonList = {
                    DialogButton.OK
            };


            SyncCallback syncCallback = new OtpCallback2(this, isFinishProcess, msg);
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", msg,
                    syncCallback, buttonList);

            dialog.show();


        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * Each argument is added only when present and non-empty, while the OTP is always added. On
     * the sim-lost path (same condition as in the detail fragment), isPrimary N and the isSimLost
     * flag are added too. A JSON error is logged and the partly built object is still returned.
     */
    JSONObject buildVerifyParams(){
        JSONObject jsonObject = new JSONObject();
        try {
            String msisdn = getArguments().getString("pretopostMSISDN");
            if (msisdn != null && !msisdn.isEmpty()) {
                jsonObject.put("msisdn", msisdn);
            }
            String circleId = getArguments().getString("pretopostCircleID");
            if (circleId != null && !circleId.isEmpty()) {
                jsonObject.put("customerCircleId", circleId);
            }
            String msisdnType = getArguments().getString("pretopostMSISDNType");
            if (msisdnType != null && !msisdnType.isEmpty()) {
                jsonObject.put("type", msisdnType);
            }
            jsonObject.put("otp", otpField.getText().toString());
            String otpId = getArguments().getString("pretopostOtpId");
            if (otpId != null && !otpId.isEmpty()) {
                jsonObject.put("otpId", otpId);
            }
            if (activationFacade.hasValue("preToPostSimLostCircle") && (getActivity().getIntent() == null || getActivity().getIntent().getStringExtra("orderDetailResponseDTO") == null
                    || getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())
                    && !((PreToPostMainActivity) context).isFromAddOn() && (fromSource == null || !fromSource.equalsIgnoreCase("eSIM"))) {
                jsonObject.put("isPrimary", "N");
                jsonObject.put("isSimLost", simLostChecked);
            }
        }catch (Exception exception){
            AppLogger.errorWithThrowable(exception);
        }
        return jsonObject;
    }

    /**
     * Builds the resend body: msisdn and otpId when present, plus a fixed module of PreToPost; as
     * in buildVerifyParams, errors leave a partial object.
     */
    JSONObject buildResendParams(){
        JSONObject jsonObject = new JSONObject();
        try {
            String msisdn = getArguments().getString("pretopostMSISDN");
            if (msisdn != null && !msisdn.isEmpty()) {
                jsonObject.put("msisdn", msisdn);
            }
            String otpId = getArguments().getString("pretopostOtpId");
            if (otpId != null && !otpId.isEmpty()) {
                jsonObject.put("otpId", otpId);
            }
            jsonObject.put("module", "PreToPost");
        }catch (Exception exception){
            AppLogger.errorWithThrowable(exception);
        }
        return jsonObject;
    }

}
