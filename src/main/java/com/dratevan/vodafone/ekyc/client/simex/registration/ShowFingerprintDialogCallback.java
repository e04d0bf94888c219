/*
 * On proceed, creates a FingerprintDeviceDialog for the fragment's activity, stores it in
 * agentListView in place of any earlier reference, and shows it; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ShowFingerprintDialogCallback implements SyncCallback {
    final RetailerVerificationFragment fragment;

    ShowFingerprintDialogCallback(RetailerVerificationFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.agentListView = new FingerprintDeviceDialog(
                fragment.getActivity());
        fragment.agentListView.show();
    }

    @Override
    public void onCancel() {
    }
}
