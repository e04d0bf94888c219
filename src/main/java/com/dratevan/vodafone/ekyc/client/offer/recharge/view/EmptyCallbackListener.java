/*
 * A SyncCallback whose onProceed and onCancel both do nothing, so either choice leaves the
 * activity unchanged.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyCallbackListener implements SyncCallback {
	final LastTransactionActivity activity;

	EmptyCallbackListener(LastTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
	}

	@Override
	public void onCancel() {

	}

}
