/*
 * Dialog callback that restarts the finger scan on proceed, but only when the owner reports no
 * scan active; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryListener implements SyncCallback {
    final RetailerVerificationFragment owner;

    RetryListener(RetailerVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        if (!owner.scanningActive) {
            owner.startFingerScan(owner.fingerScanImage, owner.tvFingerPrintDeviceState);
        }
    }

    @Override
    public void onCancel() {

    }
}
