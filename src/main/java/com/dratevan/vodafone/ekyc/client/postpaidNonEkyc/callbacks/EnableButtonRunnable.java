package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.graphics.Color;

/**
 * UI-thread runnable posted by EnableButtonTask that re-enables the fragment's resend OTP view and
 * sets its text colour to black.
 */
class EnableButtonRunnable implements Runnable {

    final EnableButtonTask task;

    EnableButtonRunnable(EnableButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.resendOtpView.setEnabled(true);
        task.fragment.resendOtpView.setTextColor(Color.BLACK);
    }
}
