/*
 * SubscriberRegistrationFragment's counterpart of AgentProgressCallback. Proceeding stops polling
 * when isPolling is set and then shows a new FingerprintDeviceDialog kept in
 * owner.progressIndicator.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {

	final SubscriberRegistrationFragment owner;

    ProgressDialogCallback(SubscriberRegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {

        if (owner.isPolling) {
            owner.stopPolling();
        }
        // Any dialog already held in progressIndicator is replaced by reference here, not
        // dismissed.
        owner.progressIndicator = new FingerprintDeviceDialog(owner.getActivity());
        owner.progressIndicator.show();
    }

    @Override
    public void onCancel() {

    }
}
