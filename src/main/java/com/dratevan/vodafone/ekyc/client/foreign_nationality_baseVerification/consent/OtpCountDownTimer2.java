/*
 * Countdown that shows the seconds left in the owner's timerText. When it finishes it shows
 * "00:00" and restarts both itself and the owner's progress animator, so the cycle repeats.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.os.CountDownTimer;

class OtpCountDownTimer2 extends CountDownTimer {
	final VerifyOtpFragment owner;
	OtpCountDownTimer2( VerifyOtpFragment ownerInput, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
        owner = ownerInput;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the remainder, so 45300 ms left shows "00:45".
		owner.timerText.setText("00:" + millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		owner.timerText.setText("00:00");
		start();
		owner.progressAnimator.start();
	}
}
