package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Proceed stops a running device poll if needed, then opens a new device dialog in busyDialog.
 * Cancel does nothing.
 */
class IrisDialogCallback implements SyncCallback {
    final ActivityRegistration activityRegistration ;

    IrisDialogCallback(ActivityRegistration activityRegistration) {
        this.activityRegistration = activityRegistration ;
    }

    @Override
    public void onProceed() {
        if(activityRegistration.threadRunning) {
            activityRegistration.initServices();
        }
        activityRegistration.busyDialog = new FingerprintDeviceDialog(activityRegistration);
        activityRegistration.busyDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
