/*
 * Shows the OTP resend window counting down in the fragment's timerText as 00:ss, ending at 00:00.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.os.CountDownTimer;

class ResendCountdownTimer extends CountDownTimer {
    final SubscriberConsentFragment consentFragment;

    ResendCountdownTimer(SubscriberConsentFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        consentFragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Whole seconds come from integer division, and single digits get a leading zero: 45000 ms
        // shows 00:45, 7000 ms shows 00:07.
        if (millisUntilFinished / 1000 > 9) {
            consentFragment.timerText.setText("00:" + millisUntilFinished / 1000);
        } else {
            consentFragment.timerText.setText("00:0" + millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        consentFragment.timerText.setText("00:00");
    }
}
