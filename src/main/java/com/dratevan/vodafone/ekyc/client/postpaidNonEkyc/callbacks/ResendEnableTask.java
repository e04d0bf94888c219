/*
 * Runs on the Timer's own thread, so it posts ResendEnableRunnable to the UI thread, where views
 * must be changed.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;

import java.util.TimerTask;

class ResendEnableTask extends TimerTask {

    final SubscriberConsentFragment consentFragment;

    ResendEnableTask(SubscriberConsentFragment fragment) {
        consentFragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = consentFragment.getActivity();
        // getActivity returns null once the fragment is detached, and then nothing runs.
        if (activity != null) {
            activity.runOnUiThread(new ResendEnableRunnable(this));
        }
    }
}
