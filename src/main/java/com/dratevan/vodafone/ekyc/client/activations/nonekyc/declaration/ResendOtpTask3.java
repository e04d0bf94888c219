/*
 * Resends the non-eKYC OTP in a background task and restarts the countdown in the parent
 * OtpConfirmationFragment. The reply's data is parsed as a JSON array. On success, the "OtpId" of
 * its first element replaces the parent's otpId. The parent's timer is then reset and the reply
 * message is shown. A failed reply goes to checkVersionUpdate.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;

class ResendOtpTask3 extends BaseProgressTask {
    private Activity activity;
    private Response response;
    final OtpConfirmationFragment parentFragment;

    public ResendOtpTask3( OtpConfirmationFragment fragment, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.parentFragment = fragment;
        this.activity = activity;
    }

    protected Response runInBackground(Void[] params) {
        this.response = this.parentFragment.prepaidFacade.resendOtp(this.parentFragment.getActivity(), "resendNonEkycOtp", this.parentFragment.buildOtpRequest());
        return this.response;
    }

    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // Message and data are converted before the success check. A null in either throws
                // and ends in the outer catch, so no dialog or version check runs.
                String message = response.getMessage().toString();
                String data = response.getData().toString();
                // Parsing also runs for failed replies, so an exception from it skips the version
                // check as well.
                org.json.me.JSONArray otpArray = JsonUtils.parseArray(data);
                if (response.isSuccess()) {
                    try {
                        // Only index 0 is read. An empty array raises JSONException, which is
                        // logged, and the old otpId and timer are kept.
                        String otpId = otpArray.getJSONObject(0).getString("OtpId");
                        this.parentFragment.otpId = otpId;
                        this.parentFragment.timerText.setText("00:00");
                        // The running timer is cancelled before startOtpTimer, so a single
                        // countdown remains active.
                        this.parentFragment.otpTimer.cancel();
                        this.parentFragment.startOtpTimer();
                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    // The message is shown even when the OtpId could not be read.
                    this.parentFragment.showErrorDialog(message, false);
                } else {
                    this.parentFragment.checkVersionUpdate(data, response);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
