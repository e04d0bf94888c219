package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback3 implements SyncCallback {
	private final NewActivityManageAgents activity;

	ProgressDialogCallback3(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
		// The device poll is stopped only while a scan is running. The device dialog opens either
		// way, and cancel does nothing.
		if (activity.scanRunning) {
			activity.initServices();
		}
		activity.statusDialog = new FingerprintDeviceDialog(activity);
		activity.statusDialog.show();
	}

	@Override
	public void onCancel() {
	}
}
