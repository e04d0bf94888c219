/*
 * Handles proceed on the verification result dialog. A failure on a licensed device resets only
 * the iris prompt. A success with the exact verified message replaces the main container with the
 * subscriber verification fragment. A failure on an unlicensed device clears the Aadhaar boxes,
 * resets the scan prompt and restarts the repeating task.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.FragmentManager;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VerificationResultAction implements SyncCallback {

	final RetailerVerificationFragment owner;
	final boolean success;
	final String resultMessage;

	VerificationResultAction(RetailerVerificationFragment owner, boolean success, String resultMessage) {
		this.owner = owner;
		this.success = success;
		this.resultMessage = resultMessage;
	}

	@Override
	public void onProceed() {
		// On a licensed device the typed Aadhaar boxes are kept; only focus, the prompt and the
		// icon reset.
		if (!success && LicenseUtil.isLicensedDevice(owner.getActivity())) {
			owner.nextButton.setVisibility(View.GONE);
			owner.aadhaarFirstPart.requestFocus();
			owner.fingerPrintStateText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
			owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
		} else {

			// The message must match this exact text. Other success messages, including the terms
			// message, fall through with no action.
			if (success && resultMessage.equals("Retailer Verified Successfully!")) {

				FragmentManager fragmentManager = owner.getFragmentManager();
				// With no fragment manager the screen simply stays as it is.
				if (fragmentManager != null) {
					owner.fragmentTransaction = fragmentManager.beginTransaction();

					PostpaidRetailerVerificationFragment verificationFragment = new PostpaidRetailerVerificationFragment();
					owner.getActivity().setTitle("PostPaid CAF subscriber Verification");
					owner.fragmentTransaction.replace(R.id.framelayout_main_container, verificationFragment);
					owner.fragmentTransaction.commit();
				}
			} else if (!success) {

				owner.showWaitDialog();

				owner.aadhaarFirstPart.setText("");
				owner.aadhaarSecondPart.setText("");
				owner.aadhaarThirdPart.setText("");
				owner.aadhaarFirstPart.requestFocus();

				// The prompt resets either when the device was ready but the prompt still said
				// plug in, or when the prompt shows scanned successfully; any other prompt text is
				// left alone.
				if ((owner.isReady
						&& owner.fingerPrintStateText.getText().toString()
								.equals(owner.getResources().getString(R.string.plug_in_the_device)))
						|| owner.fingerPrintStateText.getText().toString()
								.equals(owner.getResources().getString(R.string.scanned_successfully))) {
					owner.fingerPrintStateText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
					owner.fingerPrintImageView.setBackgroundResource(R.drawable.select_finger_icon);
				}
				owner.nextButton.setVisibility(View.GONE);
				if (!owner.isRepeatingTaskRunning) {
					owner.startRepeatingTask();
				}

			} else if (resultMessage.equals(
					owner.getResources().getString(R.string.terms_and_conditions_popup))) {
			
				
			}

		}

	}

	@Override
	public void onCancel() {
		// do nothing
	}

}
