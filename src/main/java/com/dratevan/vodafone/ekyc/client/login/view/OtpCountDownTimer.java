/*
 * Shows the countdown on LoginActivity's timerText as 00:ss, padding one-digit seconds with a
 * zero. For example, 7400 ms left gives 00:07 and 45000 ms gives 00:45; the timer ends on 00:00.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer {

	final LoginActivity activity;

	OtpCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (millisUntilFinished / 1000 > 9) {
			activity.timerText.setText("00:" + millisUntilFinished / 1000);
		} else {
			activity.timerText.setText("00:0" + millisUntilFinished / 1000);
		}
	}

	@Override
	public void onFinish() {
		activity.timerText.setText("00:00");
	}
}
