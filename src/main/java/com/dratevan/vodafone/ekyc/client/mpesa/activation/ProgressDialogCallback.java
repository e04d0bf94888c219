package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Proceed opens a new fingerprint device dialog; cancel does nothing.
 */
class ProgressDialogCallback implements SyncCallback {
    final MpesaFragment owner;

    ProgressDialogCallback(MpesaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onProceed() {
        // A previous submission is reset before the new dialog is shown.
        if (owner.submitted) {
            owner.resetState();
        }
        owner.deviceDialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.deviceDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
