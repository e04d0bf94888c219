package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * SyncCallback that, when confirmed, cancels any active device poll and shows the
 * fingerprint device dialog.
 */
class ProgressCallback2 implements SyncCallback {

    final RetailerVerificationFragment owner;

    ProgressCallback2(RetailerVerificationFragment owner) {
        this.owner = owner;
    }

    /**
     * onProceed callback — cancels any pending poll and opens the fingerprint device dialog.
     */
    @Override
    public void onProceed() {
        // Cancelling first stops the 5-second poll from rewriting the device state while the
        // dialog is open.
        if (owner.devicePollPending) {
            owner.cancelDevicePoll();
        }

        // Each proceed builds a new dialog. The earlier fingerprintDialog reference is replaced, not
        // dismissed.
        owner.fingerprintDialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.fingerprintDialog.show();
    }

    /**
     * onCancel callback — intentionally empty; no action needed when cancelled.
     */
    @Override
    public void onCancel() {
    }
}
