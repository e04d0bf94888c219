/*
 * Callback for the FAQ download's error dialog; both handlers are empty, so neither choice
 * triggers any further action.
 */
package com.dratevan.vodafone.ekyc.client.util;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FaqDialogCallback implements SyncCallback {
	final FaqDownloadTask owner;

	FaqDialogCallback(FaqDownloadTask paramFaqDownloadTask) {
		owner = paramFaqDownloadTask;
	}

	
	public void onProceed() {
	}

	
	public void onCancel() {
	}
}
