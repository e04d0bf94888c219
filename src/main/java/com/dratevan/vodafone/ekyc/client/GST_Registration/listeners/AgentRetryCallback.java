/*
 * Dialog callback that resumes USB device polling on the AadhaarRegistrationFragment when the user
 * proceeds.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AgentRetryCallback implements SyncCallback {

	final AadhaarRegistrationFragment owner;

    AgentRetryCallback(AadhaarRegistrationFragment owner) {
        this.owner = owner;
	}

	@Override
	public void onProceed() {
        // The scanning check keeps startPolling from being called while a poll is already active.
        if(!owner.scanning){
            owner.startPolling();
        }
	}

	@Override
	public void onCancel() {

	}
}
