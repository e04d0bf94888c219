/*
 * Restarts biometric capture on the owning fragment when the dialog is confirmed, unless a capture
 * is already running; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * callback that restarts the biometric capture
 */
class ScanRetryCallback implements SyncCallback {

    /**
     * enclosing fragment
     */
    final RetailerVerificationFragment2 owner;

    ScanRetryCallback(RetailerVerificationFragment2 owner) {
        this.owner = owner;
    }

    /**
     * retry scan
     */
    @Override
    public void onProceed() {
        if (!owner.capturing) {
            // The fingerprint icon and status view are handed to startCapture along with the
            // request.
            owner.startCapture(owner.fingerPrintIcon, owner.deviceStateView);
        }
    }

    @Override
    public void onCancel() {

    }
}
