/*
 * Verifies the entered OTP in the background through the prepaid service with the fragment's OTP
 * request. On a successful response with data, the server message appears in the verification
 * title, timerRunning is set and the verify button is disabled. Failures go to
 * handleVersionResponse with the data text, or an empty string when there is none. Any exception
 * while handling the reply is logged.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class VerifyOtpTask extends BaseProgressTask
{

    public VerifyOtpTask(PoiPoaDeclarationFragment outer, Activity activity, boolean isVisible)
    {
        super(activity, isVisible);
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        response = outer.prepaidService.verifyOtp(outer.getActivity(), "verifyNonEkycOtp", outer.buildOtpRequest());
        return response;
    }

    @Override
    protected void handleResponse(Response response)
    {
        try
        {
            super.handleResponse(response);
            if (response != null)
            {
                // Message and data are read null-safely here, unlike the other OTP tasks in this
                // package.
                final String message = response.getMessage() == null ? null : response.getMessage().toString();
                final String status = response.getData() == null ? null : response.getData().toString();
                if (response.isSuccess())
                {
                    // A success without data leaves the screen unchanged.
                    if (status != null)
                    {
                        outer.otpVerificationTitle.setText(message);
                        outer.otpVerificationTitle.setVisibility(View.VISIBLE);
                        outer.timerRunning = true;
                        outer.verifyOtpButton.setEnabled(false);
                    }

                }
                else
                {
                	outer.handleVersionResponse(status == null ? "" : status, response);
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }

    final PoiPoaDeclarationFragment outer;
    private Activity activity;
    private Response response;
}
