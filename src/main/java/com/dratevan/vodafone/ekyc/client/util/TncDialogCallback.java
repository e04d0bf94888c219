/*
 * Callback for the terms alert. Its proceed and cancel handlers do nothing, so neither choice
 * triggers further work.
 */
package com.dratevan.vodafone.ekyc.client.util;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class TncDialogCallback implements SyncCallback {
	final RetailerTncTask task;

	TncDialogCallback(RetailerTncTask task) {
		this.task = task;
	}

	@Override
	public void onProceed() {

	}

	@Override
	public void onCancel() {

	}

}
