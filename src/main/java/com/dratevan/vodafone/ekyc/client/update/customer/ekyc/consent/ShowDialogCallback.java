/*
 * Stops any finger scan in progress and opens a new fingerprint device dialog when the prompt is
 * confirmed; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * shows device dialog
 */
class ShowDialogCallback implements SyncCallback {

    final SubscriberDetailsFragment owner;

    ShowDialogCallback(SubscriberDetailsFragment owner) {
        this.owner = owner;
    }

    /**
     * stops any running scan and shows the fingerprint device dialog
     */
    @Override
    public void onProceed() {
        // The scan is stopped before the dialog opens, so the scan and the device dialog do not
        // run together.
        if (owner.scanInProgress) {
            owner.stopFingerScan();
        }
        // Each confirmation creates a fresh dialog and stores it in owner.dialog, replacing any
        // earlier reference.
        owner.dialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.dialog.show();
    }

    @Override
    public void onCancel() {

    }
}
