/*
 * Dialog callback: proceeding starts scanning only when no scan is in progress, and cancelling
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback2 implements SyncCallback {

	final AddAgentByOnlyRetailerAuthActivity activity;

	RetryCallback2(AddAgentByOnlyRetailerAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
		if (!activity.scanInProgress) {
			activity.startScanning();
		}
	}

	@Override
	public void onCancel() {
	}
}
