/*
 * Re-enables the resend OTP text of the owning RedTogActivation and turns it black.
 * ActivationResendTimerTask posts it to the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.graphics.Color;

class ActivationResendRunnable implements Runnable {
	final ActivationResendTimerTask task;

	ActivationResendRunnable(ActivationResendTimerTask t) {
		this.task = t;
	}

	@Override
	public void run() {
		this.task.activity.resendOtpText.setEnabled(true);
		this.task.activity.resendOtpText.setTextColor(Color.BLACK);
	}
}
