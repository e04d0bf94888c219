/*
 * Verifies the non-eKYC OTP on a background task for the parent OtpConfirmationFragment. It sends
 * the request built by the parent's buildVerifyOtpRequest to the prepaid facade. The reply's
 * message and data are read with null checks. A successful reply with data shows the message
 * through showErrorDialog with true. A failed reply goes to checkVersionUpdate.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class VerifyOtpTask3 extends BaseProgressTask {
    private Activity activity;
    private Response response;
    final OtpConfirmationFragment parentFragment;

    public VerifyOtpTask3( OtpConfirmationFragment fragment, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.parentFragment = fragment;
        this.activity = activity;
    }

    protected Response runInBackground(Void[] params) {
        this.response = this.parentFragment.prepaidFacade.verifyOtp(this.parentFragment.getActivity(), "verifyNonEkycOtp", this.parentFragment.buildVerifyOtpRequest());
        return this.response;
    }

    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // Unlike the resend and alternate-number tasks, null message or data do not throw
                // here. Each is passed on as null.
                String message = response.getMessage() != null ? response.getMessage().toString() : null;
                String data = response.getData() != null ? response.getData().toString() : null;
                if (response.isSuccess()) {
                    // A success without data ends silently, so no dialog is shown and the screen
                    // does not move on.
                    if (data == null) {
                        return;
                    }
                    this.parentFragment.showErrorDialog(message, true);
                } else {
                    // A null payload is replaced by "" so that checkVersionUpdate always receives
                    // a string.
                    this.parentFragment.checkVersionUpdate(data == null ? "" : data, response);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
