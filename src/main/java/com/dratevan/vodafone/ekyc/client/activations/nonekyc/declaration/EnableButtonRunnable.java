/*
 * Makes the consent fragment's resend-OTP text clickable again and turns it black;
 * EnableButtonTask posts it to the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Color;

class EnableButtonRunnable implements Runnable {

    final EnableButtonTask task;

    EnableButtonRunnable(EnableButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.owner.resendOtpText.setEnabled(true);
        task.owner.resendOtpText.setTextColor(Color.BLACK);
    }
}
