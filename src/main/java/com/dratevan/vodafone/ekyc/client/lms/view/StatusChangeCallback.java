/*
 * Result callback for the status-change message dialog: proceeding notifies the dialog's
 * LeadRefreshListener through the task, while cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class StatusChangeCallback implements SyncCallback
{

    final StatusChangeTask task;

    StatusChangeCallback(StatusChangeTask task)
    {
        this.task = task;
    }

    @Override
    public void onProceed()
    {
        task.dialog.leadManager.onLeadsChanged();

    }

    @Override
    public void onCancel()
    {

    }
}
