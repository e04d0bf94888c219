/*
 * On proceed, cancels any fingerprint scan in progress and then opens a new device dialog stored
 * on the fragment; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {
	final RetailerConsentFragment fragment;


    ProgressDialogCallback(final RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

	 @Override
	 public void onProceed() {
		 	if(fragment.scanInProgress) fragment.cancelScan();
		 	// fragment.dialogHelper is replaced on each call, so only the latest dialog stays
		 	// referenced.
		 	fragment.dialogHelper = new FingerprintDeviceDialog(fragment.getActivity());
			fragment.dialogHelper.show();
    }

    @Override
    public void onCancel() {

    }

}
