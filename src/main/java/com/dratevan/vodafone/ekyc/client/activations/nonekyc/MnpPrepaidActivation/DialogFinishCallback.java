/*
 * Dialog callback that closes the hosting MNP prepaid activity when the user proceeds, and does
 * nothing when the user cancels.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DialogFinishCallback implements SyncCallback {

	final MainMnpPrepaidNonEkycActivity activity;

	DialogFinishCallback(MainMnpPrepaidNonEkycActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {

        activity.finish();

	}

	@Override
	public void onCancel() {

	}

}
