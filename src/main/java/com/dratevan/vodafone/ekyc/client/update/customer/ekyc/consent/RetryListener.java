/*
 * Retry callback for SubscriberConsentFragment. Proceeding starts finger capture unless one is
 * already active, and cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryListener implements SyncCallback {
    final SubscriberConsentFragment owner;

    RetryListener(final SubscriberConsentFragment subscriberConsentFragment) {
        owner = subscriberConsentFragment;
    }

    @Override
    public void onProceed() {
        if (!owner.captureActive) {
            owner.startFingerCapture();
        }
    }

    @Override
    public void onCancel() {
    }
}
