/*
 * Implements SyncCallback with empty proceed and cancel handlers, keeping a reference to the
 * creating SimexOptionMenuDialog that these methods never read.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SimexDialogCallback implements SyncCallback {

    final SimexOptionMenuDialog outerDialog;

    SimexDialogCallback(SimexOptionMenuDialog dialog) {
        outerDialog = dialog;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
