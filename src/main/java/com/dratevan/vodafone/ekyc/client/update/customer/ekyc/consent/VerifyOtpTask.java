/*
 * Progress task that verifies the entered OTP with the number, OTP id and IMSI, then opens the
 * outcome dialog. Success uses the otp string as the dialog tag, which makes OtpResponseCallback
 * route to the next screen. Failure goes through handleOtpResponse, and no response at all shows a
 * generic try-again dialog.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

public class VerifyOtpTask extends BaseProgressTask
{
    final NumberSelectionFragment fragment;
    Response result = null;
    private Activity activity;
    private String otp,msisdn,verificationType,otpId,imsi;

    public VerifyOtpTask(NumberSelectionFragment fragment, Activity activity, String otp, String msisdn, String verificationType, String otpId, String imsisdn)
    {
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
        this.otp = otp;
        this.msisdn = msisdn;
        this.verificationType = verificationType;
        this.otpId = otpId;
        this.imsi = imsisdn;
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        result = fragment.ekycService.verifyOtp(activity, otp, msisdn, this.verificationType, otpId, imsi);
        return result;
    }

    @Override
    protected void handleResponse(Response response)
    {
        try
        {
            super.handleResponse(response);
            if (response != null)
            {
                // A null data value throws here and lands in the outer catch, which only logs it,
                // so no dialog is shown.
                final String responseString = response.getData().toString();
                if (responseString != null)
                {
                    if (response.isSuccess())
                    {
                        try
                        {
                            // The tag must equal R.string.otp for OtpResponseCallback to call
                            // routeAfterVerify.
                            fragment.showResponseDialog(response, true, fragment.getResources().getString(R.string.otp));
                        }
                        catch (Exception e)
                        {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                    else
                    {
                        fragment.handleOtpResponse(responseString, response);
                    }
                }
            }
            else
            {
                // A substitute failure Response carries the generic retry text so the usual dialog
                // path can show it.
                Response responses = new Response("Failure", fragment.getResources().getString(R.string.some_error_occured_try_again), false, "", 0);
                fragment.showResponseDialog(responses, false, "");
            }
            // Cleared on every path, including the catch, so submit and resend work again after
            // any outcome.
            fragment.requestInProgress = false;
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
            fragment.requestInProgress = false;
        }
    }
}
