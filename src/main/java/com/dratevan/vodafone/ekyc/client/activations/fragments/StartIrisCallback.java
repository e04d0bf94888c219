/*
 * Dialog callback whose proceed action starts the host's scanner unless captureInProgress shows
 * one running. Cancelling leaves capture untouched.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/** Starts the scanner if no capture is running. */
class StartIrisCallback implements SyncCallback {
    final SubscriberDetailsFragment host;

    StartIrisCallback(SubscriberDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onProceed() {
        if (!host.captureInProgress) {
            host.startScanner();
        }
    }

    @Override
    public void onCancel() {

    }
}
