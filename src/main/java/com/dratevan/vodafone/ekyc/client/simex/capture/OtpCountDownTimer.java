/*
 * Countdown for the OTP screen that loops. Each tick writes "00:" plus the whole seconds left. On
 * finish it writes "00:00", restarts itself and restarts the fragment's progress animation, so it
 * keeps cycling until cancelled. OtpResendTask calls onFinish directly to reset both the countdown
 * and the progress animation.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer {
    final NonEkycOtpFragment fragment;

    OtpCountDownTimer(NonEkycOtpFragment otpFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = otpFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The seconds are not zero-padded. For example, 9500 ms left gives 9500 / 1000 = 9 and
        // shows "00:9".
        fragment.countDownText.setText("00:" + millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        fragment.countDownText.setText("00:00");
        // Restarting from onFinish starts a fresh full-length countdown, which causes the loop.
        start();
        fragment.progressAnimator.start();
    }

    /** The same looping 60 s countdown, for NonEkycOtpFragment2. */
    static class Fragment2Timer extends CountDownTimer {

        final NonEkycOtpFragment2 owner;

        Fragment2Timer(NonEkycOtpFragment2 owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            owner.countDownText.setText("00:" + (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            owner.countDownText.setText("00:00");
            start();

            (owner).progressAnimator.start();
        }
    }
}
