package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Waits 45 seconds on a background thread and then checks on the UI
 * thread whether a SIM number has been entered.
 */
class SimTimeoutRunnable implements Runnable {

    final RetailerConsentFragment fragment;

    SimTimeoutRunnable(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs off the UI thread. An interrupt ends the wait early and restores the interrupt flag,
     * but the SIM check is still posted.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(45000L);
        } catch (InterruptedException e) {
            AppLogger.errorWithThrowable(e);
            fragment.analyticsTracker.logException(e);
            Thread.currentThread().interrupt();
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SimNotPresentRunnable(this));
        }
    }
}
