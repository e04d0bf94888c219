package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Callback for GenerateOtpTask's message dialog; both handlers are empty, so nothing follows the
 * OK button.
 */
class GenerateOtpCallback implements SyncCallback {
	final GenerateOtpTask task;

	GenerateOtpCallback(GenerateOtpTask task) {
		this.task = task;
	}

	@Override
	public void onProceed() {
	}

	@Override
	public void onCancel() {
	}
}
