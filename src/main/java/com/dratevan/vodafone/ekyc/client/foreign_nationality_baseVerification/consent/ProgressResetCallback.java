/*
 * On proceed, starts a fingerprint capture with the fragment's scan image and state text, unless a
 * capture is already running. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressResetCallback implements SyncCallback {
    final RetailerConsentForeignFragment fragment;

    ProgressResetCallback(RetailerConsentForeignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        if (!fragment.captureInProgress)
            fragment.startCapture(fragment.fingerScanImage, fragment.fingerDeviceStateView);
    }
}
