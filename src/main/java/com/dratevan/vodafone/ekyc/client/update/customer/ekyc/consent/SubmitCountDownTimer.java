/*
 * Countdown that ignores ticks and, when it runs out, shows the kindly_click_submit_btn message on
 * SubscriberConsentFragment. ResultMessageListener calls startCountdown again when that message's
 * dialog is proceeded.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

class SubmitCountDownTimer extends CountDownTimer {
    final SubscriberConsentFragment owner;

    SubmitCountDownTimer(final SubscriberConsentFragment subscriberConsentFragment, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = subscriberConsentFragment;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        owner.showMessage(owner.getResources().getString(R.string.kindly_click_submit_btn), true);
    }
}
