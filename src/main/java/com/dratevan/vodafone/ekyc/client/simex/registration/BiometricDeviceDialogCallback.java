/*
 * Callback for BiometricRegistrationFragment that halts any active scan polling and then opens a
 * FingerprintDeviceDialog. The dialog is kept in the fragment's progressDialog field. onCancel
 * leaves everything unchanged.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/** Stops a running scan poll and shows the biometric device dialog.
 *
 */
class BiometricDeviceDialogCallback implements SyncCallback {
    final BiometricRegistrationFragment fragment;

    BiometricDeviceDialogCallback(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed(){
        // The scanning flag gates the call, so stopScanPolling runs only while polling is active.
        if (fragment.scanning) {
            fragment.stopScanPolling();
        }

        // Each proceed builds a new dialog and overwrites the previous reference in
        // progressDialog.
        fragment.progressDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.progressDialog.show();
    }

    @Override
    public void onCancel(){
    }
}
