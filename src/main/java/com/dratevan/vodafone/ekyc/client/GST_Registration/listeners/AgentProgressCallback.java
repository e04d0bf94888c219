/*
 * Dialog callback for AadhaarRegistrationFragment. Proceeding stops device polling if it is
 * running and opens a new FingerprintDeviceDialog, kept in owner.progressDialog; cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AgentProgressCallback implements SyncCallback {

	final AadhaarRegistrationFragment owner;

	AgentProgressCallback(AadhaarRegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        // stopPolling is only called when scanning says a poll is active.
        if (owner.scanning) {
            owner.stopPolling();
        }
        owner.progressDialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.progressDialog.show();
    }

    @Override
	public void onCancel() {
	}
}
