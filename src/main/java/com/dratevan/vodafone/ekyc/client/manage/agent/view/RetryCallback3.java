package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * On proceed, starts device polling unless a scan is in progress; cancel does nothing.
 */
class RetryCallback3 implements SyncCallback
{
    final AddAgentWithRetailerVerifActivity activity;

    RetryCallback3( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onProceed()
    {
        if (!activity.scanInProgress)
        {
            activity.startScanning();
        }
    }

    @Override
    public void onCancel()
    {
    }
}
