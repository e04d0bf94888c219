package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * SyncCallback that starts the device poll for the next retry attempt.
 */
class RetryCallback implements SyncCallback {

    final RetailerVerificationFragment owner;

    RetryCallback(RetailerVerificationFragment owner) {
        this.owner = owner;
    }

    /**
     * onProceed callback — starts device poll if not already running.
     */
    @Override
    public void onProceed() {
        // Schedules only when no poll is pending, so repeated confirmations do not stack 5-second
        // polls on the handler.
        if (!owner.devicePollPending) {
            owner.scheduleDevicePoll();
        }
    }

    /**
     * onCancel callback — intentionally empty; no retry action needed when cancelled.
     */
    @Override
    public void onCancel() {
    }
}
