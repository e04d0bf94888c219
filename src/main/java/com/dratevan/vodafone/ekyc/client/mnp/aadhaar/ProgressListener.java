/*
 * On proceed, creates a FingerprintDeviceDialog for the fragment's activity, keeps it in
 * fragment.fingerprintDeviceDialog and shows it; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressListener implements SyncCallback {
    final AgentVerificationFragment fragment;

    ProgressListener(final AgentVerificationFragment agentVerificationFragment) {
        this.fragment = agentVerificationFragment;
    }

    @Override
    public void onProceed() {
        // Each proceed replaces the stored reference with a new dialog instance.
        fragment.fingerprintDeviceDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.fingerprintDeviceDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
