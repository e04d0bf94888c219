/*
 * Callback that starts scanning on SubscriberVerificationFragment when proceed is chosen. It
 * checks scanInProgress first and leaves the fragment alone on cancel.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/** Starts scanning unless a scan is already running.
 *
 */
class ScanStartCallback implements SyncCallback {
    final SubscriberVerificationFragment fragment;

    ScanStartCallback(SubscriberVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed(){
        // The flag check keeps a second scan from being launched on top of a running one.
        if (!fragment.scanInProgress) {
            fragment.startScanning();
        }
    }

    @Override
    public void onCancel(){
    }
}
