package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Re-enables the resend button on the UI thread when the timer fires.
 */
class EnableButtonTask extends TimerTask {

    final RetailerConsentFragment fragment;

    EnableButtonTask(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A TimerTask runs on the timer's own thread, so the button change is posted to the UI thread.
     */
    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new EnableButtonRunnable(this));
        }
    }
}
