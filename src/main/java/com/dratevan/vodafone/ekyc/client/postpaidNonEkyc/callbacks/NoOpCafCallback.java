/*
 * Sync callback whose proceed and cancel handlers both return without any effect on the form.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NoOpCafCallback implements SyncCallback {

	final CafFormFragment form;

	NoOpCafCallback(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public void onProceed() {
	}

	@Override
	public void onCancel() {
		return;
	}
}
