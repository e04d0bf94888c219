/*
 * Implements both SyncCallback answers as empty methods and never reads the stored owner. Either
 * answer has no further effect from this class.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * OK on a plain message: nothing else happens.
 */
class EmptyCallbackListener implements SyncCallback {
    final PostpaidVerificationFragment owner;

    EmptyCallbackListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
