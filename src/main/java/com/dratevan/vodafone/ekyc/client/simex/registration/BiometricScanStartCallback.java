/*
 * Callback whose onProceed resumes scan polling on BiometricRegistrationFragment, after checking
 * the fragment's scanning flag. onCancel is empty.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/** Starts scan polling unless it is already running.
 *
 */
class BiometricScanStartCallback implements SyncCallback {
    final BiometricRegistrationFragment fragment;

    BiometricScanStartCallback(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed(){
        // Checking the flag means repeated proceeds never start parallel poll loops.
        if (!fragment.scanning) {
            fragment.startScanPolling();
        }
    }

    @Override
    public void onCancel(){
    }
}
