/*
 * Retries capture when the user proceeds from a dialog: a fingerprint scan starts on the
 * fragment's main image and state views unless one is already running; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanRetryCallback implements SyncCallback {
    final RetailerVerificationFragment fragment;

    ScanRetryCallback(RetailerVerificationFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        if (!fragment.scanInProgress) {
            fragment.startFingerPrintScan(
                    fragment.fingerPrintImage,
                    fragment.fingerPrintStateView);
        }
    }

    @Override
    public void onCancel() {
    }
}
