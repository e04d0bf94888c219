/*
 * Callback whose proceed action restarts scanning in SubscriberConsentFragment only when
 * timerRunning is false, so a running scan is not started twice; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback implements SyncCallback {
    final SubscriberConsentFragment fragment;

    RetryCallback(SubscriberConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        if(!fragment.timerRunning)
            fragment.startScanning();
    }
    
    @Override
    public void onCancel() {
    }
}
