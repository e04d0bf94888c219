/*
 * Waits, then posts SimCheckRunnable to the UI thread; because it sleeps, it must run on a
 * background thread, not the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;

class TimeoutRunnable implements Runnable {

    final RetailerConsentNonEkycFragment owner;

    TimeoutRunnable(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wait 45 seconds before checking whether an OTP has been entered
        try {
            Thread.sleep(45 * 1000);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, is logged and reported, and the interrupt flag is
            // restored; the check below still runs.
            AppLogger.errorWithThrowable(e);
            owner.analyticsTracker.logException(e);
            Thread.currentThread().interrupt();
        }
        Activity activity = owner.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SimCheckRunnable(this));
    }
}
