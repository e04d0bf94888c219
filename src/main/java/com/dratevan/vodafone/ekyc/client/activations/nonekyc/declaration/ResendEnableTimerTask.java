/*
 * Runs on the fragment's resend timer and posts EnableResendRunnable to the UI thread; if the
 * fragment is no longer attached to an activity, it does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import java.util.TimerTask;

class ResendEnableTimerTask extends TimerTask
{

    ResendEnableTimerTask(ResendOtpTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        Activity activity = outer.outer.getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new EnableResendRunnable(this));
    }

    final ResendOtpTask outer;
}
