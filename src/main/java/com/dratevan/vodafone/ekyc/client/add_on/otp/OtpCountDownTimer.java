/*
 * Counts down an OTP's remaining time on the fragment's countdown label as mm:ss, ending on 00:00.
 */
package com.dratevan.vodafone.ekyc.client.add_on.otp;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer {

	final OtpFragment fragment;

	OtpCountDownTimer(OtpFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Example: 125000 ms left gives 125 s, so 2 minutes and 5 seconds, padded to "02:05";
		// three-digit minutes print unpadded.
		long diff = millisUntilFinished / 1000;
		int minutes = (int) diff / 60;
		int seconds = (int) diff % 60;

		String secondsStr = seconds + "";
		String minutesStr = minutes + "";

		if (secondsStr.length() == 1)
			secondsStr = "0" + seconds;
		if (minutesStr.length() == 1)
			minutesStr = "0" + minutes;

		fragment.countDownText.setText(minutesStr + ":" + secondsStr);
	}

	@Override
	public void onFinish() {
		fragment.countDownText.setText("00:00");

	}
}
