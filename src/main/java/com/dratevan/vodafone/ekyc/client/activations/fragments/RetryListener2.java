package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Finishes the activation when the dialog is confirmed.
 */
class RetryListener2 implements SyncCallback {
    final SubscriberVerificationFragment owner;

    RetryListener2(SubscriberVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        // Confirming always ends the activation; cancelling takes no action.
        owner.finishActivation();
    }

    @Override
    public void onCancel() {
        // no action
    }
}
