/*
 * Callback for the fragment's message dialog. Proceeding creates and shows a new
 * FingerprintDeviceDialog stored in the fragment's loadingDialog, which checkDeviceConnection
 * tests so that dialogs do not stack. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LoadingDialogCallback implements SyncCallback {
	final RetailerAuthenticationFragment fragment;

	LoadingDialogCallback(RetailerAuthenticationFragment fragment)  {
		this.fragment=fragment;

	}
	@Override
	public void onProceed() {
		fragment.loadingDialog = new FingerprintDeviceDialog(fragment.getActivity());
		fragment.loadingDialog.show();
	}

	@Override
	public void onCancel() {

	}


}
