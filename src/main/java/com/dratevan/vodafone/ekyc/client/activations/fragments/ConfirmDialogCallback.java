/*
 * Callback for the single-OK error dialog in FrcOffersFragment. Proceeding compares the message
 * with the input_mpin string, and neither callback changes the screen.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConfirmDialogCallback implements SyncCallback {

	final FrcOffersFragment fragment;

	final String message;

	ConfirmDialogCallback(FrcOffersFragment s, String message) {
		this.fragment = s;
		this.message = message;
	}

	@Override
	public void onProceed() {
		if (fragment.getString(R.string.input_mpin).equals((message))) {

		}
	}

	@Override
	public void onCancel() {
		
	}
}
