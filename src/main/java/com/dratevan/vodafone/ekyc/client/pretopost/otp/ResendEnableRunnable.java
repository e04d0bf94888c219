/*
 * Runs on the UI thread after the resend delay and enables the fragment's resend text again in
 * black, but only while that text is visible; a hidden resend link stays disabled.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ResendEnableRunnable implements Runnable {
    final ResendTimerRunnable timerRunnable;

    ResendEnableRunnable(ResendTimerRunnable timerRunnable) {
        this.timerRunnable = timerRunnable;
    }

    @Override
    public void run() {
        if (timerRunnable.fragment.resendText.getVisibility() == (View.VISIBLE)) {
            timerRunnable.fragment.resendText.setTextColor(timerRunnable.fragment.getResources().getColor(R.color.Black));
            timerRunnable.fragment.resendText.setEnabled(true);
        }
    }
}
