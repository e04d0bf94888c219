/*
 * Callback for alerts raised by the correction dialog; it keeps that dialog but does nothing on
 * proceed or cancel.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DialogCallbackStub implements SyncCallback{

	final LastTransactionDialog dialog;

	DialogCallbackStub(LastTransactionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void onProceed() {
	}

	public void onCancel() {
	}
}
