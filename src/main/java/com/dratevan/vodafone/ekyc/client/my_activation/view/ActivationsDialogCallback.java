/*
 * Dialog callback for ActivityMyActivations: proceeding finishes the activity, which is how both
 * its dialogs close the screen, and cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActivationsDialogCallback implements SyncCallback {
    final ActivityMyActivations activity;

    ActivationsDialogCallback(ActivityMyActivations activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        activity.finish();

    }

    @Override
    public void onCancel() {

    }
}
