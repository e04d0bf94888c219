/*
 * Fires on a java.util.Timer thread after the resend cooldown and posts ResendEnableRunnable to
 * the UI thread. If the fragment is no longer attached to an activity, nothing happens.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import java.util.TimerTask;

class ResendTimerTask extends TimerTask {
    final OtpConfirmationFragment fragment;

    ResendTimerTask( OtpConfirmationFragment fragmentParam )
    {
        this.fragment = fragmentParam;
    }

    @Override
    public void run()
        {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ResendEnableRunnable( ResendTimerTask.this ));
        }
        }
}
