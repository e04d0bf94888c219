/*
 * Runs on the UI thread to re-enable the form's OTP radio button and reset its text colour to
 * black once the timer fires.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.graphics.Color;

class EnableButtonRunnable implements Runnable {
final EnableButtonTimerTask timerTask;

    EnableButtonRunnable(EnableButtonTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
    public void run() {
        timerTask.owner.otpRadio.setEnabled(true);
        timerTask.owner.otpRadio.setTextColor(Color.BLACK);
    }
}
