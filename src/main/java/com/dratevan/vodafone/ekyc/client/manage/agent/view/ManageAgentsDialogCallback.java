/*
 * Dialog callback whose proceed reinitialises services when a scan is running. In every case it
 * then opens a new FingerprintDeviceDialog and stores it in agents.statusDialog.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Cancel does nothing. Proceed stops the device poll only while a scan is running.
 */
class ManageAgentsDialogCallback implements SyncCallback
{
    final NewActivityManageAgents agents;

    ManageAgentsDialogCallback(NewActivityManageAgents agents)
    {
        this.agents = agents;
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onProceed()
    {
        if (agents.scanRunning)
        {
            agents.initServices();
        }
        // Overwrites any earlier statusDialog reference with the new dialog.
        agents.statusDialog = new FingerprintDeviceDialog(agents);
        agents.statusDialog.show();
    }
}
