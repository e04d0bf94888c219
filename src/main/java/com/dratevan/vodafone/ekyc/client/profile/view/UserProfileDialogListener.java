/*
 * Answers UserProfile's exit dialog: proceeding finishes that activity, while cancelling does
 * nothing and leaves it open.
 */
package com.dratevan.vodafone.ekyc.client.profile.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class UserProfileDialogListener implements SyncCallback {

	final UserProfile	activity;

	UserProfileDialogListener(UserProfile activity) {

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
