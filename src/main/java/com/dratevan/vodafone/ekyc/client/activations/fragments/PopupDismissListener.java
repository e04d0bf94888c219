package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Starts scanning on proceed if it has not been requested yet.
 */
class PopupDismissListener implements SyncCallback {
    final SubscriberVerificationFragment owner;

    PopupDismissListener(SubscriberVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        // Guards against starting a second scan when one has already been requested.
        if (!owner.scanRequested) {
            owner.startScanning();
        }
    }

    @Override
    public void onCancel() {
        // no action
    }
}
