/*
 * Countdown that writes the time left as mm:ss into the fragment's countDownView on every tick.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer{

	final NumberSelectionFragment fragment;
	OtpCountDownTimer(NumberSelectionFragment fragment, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Example: 125400 ms left gives 125 seconds, shown as 02:05.
		int seconds = (int) (millisUntilFinished / 1000);
		int minutes = seconds / 60;
		seconds = seconds % 60;

		fragment.countDownView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
	}

	@Override
	public void onFinish()
	{
		// Ends on 00:00, which SendOtpTask reads as the sign to restart.
		fragment.countDownView.setText("00:00");
	}

}
