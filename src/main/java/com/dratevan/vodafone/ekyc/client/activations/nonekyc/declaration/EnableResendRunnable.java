/*
 * Re-enables the fragment's resend-OTP text and turns it black again, reaching the fragment
 * through the timer task and its ResendOtpTask; it is posted to the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Color;

class EnableResendRunnable implements Runnable
{

    EnableResendRunnable(ResendEnableTimerTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        outer.outer.outer.resendOtpText.setEnabled(true);
        outer.outer.outer.resendOtpText.setTextColor(Color.BLACK);
    }

    final ResendEnableTimerTask outer;
}
