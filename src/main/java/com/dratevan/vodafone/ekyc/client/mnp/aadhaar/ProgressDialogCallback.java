package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Callback class that stops a running scan and shows the device dialog.
 *
 */
 /* package */class ProgressDialogCallback implements SyncCallback {

	final RegistrationFragment fragment;

	/* package */ProgressDialogCallback(RegistrationFragment registrationFragment) {
		this.fragment = registrationFragment;
	}

	@Override
	public void onProceed() {
		// Any running scan is stopped before the device dialog opens, so the two never overlap.
		if (fragment.scanning) {
			fragment.stopScanning();
		}

		// A new dialog is created on each proceed and replaces the reference held in scanPopup.
		fragment.scanPopup = new FingerprintDeviceDialog(fragment.getActivity());
		fragment.scanPopup.show();

	}

	@Override
	public void onCancel() {
	}

}
