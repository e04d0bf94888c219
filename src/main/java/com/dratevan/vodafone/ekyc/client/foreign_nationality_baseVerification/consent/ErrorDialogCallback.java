/*
 * Dialog callback for the owner fragment. Pressing proceed shows a short error toast only when
 * showError is false, and cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ErrorDialogCallback implements SyncCallback {
	final ForeignNationalityUpdateFragment owner;
	final boolean showError;
	ErrorDialogCallback(ForeignNationalityUpdateFragment ownerInput, boolean showErrorInput) {
		owner = ownerInput;
		showError = showErrorInput;
	}
	@Override
	public void onProceed() {
		if(!showError) {
			Toast.makeText(owner.context, "ERROR Make Change",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCancel() {
	}
}
