/*
 * Decides what follows a result dialog on the refund screen. Proceeding after a success whose
 * message matches the success string, ignoring case, rebuilds the common request and starts a
 * RefundVerificationTask. Proceeding after a failure clears the captured fingerprint and restarts
 * scanning. Otherwise, only the exact message "Submit RefundOnSimRejection Successfully!" opens
 * the reports list and finishes the activity.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ResultDialogListener implements SyncCallback {
	
	final ActivityRefundOnRejection activity;
	final boolean success;
	final String message;
	
	ResultDialogListener(ActivityRefundOnRejection activity, boolean success, String message) {
		this.activity = activity;
		this.success = success;
		this.message = message;
	}

	@Override
	public void onProceed() {
		if (success && message.equalsIgnoreCase(activity.getResources().getString(R.string.success))) {
			activity.buildCommonRequest();
            new RefundVerificationTask(activity, activity, activity.msisdn, activity.aadhaarNumber).execute();
		}else if(!success){
			activity.stopScanning();
			activity.fingerprintData = "";
			// Scanning is stopped first and restarted only when the scanning flag is false, so a
			// second scan is not started on top of a running one.
			if(!activity.scanning)
				activity.startScanning();
			}else if(!message.equals(activity.getResources().getString(R.string.terms_and_conditions_popup))
	         				&& message.equalsIgnoreCase("Submit RefundOnSimRejection Successfully!")){
				Intent intent = new Intent(activity, ListOfReportsActivity.class);
						activity.startActivity(intent);
		            	activity.finish();
		            }
	}

	@Override
	public void onCancel() {}
}
