/*
 * On proceed, re-runs the activity's initServices only while a scan is active, then always opens a
 * new fingerprint device dialog and stores it in activity.dialog; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryDialogListener implements SyncCallback {
	
	final ActivityRefundOnRejection activity;
	
	RetryDialogListener(ActivityRefundOnRejection activity){
		this.activity =  activity;
	}

	@Override
	public void onProceed() {
		if (activity.scanning)
        	 activity.initServices();
        	
        	activity.dialog = new FingerprintDeviceDialog(activity);
            activity.dialog.show();
	}

	@Override
	public void onCancel() {}
}
