/*
 * Runs on the UI thread to re-enable the resend text and restore its black colour once the resend
 * cooldown ends.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Color;

class ResendEnableRunnable implements Runnable {
    final ResendTimerTask task;

    ResendEnableRunnable( ResendTimerTask taskParam )
    {
        this.task = taskParam;
    }

    @Override
    public void run()
        {
        task.fragment.resendText.setEnabled(true);
        task.fragment.resendText.setTextColor(Color.BLACK);
        }
}
