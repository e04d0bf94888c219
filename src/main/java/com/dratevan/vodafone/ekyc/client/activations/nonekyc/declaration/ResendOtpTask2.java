/*
 * Requests a new non-eKYC OTP with the owner-built resend request. On success it replaces
 * owner.otpId with OtpId from the first element of the JSON data array. It then resets the timer
 * display to "00:00", cancels the running countdown and starts the resend timer again before
 * showing the message in responseText. Unlike generation, it reads no ExpirationTime and leaves
 * stepTag unchanged. A failed response goes to owner.handleUpgradeResponse.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class ResendOtpTask2 extends BaseProgressTask {
    final RetailerConsentNonEkycFragment owner;
    private Response response;
    private Activity activity;

    public ResendOtpTask2(RetailerConsentNonEkycFragment owner, Activity activity, boolean isForeground) {
        super(activity, isForeground);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {

        response = owner.formRequestService.resendOtp(owner.getActivity(), "resendNonEkycOtp", owner.buildResendOtpRequest());

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String message = response.getMessage().toString();
                String data = response.getData().toString();
                JSONArray jsonArray = JsonUtils.parseArray(data);


                if (response.isSuccess())
                {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String otpId = jsonObject.getString("OtpId");
                        owner.otpId = otpId;

                        owner.timerText.setText("00:00");
                        // The old countdown is cancelled before startResendTimer is called again.
                        owner.countDownTimer.cancel();

                        owner.startResendTimer();

                    } catch (JSONException exception) {
                        AppLogger.errorWithThrowable(exception);
                    }

                    owner.responseText.setText(message);
                }else {
                    owner.handleUpgradeResponse(data, response);
                }
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }
}
