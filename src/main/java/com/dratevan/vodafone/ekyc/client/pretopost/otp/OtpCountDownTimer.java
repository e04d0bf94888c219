/*
 * Shows a repeating mm:ss countdown in the OTP fragment's countDownText; on expiry it shows 00:00,
 * then restarts itself and the fragment's progress animation.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer {

    final PreToPostOtpFragment fragment;

    OtpCountDownTimer(PreToPostOtpFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops partial seconds: 75500 ms left gives 75 s, shown as 01:15.
        int seconds = (int) (millisUntilFinished / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        fragment.countDownText.setText(String.format("%02d", minutes)
                + ":" + String.format("%02d", seconds));
    }

    @Override
    public void onFinish() {
        fragment.countDownText.setText("00:00");
        start();
        fragment.progressAnimator.start();
    }
}
