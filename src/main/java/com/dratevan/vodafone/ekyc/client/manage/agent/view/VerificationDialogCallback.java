/*
 * Dialog callback: proceeding calls initServices if a scan is in progress, then creates a new
 * FingerprintDeviceDialog, keeps it in activity.dialogHelper and shows it. Cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class VerificationDialogCallback implements SyncCallback {

	final AddAgentByOnlyRetailerAuthActivity activity;

	VerificationDialogCallback(AddAgentByOnlyRetailerAuthActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onProceed() {
		if (activity.scanInProgress) {
			activity.initServices();
		}
		activity.dialogHelper = new FingerprintDeviceDialog(activity);
		activity.dialogHelper.show();
	}

	@Override
	public void onCancel() {
	}
}
