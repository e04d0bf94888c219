/*
 * Dialog callback for the number selection fragment; on proceed it moves to the documents step,
 * but only when built with notifyOnProceed set to true.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActionCallback implements SyncCallback {

    final NumberSelectionFragment target;
    final boolean notify;

    ActionCallback(NumberSelectionFragment target, boolean notifyOnProceed) {
        this.target = target;
        this.notify = notifyOnProceed;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProceed() {
        if (notify) {
            target.proceedToDocuments();
        }
    }
}
