/*
 * Shows the OTP countdown as "00:SS" on the owner's timer text, adding a leading zero below ten
 * seconds. For example, 7500 ms shows "00:07". The minutes part is fixed, so 90000 ms shows
 * "00:90".
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.os.CountDownTimer;

class RedTogActivationTimer extends CountDownTimer {

	final RedTogActivation owner;

	RedTogActivationTimer(RedTogActivation owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (millisUntilFinished / 1000 > 9)
			owner.otpTimerText.setText("00:" + millisUntilFinished / 1000);
		else
			owner.otpTimerText.setText("00:0" + millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		owner.otpTimerText.setText("00:00");
	}

}
