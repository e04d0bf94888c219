/*
 * SyncCallback whose proceed action closes the ForceSyncActivity with finish(), while cancel does
 * nothing and leaves it open.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.annotation.SuppressLint;

class FinishActivityCallback implements SyncCallback {
	final ForceSyncActivity activity;

	FinishActivityCallback(ForceSyncActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onProceed() {
		activity.finish();
	}

	@Override
	public void onCancel() {

	}
}
