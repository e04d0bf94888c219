/*
 * Runs the consent step where a foreign customer confirms a mobile number with an OTP. On creation
 * it reads the shared capture model, looks up the request executor and starts a 60 second
 * countdown. The resend link and the submit button each start a background task that reports back
 * through onResponse with an action string. onResponse shows a dialog whose OtpDialogCallback
 * either clears the code box or, after a successful verify, swaps in the retailer declaration
 * screen. The verifying flag holds off further verify taps while one request is pending.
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
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.FetchBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.SubmitBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

public class ForeignOtpFragment extends SimexFragment implements View.OnClickListener, ResponseListener {
    Context context;
    EditText otpInput;
    TextView countDownText;
    private TextView resendText, tncText;
    ObjectAnimator progressAnimator;
    private KycFormData customer;
    private CheckBox infoTncCheck, otpAuthCheck, goodUserCheck;
    private CheckBox indianNationalCheck;
    /**
     * openRetailerDeclaration pushes its transaction under this name, so popping the back stack
     * returns to this screen.
     */
    private String backStackName = "UpdateForeignCustomerEkyc";
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View rootView;
    private RequestExecutor otpFacade;
    private CountDownTimer countDownTimer;
    private Button submitButton;
    private FrameLayout timerFrame;
    /**
     * Raised when a verify request starts and cleared on every onResponse path, resend replies
     * included. Submit taps are ignored while it is set.
     */
    private boolean verifying;
    /**
     * The same strings appear as literal case labels in onResponse and in OtpDialogCallback, so a
     * rename must change every one of them.
     */
    private final String resendOtpAction = "ResendOtp",verifyOtpAction="VerifyOtp";
    public ForeignOtpFragment() {
        verifying = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subscriber_verification_otp_foreign_bs, container, false);
        context = getActivity();
        // loadCustomer must run before bindViews, because bindViews builds the consent sentence
        // from the customer's mobile number.
        loadCustomer();
        bindViews();
        startOtpTimer();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume shows the timer frame and creates a fresh progress animation and countdown.
        timerFrame.setVisibility(View.VISIBLE);
        startOtpTimer();
    }
    private void loadCustomer() {
        customer = AppState.captureModel;
        // The executor is looked up only once per fragment instance, and later calls keep that
        // first one.
        if (otpFacade == null) {
            otpFacade = (RequestExecutor) ServiceLocator.getInstance(getActivity()).getService("SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
        }
    }

    private void bindViews() {
        otpInput = (EditText) rootView.findViewById(R.id.et_foreign_otp_no);
        countDownText = (TextView) rootView.findViewById(R.id.tv_foreign_opt_count_down);
        resendText = (TextView) rootView.findViewById(R.id.tv_foreign_verification_resend_otp);
        // This second lookup is the one that stays, so countDownText is the subscriber countdown
        // view that OtpCountDownTimer writes to.
        countDownText = (TextView) rootView.findViewById(R.id.tv_foreign_subscriber_count_down);
        tncText = (TextView) rootView.findViewById(R.id.tv_good_user_tnc);
        infoTncCheck = (CheckBox) rootView.findViewById(R.id.cb_info_tnc_check);
        otpAuthCheck = (CheckBox) rootView.findViewById(R.id.cb_otp_authentication_tnc_check);
        goodUserCheck = (CheckBox) rootView.findViewById(R.id.cb_good_user_tnc_check);
        indianNationalCheck = (CheckBox) rootView.findViewById(R.id.cb_foreign_cif_Indian_national_check);
        timerFrame = (FrameLayout) rootView.findViewById(R.id.frame_foreign_subscriber_timmer);
        submitButton = (Button) rootView.findViewById(R.id.btn_foreign_submit);
        submitButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        tncText.setText("I am the existing user of mobile number "+customer.getMobileNumber()+" and the SIM card of this mobile number is under my possession.");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resend is sent on every tap. Its reply reaches onResponse under the ResendOtp action
            // and does not need the verifying flag.
            case R.id.tv_foreign_verification_resend_otp:
                new SubmitBaseVerificationTask(getActivity(), this, buildResendOtpRequest(), otpFacade, resendOtpAction,"resendForeignNationalityBVOTP","add").execute();
                break;

            case R.id.btn_foreign_submit:

                // The flag is raised before validation and dropped again if validation fails, so
                // it stays set until onResponse only when a request is actually sent.
                if(!this.verifying){
                    this.verifying=true;
                    if (validateInputs()) {
                        new FetchBaseVerificationTask(getActivity(), this, buildVerifyOtpRequest(), otpFacade, verifyOtpAction).execute();
                    } else
                    this.verifying=false;
                }
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a single toast. The
     * order is: a code that is blank after trimming, then the info, OTP authentication, existing
     * user and Indian national boxes. It returns true only when every check passes.
     */
    private boolean validateInputs() {
        if (otpInput.getText().toString().trim().equals(""))  {
            otpInput.requestFocus();
            Toast.makeText(context, "Enter OTP", Toast.LENGTH_SHORT).show();
        } else if (!this.infoTncCheck.isChecked()) {
            Toast.makeText(this.context, "Please check info check box", Toast.LENGTH_SHORT).show();
        } else if (!this.otpAuthCheck.isChecked()) {
            Toast.makeText(this.context, "Please check OTP Authentication check box", Toast.LENGTH_SHORT).show();
        } else if (!this.goodUserCheck.isChecked()) {
            Toast.makeText(this.context, "Please check Existing Mobile number check box", Toast.LENGTH_SHORT).show();
        } else if(!this.indianNationalCheck.isChecked()){
            Toast.makeText(this.getActivity(), getResources().getString(R.string.please_check_indian_national_consent), Toast.LENGTH_SHORT).show();
        }else {
            return true;
        }
        return false;
    }

    /**
     * Called by OtpDialogCallback after a successful verify. It replaces the main container with
     * the consent screen, sets the activity title and marks step 6. The host activity must be an
     * ActivityForeignCustMain, or the cast fails.
     */
    final void openRetailerDeclaration() {
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        ForeignConsentFragment retailerConsentFragment = new ForeignConsentFragment();
        getActivity().setTitle(getResources().getString(R.string.retailer_declaration));
        transaction.replace(R.id.framelayout_main_container, retailerConsentFragment).addToBackStack(backStackName);
        transaction.commit();
        ((ActivityForeignCustMain) getActivity()).showSteps(6);
    }

    /**
     * Builds the resend request from the number, IMSI, module name and the circle code kept in
     * secure preferences. A failing put is only logged, so the caller may get a partly filled
     * object.
     */
    private JSONObject buildResendOtpRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("customerNo", customer.getMobileNumber());
            object.put("imsiNo", customer.getImsiNo());
            object.put("moduleName", "verifyFNCustomerMSISDNConsent");
            object.put("circleCode", SecurePreferenceHelper.getSecureString(this.context, "circleCode"));
        } catch (Exception e) {
           AppLogger.errorWithThrowable(e);
        }
        AppLogger.debug("LOG ResendOTP Subsciber" + object);
        return object;
    }

    /**
     * Uses the same fields as the resend request, plus the trimmed code and a consent flag of Y. A
     * failed put is logged and the partial object is still returned.
     */
    public JSONObject buildVerifyOtpRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("customerNo", customer.getMobileNumber());
            object.put("imsiNo", customer.getImsiNo());
            object.put("otp", otpInput.getText().toString().trim());
            object.put("moduleName", "verifyFNCustomerMSISDNConsent");
            object.put("circleCode", SecurePreferenceHelper.getSecureString(this.context, "circleCode"));
            object.put("isConsent", "Y");
        } catch (Exception e) {
           AppLogger.errorWithThrowable(e);
        }
        // the request carries the OTP, so it is not written to the log
        AppLogger.debug("LOG VerifyOTP Subsciber");
        return object;
    }

    private void startOtpTimer() {
        // The bar runs from 0 to 500 over the same 60000 ms as the countdown and slows toward the
        // end because of the decelerate interpolator.
        progressAnimator = ObjectAnimator.ofInt((ProgressBar) rootView.findViewById(R.id.otp_foreign_subscriber_ProgressBar), "progress", new int[]{0, 500});
        progressAnimator.setDuration(60000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        // Ticks once a second for 60 seconds. When it finishes, OtpCountDownTimer restarts itself
        // and the animator.
        countDownTimer = new OtpCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    /**
     * Dispatches on the action string the task was started with. A null response shows No data
     * found, and a failure shows the server message with an empty action. A success shows the
     * message with its action, so the dialog callback can decide what comes next. Every path, a
     * caught exception included, clears verifying.
     */
    @Override
    public void onResponse(String method, Response response) {
        try {
            if (response != null) {
                if (response.isSuccess()) {
                    switch (method) {
                        case "ResendOtp":
                            try {
                                showMessage(response.getMessage(), response.isSuccess(), "ResendOtp");
                            } catch (Exception re) {
                            AppLogger.debug("Error resend OTP" +re);
                                AppLogger.errorWithThrowable(re);
                            }
                            break;
                        case "VerifyOtp":
                            try {
                            showMessage(response.getMessage(), response.isSuccess(),"VerifyOtp");
                            }catch (Exception re) {
                            AppLogger.debug("Error verify OTP" +re);

                            AppLogger.errorWithThrowable(re);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    showMessage(response.getMessage(), false, "");
                }
				this.verifying=false;
                return;
            }
            showMessage("No data found", false, "");
			this.verifying=false;

        } catch (Exception e) {
			this.verifying=false;
           AppLogger.errorWithThrowable(e);
        }
    }
    /**
     * The dialog has a single OK button. The callback gets the status and action so it can choose
     * between moving on and clearing the code box.
     */
    private void showMessage(String message, boolean status, String action) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", message, new OtpDialogCallback(this, status, action), new DialogButton[]{DialogButton.OK});
        customAlertDialog.show();
    }

}
