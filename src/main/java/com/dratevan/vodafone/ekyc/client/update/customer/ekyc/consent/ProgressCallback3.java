/*
 * On proceed, stops an active scan poll first, then shows a new FingerprintDeviceDialog and keeps
 * it in form.fingerprintDeviceDialog. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressCallback3 implements SyncCallback {

	final RetailerConsentFragment form;
	
	ProgressCallback3(RetailerConsentFragment targetForm) {
		this.form = targetForm;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onProceed() {
		
		if (form.scanInProgress) {
			form.stopPolling();
		}
		
		form.fingerprintDeviceDialog = new FingerprintDeviceDialog(form.getActivity());
		form.fingerprintDeviceDialog.show();
		
	}
}
