/*
 * On proceed, stops device polling if it is running and then opens a new FingerprintDeviceDialog,
 * storing it in fragment.progressDialog in place of any earlier one; onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LoadingCallback implements SyncCallback {

    final BiometricRegistrationFragment fragment;

    LoadingCallback(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        if (fragment.pollingStarted) {
            fragment.stopPolling();
        }
        fragment.progressDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.progressDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
