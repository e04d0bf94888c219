/*
 * Timer task that runs on the timer thread and hands the resend-button re-enable over to the UI
 * thread.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import java.util.TimerTask;

class EnableButtonTask extends TimerTask {

    final NonEkycOtpFragment2 owner;

    EnableButtonTask(NonEkycOtpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        // A detached fragment has no activity, so the update is skipped.
        if (activity != null) {
            activity.runOnUiThread(new EnableButtonRunnable(this));
        }
    }
}
