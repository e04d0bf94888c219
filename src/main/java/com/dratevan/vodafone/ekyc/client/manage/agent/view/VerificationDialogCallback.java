package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * On proceed, services are reinitialised only while capturing, and the fingerprint device dialog
 * is then always shown. Cancel does nothing.
 */
class VerificationDialogCallback implements SyncCallback {

	final AddAgentByOnlyRetailerAuthActivity activity;

	VerificationDialogCallback(AddAgentByOnlyRetailerAuthActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onProceed() {
		if (activity.capturing) {
			activity.initServices();
		}
		activity.progressDialog = new FingerprintDeviceDialog(activity);
		activity.progressDialog.show();
	}

	@Override
	public void onCancel() {
	}
}
