/*
 * Confirming the dialog restarts scanning unless a scan is already running; cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback implements SyncCallback {

    final SimexRegistrationFragment fragment;

    RetryCallback(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // The guard keeps startScanning from being called while a scan is in progress.
        if (!fragment.scanning) {
            fragment.startScanning();
        }
    }

    @Override
    public void onCancel() {
    }
}
