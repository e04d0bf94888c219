/*
 * Shows the time left on the consent fragment's timer text as mm:ss, once per tick and as 00:00 at
 * the end.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.os.CountDownTimer;

class CountdownTimer extends CountDownTimer {

    final RetailerConsentNonEkycFragment owner;

    CountdownTimer(RetailerConsentNonEkycFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 125900 ms gives 125 s, so min 2 and sec 5, shown as "02:05".
        long leftSecond = millisUntilFinished / 1000;
        int min = (int) leftSecond / 60;
        int sec = (int) leftSecond % 60;
        String Str = "" + sec;
        if (Str.length() == 1) {
            Str = "0" + sec;
        }
        String minStr = "" + min;
        if (minStr.length() == 1) {
            minStr = "0" + min;
        }

        owner.timerText.setText(minStr + ":" + Str);
    }

    @Override
    public void onFinish() {
        // Set explicitly since the last tick comes before zero.
        owner.timerText.setText("00:00");
    }
}
