/*
 * On proceed, starts the subscriber screen's polling unless it is already running; cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LockResponseDialogCallback implements SyncCallback {
    final SubscriberRegistrationFragment owner;

    LockResponseDialogCallback(SubscriberRegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        if (!owner.isPolling) {
            owner.startPolling();
        }
    }

    @Override
    public void onCancel() {

    }
}
