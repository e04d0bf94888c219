/*
 * Re-enables the owner's resend-OTP text and turns it black; EnableButtonTask posts it to the UI
 * thread because views must be changed there.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.Color;

class EnableButtonRunnable implements Runnable {

   final  EnableButtonTask task;

    EnableButtonRunnable(EnableButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.resendOtpText.setEnabled(true);
        task.owner.resendOtpText.setTextColor(Color.BLACK);
    }
}
