/*
 * Runs on the UI thread 10 seconds after a resend click; it re-enables the resend label and sets
 * its text back to black.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.Color;

class ResendEnableRunnable implements Runnable {
    final ResendTimerTask task;

    ResendEnableRunnable(ResendTimerTask resendTimerTask) {
        task = resendTimerTask;
    }

    @Override
    public void run() {
        task.fragment.resendText.setEnabled(true);
        task.fragment.resendText.setTextColor(Color.BLACK);
    }
}
