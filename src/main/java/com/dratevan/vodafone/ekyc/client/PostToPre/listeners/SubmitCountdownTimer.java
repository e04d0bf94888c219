/*
 * One-shot timer for the consent fragment: when the countdown ends it shows the click-submit
 * message with proceed true, and ticks do nothing. MessageActionListener calls startCountdown
 * again when that message is acknowledged.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

class SubmitCountdownTimer extends CountDownTimer {

	final SubscriberConsentFragment fragment;

	SubmitCountdownTimer(SubscriberConsentFragment fragment, final long millisInFuture,
            final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {

		fragment.showConsentMessage(fragment.getResources().getString(R.string.kindly_click_submit_btn), true);
	}

	@Override
	public void onTick(long arg0) {

	}

}
