package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * callback that starts the finger scan
 */
class ResumeCallback implements SyncCallback {

    final SubscriberDetailsFragment owner;

    ResumeCallback(SubscriberDetailsFragment owner) {
        this.owner = owner;
    }

    /**
     * starts scan if none is in progress
     */
    @Override
    public void onProceed() {
        // A scan starts only when none is running, so repeated proceeds do not start a second.
        // Cancel does nothing.
        if (!owner.scanInProgress) {
            owner.startFingerScan();
        }
    }

    @Override
    public void onCancel() {

    }
}
