/*
 * Countdown that ignores its ticks and, when it finishes, shows the kindly_click_submit_btn alert
 * with a true flag; the duration and tick interval come from the constructor.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.os.CountDownTimer;

class SubmitCountdownTimer extends CountDownTimer
{

	final SubscriberConsentFragment fragment;

	SubmitCountdownTimer(SubscriberConsentFragment fragment, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish()
	{
		// This is the same text that StatusCallback matches to call startTimeout again.
		fragment.showConfirmAlert(fragment.getResources()
				.getString(com.dratevan.vodafone.ekyc.client.R.string.kindly_click_submit_btn), true);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
	}
}
