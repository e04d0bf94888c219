/*
 * Re-enables the form's resend OTP text and turns it black, reaching the form through the timer
 * task's owning ResendOtpTask; it is posted to the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.graphics.Color;

class ResendEnableRunnable implements Runnable {

	final ResendEnableTimerTask owner;

	ResendEnableRunnable(ResendEnableTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.screen.resendOtpText.setEnabled(true);
		owner.owner.screen.resendOtpText.setTextColor(Color.BLACK);
	}
}
