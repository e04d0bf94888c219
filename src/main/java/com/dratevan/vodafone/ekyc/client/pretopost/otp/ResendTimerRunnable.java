/*
 * On a background thread, sleeps for the given delay, then posts ResendEnableRunnable to the UI
 * thread if the fragment still has an activity. An interrupt ends the wait early, is logged, and
 * the flag is restored.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import com.dratevan.android.component.logging.AppLogger;

class ResendTimerRunnable implements Runnable {
    final PreToPostOtpFragment fragment;
    final int delayMillis;

    ResendTimerRunnable(PreToPostOtpFragment fragment, int delayMillis) {
        this.fragment = fragment;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            AppLogger.errorWithThrowable(e);
            Thread.currentThread().interrupt();
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ResendEnableRunnable(this));
        }
    }
}
