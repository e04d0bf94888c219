/*
 * Re-enables the fragment's resend OTP link on the UI thread and turns its text from grey back to
 * black.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.graphics.Color;

class ResendEnableRunnable implements Runnable {
    final ResendEnableTask resendTask;
    ResendEnableRunnable(ResendEnableTask task){
        resendTask = task;
    }
    @Override
    public void run() {

        resendTask.consentFragment.resendOtpText.setEnabled(true);
        resendTask.consentFragment.resendOtpText.setTextColor(Color.BLACK);
    }
}
