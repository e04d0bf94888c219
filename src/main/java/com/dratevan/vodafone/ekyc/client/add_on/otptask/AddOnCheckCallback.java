package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Callback for the message dialog shown by AddOnCheckTask; both handlers are empty, so nothing
 * follows either button.
 */
class AddOnCheckCallback implements SyncCallback {
	final AddOnCheckTask task;

	AddOnCheckCallback(AddOnCheckTask task) {
		this.task = task;
	}

	@Override
	public void onProceed() {
	}

	@Override
	public void onCancel() {
	}
}
