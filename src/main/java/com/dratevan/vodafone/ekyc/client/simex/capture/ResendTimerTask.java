/*
 * Timer task scheduled 10 seconds after a resend click. Timer runs it on a background thread, so
 * it hands the view update to the activity's UI thread through ResendEnableRunnable.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import java.util.TimerTask;

class ResendTimerTask extends TimerTask {
    final NonEkycOtpFragment fragment;

    ResendTimerTask(NonEkycOtpFragment otpFragment) {
        super();
        fragment = otpFragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // The views may be changed only from the UI thread, so the update is posted rather than
        // done here.
        activity.runOnUiThread(new ResendEnableRunnable(this));
    }
}
