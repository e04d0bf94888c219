/*
 * Runs the resend-OTP call off the UI thread through the fragment's preToPostFacade, then shows
 * the returned message in a non-success dialog. BaseProgressTask calls runInBackground and then
 * handleResponse. handleResponse always clears the fragment's requestInProgress flag, so another
 * request can be made.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

/**
 * Background task that asks the facade to resend the OTP. The server message is shown whether
 * the response reports success or failure.
 */
class ResendOtpTask extends BaseProgressTask {

    final PreToPostOtpFragment owner;
    private Response response;
    private Activity activity;

    public ResendOtpTask(PreToPostOtpFragment preToPostOtpFragment, Activity activity, boolean showProgressBar) {
        super(activity, showProgressBar);
        this.owner = preToPostOtpFragment;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The request parameters are built by the owning fragment when the task runs, not when it
        // is created.
        response = owner.preToPostFacade.resendOtp(activity, owner.buildResendParams());
        return response;
    }

   @Override
    protected void handleResponse(Response result) {
        try {
            // The base handling runs first, before the dialog is shown.
            super.handleResponse(result);

            // A null result shows no dialog but still clears the in-progress flag below.
            if (result != null && !result.equals("")) {
                final String message = result.getMessage().toString();
                owner.showDialog(message, false);
            }

            owner.requestInProgress = false;
        } catch (Exception e){
            // Cleared on the error path too, so a failure such as a null message does not leave
            // the fragment blocked from sending again.
            owner.requestInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
