/*
 * Dialog callback that, on proceed, creates a FingerprintDeviceDialog for the owner's activity,
 * stores it in owner.viewHelper and shows it; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogListener implements SyncCallback {
    final RetailerVerificationFragment owner;

    ProgressDialogListener(RetailerVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        // A fresh dialog replaces whatever viewHelper held before.
        owner.viewHelper = new FingerprintDeviceDialog(owner.getActivity());
        owner.viewHelper.show();
    }

    @Override
    public void onCancel() {

    }
}
