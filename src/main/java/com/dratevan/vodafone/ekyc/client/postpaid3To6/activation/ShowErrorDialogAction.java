/*
 * Callback that, on proceed, stops owner's repeating task if it runs, then replaces
 * owner.confirmDialog with a new device dialog and shows it.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ShowErrorDialogAction implements SyncCallback {

	final RetailerVerificationFragment owner;

	ShowErrorDialogAction(RetailerVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProceed() {
		// The task is stopped first so it does not keep checking the device while the dialog is
		// open.
		if (owner.isRepeatingTaskRunning) {
			owner.stopRepeatingTask();
		}

		owner.confirmDialog = new FingerprintDeviceDialog(owner.getActivity());
		owner.confirmDialog.show();

	}

	@Override
	public void onCancel() {
		// do nothing
	}

}
