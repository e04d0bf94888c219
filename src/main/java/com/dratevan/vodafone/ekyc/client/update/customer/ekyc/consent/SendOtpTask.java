/*
 * Progress task that asks the eKYC service for a new OTP and reports the outcome on
 * NumberSelectionFragment. The request uses the fragment's current activity. The response may
 * restart the countdown, then shows a toast on success or passes the failure to handleOtpResponse,
 * and requestInProgress is cleared on both the normal and the exception path.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

public class SendOtpTask extends BaseProgressTask
{
    final NumberSelectionFragment fragment;
    Response result = null;
    private Activity activity;

    public SendOtpTask(NumberSelectionFragment fragment, Activity activity)
    {
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        result = fragment.ekycService.generateOtp(fragment.getActivity());
        return result;
    }

    @Override
    protected void handleResponse(Response response)
    {
        try
        {
            super.handleResponse(response);
            final String responseString = response.getData() != null ? response.getData().toString() : null;
            // A finished timer shows 00:00, so a resend after expiry restarts the timer and the
            // progress bar, while a resend during the countdown keeps the old timer running.
            if (fragment.countDownView.getText().toString().equalsIgnoreCase("00:00"))
            {
                fragment.startCountdown();
            }
            // A success without data shows nothing. A failure is handled even with no data, using
            // an empty string.
            if (responseString != null || !response.isSuccess())
            {
                if (response.isSuccess())
                {
                    Toast.makeText(fragment.getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                }
                else
                {
                    fragment.handleOtpResponse(responseString != null ? responseString : "", response);
                }
            }
            fragment.requestInProgress = false;
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
            fragment.requestInProgress = false;
        }
    }
}
