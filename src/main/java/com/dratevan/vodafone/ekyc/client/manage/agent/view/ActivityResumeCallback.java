/*
 * Dialog callback whose proceed runs the daily sync check unless a scan is running. Cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActivityResumeCallback implements SyncCallback
{
    final NewActivityManageAgents agents;

    ActivityResumeCallback(NewActivityManageAgents agents)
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
        // While scanRunning is true, proceeding has no effect.
        if (!agents.scanRunning)
        {
            agents.checkDailySync();
        }

    }
}
