package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Countdown that asks the user to click submit once it finishes.
 */
class SubmitCountdownTimer extends CountDownTimer {
    final SubscriberVerificationFragment owner;

    SubmitCountdownTimer(SubscriberVerificationFragment owner, long durationMs, long intervalMs) {
        super(durationMs, intervalMs);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // no visual updates needed on tick
    }

    @Override
    public void onFinish() {
        owner.showMessageDialog(owner.getResources().getString(R.string.kindly_click_submit_btn), true);
    }
}
