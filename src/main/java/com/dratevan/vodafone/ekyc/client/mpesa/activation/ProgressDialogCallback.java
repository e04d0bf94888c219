/*
 * A SyncCallback for MpesaFragment. On proceed it stops any running scan, then creates and shows a
 * new fingerprint device dialog, keeping it in the fragment's deviceDialog field. Cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {
    final MpesaFragment owner;

    ProgressDialogCallback(MpesaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onProceed() {
        // A running scan loop is stopped before the new dialog is shown.
        if (owner.scanning) {
            owner.stopScan();
        }
        // Each proceed creates a new dialog and replaces the fragment's reference to the previous
        // one.
        owner.deviceDialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.deviceDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
