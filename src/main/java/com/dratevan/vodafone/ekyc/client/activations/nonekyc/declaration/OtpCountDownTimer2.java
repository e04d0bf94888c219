/*
 * Counts the OTP validity window down once per interval, writing the remaining time as MM:SS into
 * the fragment's timerText, and ends on "00:00".
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.os.CountDownTimer;

class OtpCountDownTimer2 extends CountDownTimer {
    final OtpConfirmationFragment fragment;

    OtpCountDownTimer2( OtpConfirmationFragment fragmentParam, long millisInFuture, long countDownInterval )
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragmentParam;
    }

    @Override
    public void onTick(long millisToFinish) {
        // Whole seconds, truncated: 65400 ms gives 65, so 1 minute 5 seconds and "01:05". Minutes
        // are not capped, so 125 minutes shows "125".
        long progress = (millisToFinish / 1000);
        int mins = (int) progress / 60;
        int secs = (int) progress % 60;
        String Phour = mins + "";
        String Psecond = secs + "";
        if (Psecond.length() == 1) {
            Psecond = "0" + secs;
        }

        if (Phour.length() == 1) {
            Phour = "0" + mins;
        }

        String time = Phour + ":" + Psecond;
        fragment.timerText.setText(time);
    }

    @Override
    public void onFinish() {
        fragment.timerText.setText("00:00");
    }
}
