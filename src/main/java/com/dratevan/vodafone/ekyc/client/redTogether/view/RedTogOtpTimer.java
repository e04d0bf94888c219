/*
 * Same countdown display for RedTogOTP's timer text: whole seconds as "00:SS", zero-padded below
 * ten. For example, 42000 ms shows "00:42", and "00:00" appears at finish.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.os.CountDownTimer;

class RedTogOtpTimer extends CountDownTimer {
	
	final RedTogOTP owner;

	RedTogOtpTimer(RedTogOTP activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if(millisUntilFinished/1000 > 9)
			owner.timerText.setText("00:"+millisUntilFinished/1000);
		else
			owner.timerText.setText("00:0" + millisUntilFinished/1000);
		
	}

	@Override
	public void onFinish() {
		owner.timerText.setText("00:00");
	}

}
