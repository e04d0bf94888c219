/*
 * Requests the primary OTP in the background with the fragment's primary request. On success it
 * resets the OTP entry UI and restarts the countdown. OtpId and ExpirationTime from the first
 * element of the returned JSON array are stored on the fragment, the timer text is reset to 00:00,
 * and any running countdown is cancelled before startOtpCountdown. The server message is then
 * shown as an alert, and failures go to the fragment's handleVersionResponse.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class GenerateOtpTask extends BaseProgressTask
{
    public GenerateOtpTask(PoiPoaDeclarationFragment outer, Activity activity, boolean isVisible)
    {
        super(activity, isVisible);
        this.outer =outer;
    }
    
    @Override
    protected Response runInBackground(final Void... pArgs)
    {
        response = outer.prepaidService.generateOtp(outer.getActivity(),"generateNonEkycOtp", outer.buildPrimaryRequest());
        return response;
    }
    
    @Override
    protected void handleResponse(final Response response)
    {
        super.handleResponse(response);
        if (response != null)
        {
            final String message = response.getMessage().toString();
            final String status = response.getData().toString();
            JSONArray returnObjArray = JsonUtils.parseArray(status);
            if (response.isSuccess())
            {
                // Clearing the entered OTP and hiding the verification title undoes the state that
                // VerifyOtpTask leaves after a successful check.
                outer.televerifyOtpField.setText("");
                outer.otpVerificationTitle.setVisibility(View.GONE);
                try
                {
                    JSONObject otpObject = returnObjArray.getJSONObject(0);
                    String otpId = otpObject.getString("OtpId");
                    outer.otpExpirationTime = otpObject.getString("ExpirationTime");
                    outer.otpId = otpId;
                    outer.televerifyTimerText.setText("00:00");
                    // Cancelling first stops two timers from writing to the same text view.
                    if (outer.countDownTimer != null)
                    {
                        outer.countDownTimer.cancel();
                    }
                    outer.startOtpCountdown();
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
                // Shown even when the JSON could not be read, in which case otpId keeps its old
                // value and no new countdown starts.
                outer.showAlertDialog(message, false);
            }
            else
            {
            	outer.handleVersionResponse(status, response);
            }
        }
    }
    
    private Response response;
    final PoiPoaDeclarationFragment outer;
    private String inputOne = "";
    private String inputTwo = "";
    private String inputThree = "";
}
