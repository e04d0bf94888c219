/*
 * Re-enables the OTP screen's resend text and sets it to black. ResendEnableTask posts it to the
 * UI thread.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.graphics.Color;

class ResendEnableRunnable implements Runnable {
	
	final ResendEnableTask task;

	ResendEnableRunnable(ResendEnableTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.resendOtpText.setEnabled(true);
		task.activity.resendOtpText.setTextColor(Color.BLACK);
	}	
}
