/*
 * Background wait that ends the resend cooldown by posting ResendEnableRunnable to the UI thread,
 * where views may be changed.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.android.component.logging.AppLogger;

class ResendDelayRunnable implements Runnable
{
    final NumberSelectionFragment fragment;
    final int delayMillis;
    
    ResendDelayRunnable(NumberSelectionFragment fragment, int delayMillis)
    {
        this.fragment = fragment;
        this.delayMillis = delayMillis;
    }
    
    @Override
    public void run()
    {
        try
        {
            Thread.sleep(delayMillis);
        }
        catch (InterruptedException e)
        {
            AppLogger.errorWithThrowable(e);
            // After an interrupt the flag is restored and the code still falls through, so the
            // link is re-enabled early.
            Thread.currentThread().interrupt();
        }
        // Nothing is posted once the fragment has no activity.
        if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ResendEnableRunnable(this));
    }
}
