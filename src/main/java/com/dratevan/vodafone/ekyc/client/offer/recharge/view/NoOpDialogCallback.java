/*
 * Alert callback for the offer activity that does nothing on either proceed or cancel.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NoOpDialogCallback implements SyncCallback {

	final OfferActivity activity;

	NoOpDialogCallback( OfferActivity activity) {
		super();
		this.activity = activity;
	}

	public void onProceed() {
	}

	public void onCancel() {
	}
}
