/*
 * Screen that collects the OTP sent to the customer's number, verifies it, then opens
 * ForeignNationalityUpdateFragment. It reads customerData and serviceFacade before binding the
 * views, and runs a repeating 60-second countdown with a progress animation. Verify and resend
 * requests go through FetchBaseVerificationTask and SubmitBaseVerificationTask. Both tasks get
 * this fragment as listener together with an action tag, and onResponse branches on that tag.
 * Result dialogs use OtpDialogCallback2, which opens the next screen only after a successful
 * verify and otherwise clears the OTP field.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.FetchBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.SubmitBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class VerifyOtpFragment extends SimexFragment implements View.OnClickListener, ResponseListener {

    /**
     * Set first in onCreateView; used for toasts and secure-preference reads.
     */
    Context context;

    /**
     * Package-visible so OtpDialogCallback2 can clear it.
     */
    EditText otpField;
    /**
     * Replaced by each startTimer call, and restarted by OtpCountDownTimer2 whenever a countdown
     * ends.
     */
    ObjectAnimator progressAnimator;
    /**
     * Written by OtpCountDownTimer2 on each tick.
     */
    TextView timerText;
    private View rootView;
    private FrameLayout timerFrame;
    private CountDownTimer countDownTimer;
    private Button submitButton;
    private TextView resendButton;
    private KycFormData customerData;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView tncText;
    private String backStackTag = "UpdateForeignCustomerEkyc";
    private CheckBox consentCheckBox;
    /**
     * String form of the state array parsed from a successful verify response; storeStateId copies
     * it into customerData.
     */
    String stateId = "";

    /**
     * Both tags are constant variables, which is what lets them serve as case labels in
     * onResponse. Their values must match the action strings passed to the tasks in onClick, and
     * "VerifyOtp" is also the value OtpDialogCallback2 matches.
     */
    private final String resendTag = "ResendOtp";
    private final String verifyTag = "VerifyOtp";

    private RequestExecutor serviceFacade;
    /**
     * Guards only the verify request; resend taps are not blocked.
     */
    private boolean submitInProgress = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.verify_otp_foreign_bs, container, false);
        // Must run before initViews, which reads customerData.getMobileNumber() for the consent text.
        initServices();
        initViews();
        timerFrame.setVisibility(View.VISIBLE);
        startTimer();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        timerFrame.setVisibility(View.VISIBLE);
        // startTimer also runs from onCreateView. Each call builds a new animator and timer and
        // overwrites the fields that held the previous ones.
        startTimer();

    }

    private void initViews() {

        otpField = (EditText) rootView.findViewById(R.id.et_foreign_otp_no);
        resendButton = (TextView) rootView.findViewById(R.id.tv_foreign_resend_otp);
        timerText = (TextView) rootView.findViewById(R.id.tv_foreign_opt_count_down);
        tncText = (TextView) rootView.findViewById(R.id.tv_retailer_tnc_txt);
        timerFrame = (FrameLayout) rootView.findViewById(R.id.frame_foreign_timmer);
        consentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_foreign_retailer_tnc_check);
        submitButton = (Button) rootView.findViewById(R.id.btn_foreign_submit);

        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        tncText.setText(getActivity().getResources().getString(R.string.by_sharing_otp_verify_mobile_number) + " " + customerData.getMobileNumber());

    }

    private void initServices() {
        customerData = AppState.captureModel;

        if (serviceFacade == null) {
            serviceFacade = (RequestExecutor) ServiceLocator
                    .getInstance(getActivity()).getService(
                            "SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
        }
    }

    /**
     * Checks in order: a non-blank OTP, at least six characters, and a ticked consent box. Only
     * the first failing check shows its toast, and true is returned only when all three pass. For
     * example, "12345" fails the length check with "Enter Valid OTP".
     */
    private boolean validateOtpInput() {
        boolean isError = false;
        if (otpField.getText().toString().trim().equals("")) {
            otpField.requestFocus();
            Toast.makeText(context, "Enter OTP", Toast.LENGTH_SHORT).show();
        } else if (otpField.getText().toString().length() < 6) {
            otpField.requestFocus();
            Toast.makeText(context, "Enter Valid OTP", Toast.LENGTH_SHORT).show();
        } else if (!consentCheckBox.isChecked()) {
            Toast.makeText(context, "Please select checkbox of consent", Toast.LENGTH_SHORT)
                    .show();
        } else {
            isError = true;
        }
        return isError;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_foreign_submit:
                if (!submitInProgress) {
                    submitInProgress = true;
                    submitButton.setEnabled(false);
                    if (validateOtpInput()) {
                        // The request is built from the current field text before the task starts.
                        new FetchBaseVerificationTask(getActivity(), this,
                                buildOtpRequest(), serviceFacade,
                                "VerifyOtp").execute();
                    } else {
                        submitInProgress = false;
                    }
                    // The button is enabled again at once. submitInProgress, which onResponse
                    // clears, is what prevents a second verify while one is pending.
                    submitButton.setEnabled(true);
                }
                break;

            case R.id.tv_foreign_resend_otp:
                // Resend runs on every tap, with no validation and no submitInProgress guard.
                new SubmitBaseVerificationTask(getActivity(), this, buildResendRequest(),
                        serviceFacade, "ResendOtp", "resendForeignNationalityBVOTP", "add")
                        .execute();
                break;
        }

    }

    /**
     * Verify request: the customer number and IMSI from customerData, the trimmed OTP, the fixed
     * module name, the stored circle code, and isConsent fixed at "N". A failure while filling it
     * is logged, and the partial object is still returned.
     */
    public JSONObject buildOtpRequest() {
        JSONObject jsonobj = new JSONObject();
        try {

            jsonobj.put("customerNo", customerData.getMobileNumber());
            jsonobj.put("imsiNo", customerData.getImsiNo());
            jsonobj.put("otp",
                    this.otpField.getText().toString().trim());
            jsonobj.put("moduleName", "verifyFNCustomerMSISDN");
            jsonobj.put("circleCode", SecurePreferenceHelper.getSecureString(context, "circleCode"));
            jsonobj.put("isConsent", "N");

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        // The request carries the OTP, so it is not written to the log
        AppLogger.info("Log jsArrayVerifyOtp: request built");
        return jsonobj;
    }

    /**
     * Called by the verify and resend tasks with the action tag each was given. A successful
     * resend shows a dialog whose OK clears the OTP field, and a successful verify stores the
     * parsed state array and shows a dialog whose OK opens the next screen. Any failure shows the
     * server message with an empty action, so OK clears the field. submitInProgress is cleared on
     * every path.
     */
    @Override
    public void onResponse(String action, Response response) {
        try {

            // A null response or null data makes this line throw; the outer catch logs it and
            // clears submitInProgress.
            String verifyOtpArray = response.getData().toString().trim();
            if (response != null) {
                if (response.isSuccess()) {
                    switch (action) {
                        case resendTag:
                            try {
                                showOtpDialog(response.getMessage(), response.isSuccess(),
                                        action);
                            } catch (Exception e) {
                                AppLogger.info("Error resend OTP" + e);
                                AppLogger.errorWithThrowable(e);
                            }
                            break;
                        case verifyTag:
                            try {
                                // If parsing fails, the error is logged and no dialog is shown, so
                                // the user stays on this screen with the OTP still entered.
                                String strstateDetailsArray = JsonUtils.parseArray(verifyOtpArray)
                                        .toString();
                                this.stateId = strstateDetailsArray;
                                storeStateId();
                                showOtpDialog(response.getMessage(), response.isSuccess(), action);
                            } catch (Exception e) {
                                AppLogger.info("Error verify OTP" + e);
                                AppLogger.errorWithThrowable(e);
                            }
                            break;


                    }

                } else {
                    showOtpDialog(response.getMessage(), response.isSuccess(), "");
                }
            }
            submitInProgress = false;
        } catch (Exception ex) {
            submitInProgress = false;
            AppLogger.errorWithThrowable(ex);
        }
    }

    /**
     * Resend request: the same fields as buildOtpRequest, minus otp and isConsent.
     */
    private JSONObject buildResendRequest() {
        JSONObject jsonobjResendOtp = new JSONObject();
        try {

            jsonobjResendOtp.put("customerNo", customerData.getMobileNumber());
            jsonobjResendOtp.put("imsiNo", customerData.getImsiNo());
            jsonobjResendOtp.put("moduleName", "verifyFNCustomerMSISDN");
            jsonobjResendOtp.put("circleCode", SecurePreferenceHelper.getSecureString(context, "circleCode"));

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        AppLogger.info("Log jsonobjResendOtp: " + jsonobjResendOtp);
        return jsonobjResendOtp;
    }

    /**
     * Replaces the main container with ForeignNationalityUpdateFragment under backStackTag and
     * shows step 4. The host activity must be an ActivityForeignCustMain for the cast to succeed.
     */
    final void openSuccessScreen() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        ForeignNationalityUpdateFragment foreignNationalityUpdateFragment = new ForeignNationalityUpdateFragment();

        getActivity().setTitle(getResources().getString(R.string.activation_cif_confirmation));
        fragmentTransaction.replace(R.id.framelayout_main_container,
                foreignNationalityUpdateFragment).addToBackStack(backStackTag);
        fragmentTransaction.commit();

        ((ActivityForeignCustMain) getActivity()).showSteps(4);
    }

    /**
     * Animates the progress bar's progress from 0 to 500 over 60000 ms, slowing toward the end. It
     * also starts a 60000 ms countdown with one tick every 1000 ms, so timerText counts down in
     * whole seconds until both restart.
     */
    private void startTimer() {
        int secs = 60;
        progressAnimator = ObjectAnimator.ofInt((ProgressBar) rootView
                .findViewById(R.id.otp_foreign_ProgressBar), "progress", 0, 500);
        progressAnimator.setDuration(secs * 1000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();

        countDownTimer = new OtpCountDownTimer2(this, secs * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Shows a dialog with a single OK button; its OtpDialogCallback2 uses status and action to
     * decide whether OK opens the next screen or clears the OTP field.
     */
    private void showOtpDialog(String message, boolean status, String action) {
        DialogButton[] buttons = {DialogButton.OK};
        SyncCallback callback = new OtpDialogCallback2(this, status, action);
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, callback,
                buttons);
        dialog.show();
    }


    /**
     * Writes stateId into customerData and logs it.
     */
    private void storeStateId() {
        customerData.setJsonArrayState(stateId);
        AppLogger.info("Log stateId strstateDetailsArray" + stateId);
    }

}
