/*
 * Dialog callback whose proceed action stops a running capture, then replaces host.progressView
 * with a new FingerprintDeviceDialog and shows it. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/** Stops any running capture and shows the fingerprint device dialog. */
class ProgressCallback implements SyncCallback {

    final SubscriberDetailsFragment host;

    ProgressCallback(SubscriberDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onProceed() {
        if (host.captureInProgress) {
            host.stopScanner();
        }
        // Each proceed builds a new dialog and overwrites the previous reference.
        host.progressView = new FingerprintDeviceDialog(host.getActivity());
        host.progressView.show();
    }

    @Override
    public void onCancel() {

    }
}
