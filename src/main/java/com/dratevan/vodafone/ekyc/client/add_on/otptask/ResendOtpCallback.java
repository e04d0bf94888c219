package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Callback for ResendOtpTask's message dialog; both handlers are empty, so nothing follows the OK
 * button.
 */
class ResendOtpCallback implements SyncCallback {
	final ResendOtpTask task;

	ResendOtpCallback(ResendOtpTask task) {
		this.task = task;
	}

	@Override
	public void onProceed() {
	}

	@Override
	public void onCancel() {
	}

}
