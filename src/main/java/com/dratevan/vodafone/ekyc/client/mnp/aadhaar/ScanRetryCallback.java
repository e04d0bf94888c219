/*
 * Dialog callback on the registration screen. Proceed restarts scanning unless a scan is already
 * running; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanRetryCallback implements SyncCallback {

	final RegistrationFragment fragment;

	ScanRetryCallback(RegistrationFragment fragment) {
		this.fragment = fragment;	
	}

	@Override
	public void onProceed() {
		if (!fragment.scanning) {
			fragment.startScanning();
		}
	}

	@Override
	public void onCancel() {
		
	} 
}
