package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * On proceed, replaces agentNameView with a new FingerprintDeviceDialog and shows it. Cancel does
 * nothing.
 */
class ProgressDialogCallback implements SyncCallback {

    final RetailerVerificationFragment fragment;

    ProgressDialogCallback(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.agentNameView = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.agentNameView.show();
    }

    @Override
    public void onCancel() {

    }
}
