/*
 * Sync callback that ignores both proceed and cancel; the owner reference is stored but not read
 * here.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NoopCallback implements SyncCallback {

    final PostpaidCafForm owner;

    NoopCallback(PostpaidCafForm owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
