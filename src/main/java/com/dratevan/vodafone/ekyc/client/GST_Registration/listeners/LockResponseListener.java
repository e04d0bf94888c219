/*
 * On proceed, restarts fingerprint capture on the address screen with the owner's stored prompt
 * views unless a scan is pending; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LockResponseListener implements SyncCallback {
    final AddressDetailsFragment owner;

    LockResponseListener(AddressDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        if (!owner.scanPending) {
            owner.startFingerprintScan(owner.fingerPrintView, owner.deviceStateView);
        }
    }

    @Override
    public void onCancel() {
    }
}
