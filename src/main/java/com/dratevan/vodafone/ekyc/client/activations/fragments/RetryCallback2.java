/*
 * On proceed, restarts device polling in BiometricRegistrationFragment only when pollingStarted is
 * false; onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback2 implements SyncCallback {

    final BiometricRegistrationFragment fragment;

    RetryCallback2(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        if (!fragment.pollingStarted) {
            fragment.startDevicePolling();
        }
    }

    @Override
    public void onCancel() {

    }
}
