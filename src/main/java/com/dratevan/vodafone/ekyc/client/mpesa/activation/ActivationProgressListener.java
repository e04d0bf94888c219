/*
 * Halts any running scan on the owning RegistrationFragment when the user proceeds, then creates a
 * FingerprintDeviceDialog, stores it in owner.progressDialog and shows it; onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActivationProgressListener implements SyncCallback {

	final RegistrationFragment owner;
	
	ActivationProgressListener(final RegistrationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProceed() {
		if(owner.scanning){
			owner.stopScanning();
		}
		owner.progressDialog = new FingerprintDeviceDialog(owner.getActivity());
		owner.progressDialog.show();
	}

	@Override
	public void onCancel() {
		
	}


}
