/*
 * Countdown that ignores its ticks and, when it runs out, shows the kindly-click-submit message on
 * the foreign consent fragment. The caller sets its length and tick interval.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

class DelayedSubmitTimer extends CountDownTimer {
    final ForeignConsentFragment fragment;

    DelayedSubmitTimer(ForeignConsentFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.showMessage(fragment.getResources().getString(R.string.kindly_click_submit_btn), true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
