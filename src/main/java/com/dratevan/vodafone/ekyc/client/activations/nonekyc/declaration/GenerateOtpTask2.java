/*
 * Requests a non-eKYC OTP with the owner-built request. On success it reads OtpId and
 * ExpirationTime from the first object of the JSON array in the response data. It stores the id on
 * the owner, passes the expiration to a static setter on the fragment, and starts the resend
 * timer. It then sets the step to "generateOTP" and writes the message into responseText. A failed
 * response goes to owner.handleUpgradeResponse.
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

class GenerateOtpTask2 extends BaseProgressTask {
    final RetailerConsentNonEkycFragment owner;
    private Response response;
    private String pendingText = "";
    private String message = "";
    private String statusText = "";

    public GenerateOtpTask2(RetailerConsentNonEkycFragment owner, Activity activity, boolean isForeground) {
        super(activity, isForeground);
        this.owner = owner;

    }

    @Override
    protected Response runInBackground(Void... params) {


        response = owner.formRequestService.generateOtp(owner.getActivity(), "generateNonEkycOtp", owner.buildGenerateOtpRequest());

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            // This local message hides the field of the same name.
            String message = response.getMessage().toString();
            String data = response.getData().toString();
            JSONArray objectArray = JsonUtils.parseArray(data);
            if (response.isSuccess()) {
                if (data != null) {
                    try {
                        // Only the first array element is read; any further elements are ignored.
                        JSONObject first = objectArray.getJSONObject(0);
                        String otpId = first.getString("OtpId");
                        RetailerConsentNonEkycFragment.setTimeoutText(first.getString("ExpirationTime"));
                        owner.otpId = otpId;

                        owner.startResendTimer();

                    } catch (JSONException exception) {
                        AppLogger.errorWithThrowable(exception);
                    }
                    owner.stepTag = "generateOTP";
                    owner.responseText.setText(message);
                }
            } else {
                // The failure path hands the raw data string and the response to the owner to
                // decide what to show.
                owner.handleUpgradeResponse(data, response);
            }
        }
    }
}
