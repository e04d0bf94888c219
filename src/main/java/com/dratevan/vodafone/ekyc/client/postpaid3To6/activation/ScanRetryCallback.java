/*
 * Dialog callback for the subscriber screen that restarts polling on proceed. pollPending guards
 * the call so a second poll is not started while one is pending; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanRetryCallback implements SyncCallback {
    final SubscriberVerificationFragment fragment;

    ScanRetryCallback(SubscriberVerificationFragment subscriberVerificationFragment) {
        this.fragment = subscriberVerificationFragment;
    }

    @Override
    public void onProceed() {
        // A poll that is already pending is left running rather than restarted.
        if (!fragment.pollPending) {
            fragment.startPolling();
        }
    }

    @Override
    public void onCancel() {

    }
}
