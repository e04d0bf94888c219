/*
 * Callback for RechargeBaseTask's OK alerts. Both methods are empty, so closing the alert triggers
 * nothing further.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class TaskDialogCallback implements SyncCallback {
    final RechargeBaseTask task;

    TaskDialogCallback(RechargeBaseTask task) {
        this.task = task;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {

    }
}
