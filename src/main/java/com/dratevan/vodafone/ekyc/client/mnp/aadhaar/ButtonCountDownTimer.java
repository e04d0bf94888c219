/*
 * Countdown that does nothing on each tick and, when it finishes, asks SubscriberConsentFragment
 * to show the prompt to press submit.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

class ButtonCountDownTimer extends CountDownTimer {
    final SubscriberConsentFragment fragment;

    ButtonCountDownTimer(SubscriberConsentFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // ResultHandlerCallback matches this same string to call startCountdown again.
        fragment.showConfirmation(fragment.getResources().getString(R.string.kindly_click_submit_btn), true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
