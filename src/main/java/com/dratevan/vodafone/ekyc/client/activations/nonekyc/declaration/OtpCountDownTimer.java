/*
 * Counts down the OTP validity on the fragment's timer text, writing the remaining time as mm:ss
 * on each tick and 00:00 when the countdown ends.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer
{

    OtpCountDownTimer(PoiPoaDeclarationFragment outer, long startTime, long interval)
    {
        super(startTime, interval);
        this.outer=outer;
    }

    @Override
    public void onFinish()
    {
        outer.televerifyTimerText.setText("00:00");
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Only whole seconds are shown; e.g. 125400 ms gives 125 s, which is 2 minutes and 5
        // seconds, padded to 02:05.
        long seconds = millisUntilFinished / 1000;
        int minutes = (int) seconds / 60;
        seconds = seconds % 60;
        int sec = (int) seconds;
        String secString = sec + "";
        String minString = minutes + "";

        // Pad to two digits for mm:ss display
        if (secString.length() == 1)
        {
            secString = "0" + sec;
        }
        if (minString.length() == 1)
        {
            minString = "0" + minutes;
        }
        String timer = minString + ":" + secString;
        outer.televerifyTimerText.setText(timer);
    }
    final PoiPoaDeclarationFragment outer;
}
