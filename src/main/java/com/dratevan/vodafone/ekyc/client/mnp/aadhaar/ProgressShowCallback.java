/*
 * Callback for SubscriberConsentFragment that stops scanning while the timer runs and then shows a
 * new FingerprintDeviceDialog, which it keeps in progressView; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressShowCallback implements SyncCallback {
    final SubscriberConsentFragment fragment;

    ProgressShowCallback(SubscriberConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // timerRunning serves as the scan-in-progress flag here, as it does in RetryCallback and
        // ResultHandlerCallback.
        if(fragment.timerRunning) {
            fragment.stopScanning();
        }
        fragment.progressView = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.progressView.show();
    }
    
    @Override
    public void onCancel() {
    }
}
