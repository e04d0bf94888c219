/*
 * Asks the prepaid service in the background to resend the OTP using the agent request. On success
 * it restarts the countdown and locks the resend control for ten seconds. The new OtpId comes from
 * the first element of the returned JSON array, and the old countdown is cancelled before
 * startOtpCountdown. The fragment's resendTimer later runs ResendEnableTimerTask to unlock the
 * control. Failures go to handleVersionResponse, and any exception thrown while handling the reply
 * is logged.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.graphics.Color;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

class ResendOtpTask extends BaseProgressTask

{

    public ResendOtpTask(PoiPoaDeclarationFragment outer, Activity activity, boolean isVisible)
    {
        super(activity, isVisible);
        this.outer =outer;
        this.activity = activity;
    }
    
    @Override
    protected Response runInBackground(final Void... pArgs)
    {
        response = outer.prepaidService.resendOtp(outer.getActivity(),"resendNonEkycOtp", outer.buildAgentRequest());
        return response;
    }
    
    @Override
    protected void handleResponse(final Response response)
    {
        try{
        super.handleResponse(response);
        if (response != null)
        {
            final String message = response.getMessage().toString();
            final String status = response.getData().toString();
            JSONArray returnObjArray = JsonUtils.parseArray(status);
            if (response.isSuccess())
            {
                try
                {
                    String otpId = returnObjArray.getJSONObject(0).getString("OtpId");
                    outer.otpId = otpId;
                    outer.televerifyTimerText.setText("00:00");
                    if (outer.countDownTimer != null)
                    {
                        outer.countDownTimer.cancel();
                    }
                    outer.startOtpCountdown();
                    // Keep resend disabled for ten seconds
                    outer.resendOtpText.setEnabled(false);
                    outer.resendOtpText.setTextColor(Color.GRAY);
                    // The delay is 10000 ms on the fragment's shared resendTimer; the timer task
                    // reaches the resend text through this task's outer field.
                    outer.resendTimer.schedule(new ResendEnableTimerTask(this), 10000);
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
                // The alert is shown even if the JSON could not be read, in which case the resend
                // control is not locked and the countdown is not restarted.
                outer.showAlertDialog(message, false);
            }
            else
            {
            	outer.handleVersionResponse(status, response);
            }
        }
        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
        }
    }
    
    private Activity activity;
    private Response response;
    final PoiPoaDeclarationFragment outer;
}
