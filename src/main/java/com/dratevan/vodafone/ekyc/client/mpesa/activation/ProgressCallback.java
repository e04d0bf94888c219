/*
 * Dialog callback whose proceed action creates a FingerprintDeviceDialog on the fragment's
 * activity, stores it in the fragment's deviceDialog field and shows it; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressCallback implements SyncCallback {
    final RetailerVerificationFragment fragment;

    ProgressCallback(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.deviceDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.deviceDialog.show();
    }

    @Override
    public void onCancel() {

    }

}
