/*
 * On proceed, reinitialises the activity's services if a scan is in progress, then opens a new
 * FingerprintDeviceDialog that replaces the one held in activity.dialogHelper; cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback2 implements SyncCallback
{
    final AddAgentWithRetailerVerifActivity activity;

    ProgressDialogCallback2( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onProceed()
    {
        if (activity.scanInProgress)
        {
            activity.initServices();
        }
        activity.dialogHelper = new FingerprintDeviceDialog(activity);
        activity.dialogHelper.show();
    }

    @Override
    public void onCancel()
    {
    }
}
