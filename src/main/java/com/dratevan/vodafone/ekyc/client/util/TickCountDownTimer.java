package com.dratevan.vodafone.ekyc.client.util;

import android.os.CountDownTimer;

/**
 * One-second timer that updates the owner's elapsed time and restarts itself.
 */
class TickCountDownTimer extends CountDownTimer {
	/**
	 * Reference to container instance.
	 */
	final SessionTimer owner;

	TickCountDownTimer(SessionTimer owner,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// millisUntilFinished changes constantly resets every 1000 millis.
		long elapsed = owner.tickCount * 1000 - millisUntilFinished;
		//update real time data
		owner.elapsedMillis = elapsed;
	}

	@Override
	public void onFinish() {
		owner.tickCount+=1;
		owner.startTimer();
	}
}
