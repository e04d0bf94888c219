/*
 * Callback for NumberListFetchTask's error dialog. It keeps the task and the verifyRequired flag,
 * stored as retryOnSuccess; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NumberListErrorCallback implements SyncCallback {
	final boolean retryOnSuccess;
	final NumberListFetchTask fetchTask;
	NumberListErrorCallback(NumberListFetchTask t, boolean verifyRequired) {
		this.fetchTask = t;
		retryOnSuccess = verifyRequired;
	}

	@Override
	public void onProceed() {
		if(this.retryOnSuccess){
		}
	}

	@Override
	public void onCancel() {
		// Nothing
	}
}
