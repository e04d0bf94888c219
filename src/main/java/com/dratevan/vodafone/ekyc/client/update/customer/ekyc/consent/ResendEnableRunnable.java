/*
 * Runs on the UI thread after the cooldown and makes the resend link black and clickable again.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ResendEnableRunnable implements Runnable
{
    final ResendDelayRunnable delayTask;
    
    ResendEnableRunnable(ResendDelayRunnable delayTask)
    {
        this.delayTask = delayTask;
    }
    
    @Override
    public void run()
    {
        // A link that is not VISIBLE stays disabled.
        if (delayTask.fragment.resendView.getVisibility() == View.VISIBLE)
        {
            delayTask.fragment.resendView.setTextColor(delayTask.fragment.getResources().getColor(R.color.Black));
            delayTask.fragment.resendView.setEnabled(true);
        }
    }
}
