/*
 * Dialog callback for NumberListActivity whose proceed and cancel both do nothing, so its dialog
 * only informs.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NumberListNoOpCallback implements SyncCallback {
	final NumberListActivity activity;

	NumberListNoOpCallback(NumberListActivity a) {
		this.activity = a;
	}

	@Override
	public void onProceed() {
		// Nothing
	}

	@Override
	public void onCancel() {
		// Nothing
	}
}
