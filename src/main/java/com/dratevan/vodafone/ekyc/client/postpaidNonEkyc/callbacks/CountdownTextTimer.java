/*
 * Formats a CountDownTimer's remaining time into the fragment's timerText label as "00:" plus
 * whole seconds, padding single digits with a zero, and writes "00:00" when the countdown ends.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.os.CountDownTimer;

/**
 * Shows the remaining seconds as "00:ss".
 */
class CountdownTextTimer extends CountDownTimer {

    final RetailerConsentFragment fragment;

    CountdownTextTimer(RetailerConsentFragment fragment, long millisInFuture,
                       long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 12 500 ms shows "00:12" and 5 900 ms takes the padded
        // branch as "00:05".
        if (millisUntilFinished / 1000L > 9L) {
            fragment.timerText.setText("00:" + millisUntilFinished / 1000L);
        } else {
            fragment.timerText.setText("00:0" + millisUntilFinished / 1000L);
        }
    }

    @Override
    public void onFinish() {
        fragment.timerText.setText("00:00");
    }
}
