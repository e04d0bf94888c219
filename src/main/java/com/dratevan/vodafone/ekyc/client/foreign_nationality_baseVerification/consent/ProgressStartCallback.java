/*
 * When the user proceeds, stops any running device poll and opens a new FingerprintDeviceDialog,
 * storing it in the fragment's scanProgressView; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressStartCallback implements SyncCallback {
	
	final ForeignCustomerEkycFragment fragment;
	
	ProgressStartCallback(ForeignCustomerEkycFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onProceed() {
		if (fragment.scanning) fragment.stopPolling();
		// Each proceed creates a fresh dialog and replaces the reference; an earlier dialog is not
		// dismissed here.
		fragment.scanProgressView = new FingerprintDeviceDialog(fragment.getActivity());
		fragment.scanProgressView.show();
	}

	@Override
	public void onCancel() {
	}
	

}
