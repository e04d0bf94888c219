package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.a_2;
import org.json.me.b_2;

/**
 * Requests a new OTP. On success it stores the id and expiry on the fragment and restarts the
 * countdown.
 */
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
        response = outer.prepaidService.generateOtp(outer.getActivity(),"generateNonEkycOtp", outer.buildGenerateOtpRequest());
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
            a_2 returnObjArray = JsonUtils.parseArray(status);
            if (response.isSuccess())
            {
                // Clears the previous OTP entry and hides the old verification message before the
                // new code is used.
                outer.televerifyOtpField.setText("");
                outer.otpVerificationTitle.setVisibility(View.GONE);
                try
                {
                    b_2 otpObject = returnObjArray.c(0);
                    String otpId = otpObject.e("OtpId");
                    outer.otpExpirationTime = otpObject.e("ExpirationTime");
                    outer.otpId = otpId;
                    outer.televerifyTimerText.setText("00:00");
                    // The running timer is cancelled first, so two countdowns never write to the
                    // timer text.
                    if (outer.countDownTimer != null)
                    {
                        outer.countDownTimer.cancel();
                    }
                    outer.startOtpCountDown();
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
                // The server message is shown even when reading the OTP fields failed.
                outer.alertDialog(message, false);
            }
            else
            {
            	// Failure replies go to handleVersionResponse along with the raw data string.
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
