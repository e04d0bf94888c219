/*
 * Decides the next screen state when onProceed is called. A result matching the
 * authentication-success string, ignoring case, refreshes retailer info and pushes
 * UceRetailerDetailFragment onto the back stack. Otherwise, for a non-iris result, it hides the
 * submit button, refocuses aadhaarFirstPart and sets up another attempt: an iris prompt on a
 * licensed device, a fingerprint scan otherwise.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisScanResultHandler implements SyncCallback {

	final SimexRegistrationFragment owner;
	final String expectedResult;
	/**
	 * A failed result with isIris true takes neither else branch below, so nothing changes on
	 * screen.
	 */
	final boolean isIris;

	IrisScanResultHandler(SimexRegistrationFragment owner,
			String expectedResult, boolean isIris) {
		this.owner = owner;
		this.expectedResult = expectedResult;
		this.isIris = isIris;
	}

	@Override
	public void onProceed() {
		FragmentManager manager = owner.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (expectedResult.equalsIgnoreCase(owner.getResources().getString(
				R.string.aadhar_authentication_successful))) {
			ActivityBase.refreshRetailerInfo();
			transaction
					.replace(R.id.framelayout_main_container,
							new UceRetailerDetailFragment()).addToBackStack(null);
			transaction.commit();
		} else if (!isIris && LicenseUtil.isLicensedDevice(owner.getActivity())) {
			owner.submitButton.setVisibility(View.GONE);
			owner.aadhaarFirstPart.requestFocus();
			owner.deviceStateText.setText(owner.getResources().getString(
					R.string.touch_to_scan_iris));
			owner.irisImage.setBackgroundResource(R.drawable.iris_green);
		} else if (!isIris) {
			owner.submitButton.setVisibility(View.GONE);
			// The prompt is reset to finger-touch only when the screen shows the plug-in text
			// after verification, or shows the scanned-successfully text.
			if ((owner.verified && owner.deviceStateText.getText().toString()
					.equals(owner.getResources().getString(R.string.plug_in_the_device)))
					|| owner.deviceStateText.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
				owner.deviceStateText.setText(owner.getResources().getString(
						R.string.touch_to_scan_finger));
				owner.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
			}
			owner.aadhaarFirstPart.requestFocus();
			// Starts a scan only if one is not already running, so a proceed during a scan only
			// updates the prompt.
			if (!owner.threadRunning) {
				owner.deviceStateText.setText(owner.getResources().getString(
						R.string.touch_to_scan_finger));
				owner.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
				owner.startScanning();
			}
		}
	}

	@Override
	public void onCancel() {
	}

}
