package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.os.CountDownTimer;

class OtpCountdownTimer extends CountDownTimer {

    final NonEkycOtpFragment2 owner;

    OtpCountdownTimer(NonEkycOtpFragment2 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds after "00:", e.g. 45000 ms reads "00:45" and 5000 ms reads "00:5".
        owner.countDownText.setText("00:" + (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        owner.countDownText.setText("00:00");
        // Restarts on finish, so the countdown repeats instead of stopping.
        start();

        (owner).progressAnimator.start();
    }
}
