/*
 * Dialog callback that closes ActivityWantToBeRetailer when the user proceeds; cancelling leaves
 * the screen open.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FinishActivityListener implements SyncCallback {

	final ActivityWantToBeRetailer retailerActivity;

	FinishActivityListener(ActivityWantToBeRetailer retailer) {
		retailerActivity = retailer;
	}

	@Override
	public void onProceed() {
		retailerActivity.finish();
	}

	@Override
	public void onCancel() {
	}
}
