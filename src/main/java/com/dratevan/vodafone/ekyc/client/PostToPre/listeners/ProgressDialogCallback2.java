/*
 * Handles proceed on a subscriber consent screen dialog: any running capture polling is stopped,
 * then a fingerprint device dialog opens and is kept in host.pendingDialog. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback2 implements SyncCallback {
    final SubscriberConsentFragment host;

    ProgressDialogCallback2(SubscriberConsentFragment host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        // Polling is stopped only when host.requesting is true; otherwise the dialog opens
        // directly.
        if (host.requesting) {
            host.stopCapturePolling();
        }
        // Each proceed creates a new dialog and overwrites any earlier reference kept in
        // pendingDialog.
        host.pendingDialog = new FingerprintDeviceDialog(host.getActivity());
        host.pendingDialog.show();
    }
}
