/*
 * Callback run when the verification result dialog is confirmed. After a failure on a licensed
 * device it hides submit and resets the iris prompt, and on success it records timing. It then
 * either opens NewActivityManageAgents or restarts scanning.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VerificationResultCallback implements SyncCallback {

	final AddAgentByOnlyRetailerAuthActivity activity;
	final boolean success;
	final String message;

	VerificationResultCallback(AddAgentByOnlyRetailerAuthActivity activity, boolean success, String message) {

		this.activity = activity;
		this.success = success;
		this.message = message;
	}

	@Override
	public void onProceed() {
		if (!success) {
			if (LicenseUtil.isLicensedDevice(activity)) {
				activity.submitButton.setVisibility(View.GONE);
				activity.aadhaarFirstPart.requestFocus();
				activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.touch_to_scan_iris));
				activity.irisImageView.setBackgroundResource(R.drawable.iris_green);
			}
		}

		if (success) {
			activity.analytics.markEnd("AATimeConsumed");
			activity.errorLogger.trackAddAgent("AATimeConsumed");
		}
		// Success, or a message containing either agent-verification-failed string, navigates away
		// and passes navigatedFromMenuDrawer along; message is read only when success is false.
		// Any other failure restarts scanning if none is running.
		if (success
				|| (message.contains(activity.getResources().getString(R.string.verification_of_agent_failed))) || (message
						.contains(activity.getResources().getString(R.string.verification_of_agent_failed_iris)))) {
			Intent registractionIntent = new Intent(activity, NewActivityManageAgents.class);
			registractionIntent.putExtra("isNavigatedFromMenuDrawerAgent", activity.navigatedFromMenuDrawer);
			activity.startActivity(registractionIntent);

		} else {
			if (!activity.scanInProgress) {
				activity.startScanning();
			}
		}
	}

	@Override
	public void onCancel() {
	}
}
