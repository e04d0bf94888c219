/*
 * On proceed, creates a fingerprint device dialog, stores it on the owner and shows it; cancel
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DialogOkListener implements SyncCallback {
    final AddressDetailsFragment owner;

    DialogOkListener(AddressDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        // The dialog is kept in the owner's field rather than a local variable.
        owner.deviceDialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.deviceDialog.show();
    }

    @Override
    public void onCancel() {
    }
}
