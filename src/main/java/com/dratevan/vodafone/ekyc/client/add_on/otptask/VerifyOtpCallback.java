package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import com.dratevan.vodafone.ekyc.client.add_on.dialog.PostpaidOrPretopostDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Runs after the user confirms the verification dialog: when verification succeeded it opens the
 * postpaid or pre-to-post choice for the task's activity and primary number, and otherwise it does
 * nothing.
 */
class VerifyOtpCallback implements SyncCallback {
	final VerifyOtpTask task;
	final Boolean success;

	VerifyOtpCallback(VerifyOtpTask task, Boolean success) {
		this.task = task;
		this.success = success;
	}

	@Override
	public void onProceed() {
		if (success) {
			PostpaidOrPretopostDialog dialog = new PostpaidOrPretopostDialog(task.activity, task.primaryNumber);
			dialog.show();
		}

	}

	@Override
	public void onCancel() {
	}
}
