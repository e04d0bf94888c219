package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.os.CountDownTimer;

/**
 * Remaining time is shown as "00:" plus whole seconds. For example, 59000 ms shows "00:59" and
 * 5000 ms shows "00:5".
 */
class OtpCountDownTimer extends CountDownTimer {
    final NonEkycOtpFragment fragment;

    OtpCountDownTimer(NonEkycOtpFragment otpFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = otpFragment;
    }

    @Override
    public void onTick(long l) {
        fragment.countDownText.setText("00:" + l / 1000);
    }

    @Override
    public void onFinish() {
        fragment.countDownText.setText("00:00");
        // Restarting here makes the 60 s countdown and the progress bar loop.
        start();
        fragment.progressAnimator.start();
    }
}
