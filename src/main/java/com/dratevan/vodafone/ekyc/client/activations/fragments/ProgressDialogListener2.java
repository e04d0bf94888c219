/*
 * Callback for a dialog's buttons where only proceed acts, working entirely through fields of the
 * owning fragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Stops scanning if it was requested and shows the fingerprint device dialog.
 */
class ProgressDialogListener2 implements SyncCallback {
    final SubscriberVerificationFragment owner;

    ProgressDialogListener2(SubscriberVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        if (owner.scanRequested) {
            owner.stopScanning();
        }

        // Each proceed replaces loaderView with a fresh dialog; any earlier reference is
        // overwritten here without being dismissed.
        owner.loaderView = new FingerprintDeviceDialog(owner.getActivity());
        owner.loaderView.show();
    }

    @Override
    public void onCancel() {
        // no action
    }
}
