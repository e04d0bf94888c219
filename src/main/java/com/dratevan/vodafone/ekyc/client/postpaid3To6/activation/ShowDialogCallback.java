/*
 * On proceed, stops any running scan and opens a new fingerprint device dialog, storing it in the
 * fragment's loadingDialog field in place of any earlier one; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ShowDialogCallback implements SyncCallback {
    final PostpaidRetailerVerificationFragment fragment;

    ShowDialogCallback(PostpaidRetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        if(fragment.scanning){
            fragment.stopScan();
        }
        fragment.loadingDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.loadingDialog.show();
    }

    @Override
    public void onCancel() {
    }
}
