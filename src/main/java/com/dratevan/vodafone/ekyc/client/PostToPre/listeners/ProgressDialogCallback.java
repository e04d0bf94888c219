package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * On proceed, replaces loadingDialog with a new FingerprintDeviceDialog and shows it. Cancel does
 * nothing.
 */
class ProgressDialogCallback implements SyncCallback {

    final RetailerVerificationFragment fragment;

    ProgressDialogCallback(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.loadingDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.loadingDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
