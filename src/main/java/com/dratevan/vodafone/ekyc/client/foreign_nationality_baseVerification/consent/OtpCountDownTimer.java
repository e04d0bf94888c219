/*
 * Updates the countdown text on ForeignOtpFragment. When it expires it restarts itself and the
 * fragment's progress animation, so the display cycles every period.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer {
    final ForeignOtpFragment fragment;

    OtpCountDownTimer(ForeignOtpFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left with no padding: 42000 ms left shows 00:42, and 5000 ms shows
        // 00:5.
        fragment.countDownText.setText("00:" + (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        fragment.countDownText.setText("00:00");
        start();
        fragment.progressAnimator.start();
    }
}
