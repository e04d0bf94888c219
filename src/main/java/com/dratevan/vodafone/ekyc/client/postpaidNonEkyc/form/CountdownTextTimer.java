/*
 * Shows the time left on a CountDownTimer as mm:ss in the form's otpTimerText at each tick, and
 * sets 00:00 when it finishes.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.os.CountDownTimer;

class CountdownTextTimer extends CountDownTimer {

    final PostpaidNonEkycForm screen;

    CountdownTextTimer(PostpaidNonEkycForm form, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = form;
    }

    public void onTick(long millisUntilFinished) {

        // Whole seconds are split into minutes and remaining seconds, e.g. 125400 ms gives 125 s,
        // which is 2 min 5 s and shows as 02:05.
        long seconds = millisUntilFinished / 1000, minutes = 0;
        minutes = (int) seconds / 60;
        seconds = (int) seconds % 60;

        String strMin = minutes + "";
        String strSec = seconds + "";

        if (strSec.length() == 1) {

            strSec = "0" + strSec;
        }

        // Only single digits are padded, so 100 minutes or more keep every digit, e.g. 6000 s
        // shows 100:00.
        if (strMin.length() == 1) {
            strMin = "0" + strMin;
        }

        this.screen.otpTimerText.setText(strMin + ":" + strSec);

    }

    public void onFinish() {
        this.screen.otpTimerText.setText("00:00");
    }
}
