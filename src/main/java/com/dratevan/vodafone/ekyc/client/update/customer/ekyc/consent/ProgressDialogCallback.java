/*
 * On proceed, stops any running scan through the owner, then opens a new FingerprintDeviceDialog,
 * replacing owner.captureView; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {
	final SimexRegistrationFragment owner;
	
	ProgressDialogCallback(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onProceed() {
		// With no scan running, only the dialog is shown.
		if (owner.threadRunning) {
			owner.stopScanning();
		}

		owner.captureView = new FingerprintDeviceDialog(
				owner.getActivity());
		owner.captureView.show();
	}

	@Override
	public void onCancel() {
	}

}
