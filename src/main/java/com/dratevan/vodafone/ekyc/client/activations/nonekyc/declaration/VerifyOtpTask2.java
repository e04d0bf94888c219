/*
 * Sends an OTP validation request built by the owner. On success with data it sets the step to
 * "VerifyOTP" and shows a positive dialog. On failure it passes the data, or an empty string when
 * there is none, to owner.handleUpgradeResponse.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class VerifyOtpTask2 extends BaseProgressTask {
    final RetailerConsentNonEkycFragment owner;
    private Response response;
    private Activity activity;

    public VerifyOtpTask2(RetailerConsentNonEkycFragment owner, Activity activity, boolean isForeground) {
        super(activity, isForeground);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {


        response = owner.formRequestService.verifyOtp(owner.getActivity(), "verifyNonEkycOtp", owner.buildOtpValidationRequest());

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // Unlike the other tasks, a missing message becomes null here instead of throwing.
                String message = response.getMessage() != null ? response.getMessage().toString() : null;
                String data = response.getData() != null ? response.getData().toString() : null;
                if (response.isSuccess()) {
                    // A successful response without data shows nothing and leaves the step
                    // unchanged.
                    if (data != null) {
                        owner.stepTag = "VerifyOTP";
                        owner.showMessageDialog(message, true);
                    }
                } else {
                    // The empty string stands in for null, so handleUpgradeResponse always gets a
                    // non-null string from this task.
                    owner.handleUpgradeResponse(data == null ? "" : data, response);
                }

            }
        } catch (Exception e) {
            // Exceptions are logged and nothing is shown.
            AppLogger.errorWithThrowable(e);
        }
    }
}
