/*
 * Handles the OK press on the dialog from showResponseDialog. After a successful verify it calls
 * routeAfterVerify. After a failure it reads the message text and either records an account lock,
 * which validateOtp enforces later, or sends a new OTP when the old one has expired.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class OtpResponseCallback implements SyncCallback
{
    final Boolean success;
    final NumberSelectionFragment fragment;
    final String taskTag;
    final Response response;

    OtpResponseCallback(NumberSelectionFragment fragment, Boolean success, String taskTag, Response response)
    {
        this.fragment = fragment;
        this.success = success;
        this.taskTag = taskTag;
        this.response = response;
    }

    @Override
    public void onProceed()
    {
        if (success)
        {
            // Only VerifyOtpTask passes the otp string as the tag, so a success with any other tag
            // does nothing.
            if (taskTag.equals(fragment.getResources().getString(R.string.otp)))
            {
                fragment.routeAfterVerify();
            }
        }
        else
        {
            String alertResponseMsg;
            alertResponseMsg = response.getMessage().toString();

            if (alertResponseMsg.contains(fragment.getResources().getString(R.string.App_locked)))
            {
                try
                {
                    // The number is stored before the data is read, so it is recorded even when no
                    // lockingPeriod arrives.
                    NumberSelectionFragment.storeLastMsisdn(fragment.msisdn);
                    String data = response.getData() == null ? null : response.getData().toString();
                    if (data != null)
                    {
                        JSONArray jsonArray = new JSONArray(data);

                        // lockingPeriod is taken from the first object of the data array and added
                        // to the current time as milliseconds: 60000 locks this number for one
                        // minute from now.
                        fragment.lockingPeriod = jsonArray.getJSONObject(0)
                                                .getString("lockingPeriod");
                        if (fragment.lockingPeriod != null && !fragment.lockingPeriod.isEmpty())
                        {
                            long lockingTime = Long.parseLong(fragment.lockingPeriod);
                            fragment.lockedUntil = lockingTime + System.currentTimeMillis();
                        }
                    }
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
            }
            else if (alertResponseMsg != null && alertResponseMsg.contains(fragment.getResources().getString(R.string.your_otp_has_expired)) && fragment.validateMsisdn(fragment.msisdn))
            {
                new SendOtpTask(fragment, fragment.getActivity()).execute();
            }
        }
    }

    @Override
    public void onCancel()
    {
    }
}
