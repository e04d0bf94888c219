/*
 * On proceed, restarts scanning with the fragment's stored fingerPrintImage and deviceStateText
 * unless a scan is already running; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryListener2 implements SyncCallback {
    final AgentVerificationFragment fragment;

    RetryListener2(final AgentVerificationFragment agentVerificationFragment) {
        this.fragment = agentVerificationFragment;
    }

    @Override
    public void onProceed() {
        if (!fragment.isScanning) {
            fragment.startScanning(fragment.fingerPrintImage, fragment.deviceStateText);
        }
    }

    @Override
    public void onCancel() {

    }
}
