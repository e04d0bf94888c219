/*
 * On proceed, stops any fingerprint scan still running, then creates a FingerprintDeviceDialog,
 * stores it in the fragment's progressView and shows it; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressStartCallback implements SyncCallback {
	final RetailerConsentFragment owner;

	ProgressStartCallback(RetailerConsentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProceed() {
		if (this.owner.scanning) {
			this.owner.stopScanning();
		}
		this.owner.progressView = new FingerprintDeviceDialog(
				this.owner.getActivity());
		this.owner.progressView.show();
	}

	@Override
	public void onCancel() {
	}
}
