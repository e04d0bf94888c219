/*
 * When the user proceeds, stops any running capture and then shows a new fingerprint device
 * dialog, kept as the owner's progress view.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {
	final RetailerConsentFragment owner;

	ProgressDialogCallback(final RetailerConsentFragment f) {
		owner = f;
	}

	@Override
	public void onProceed() {
		if (owner.scanActive) {
			owner.stopCapture();
		}

		// The new dialog replaces whatever reference the owner held before.
		owner.progressView = new FingerprintDeviceDialog(owner.getActivity());
		owner.progressView.show();
	}

	@Override
	public void onCancel() {

	}
}
