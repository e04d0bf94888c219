/*
 * Acts on the user confirming a verification result dialog for ForeignCustomerEkycFragment,
 * choosing an outcome from isFailure, the device licence and the message text. A success resets
 * the form for a new capture: the iris prompt on licensed devices, or the finger prompt with
 * restarted polling on others. A failure whose message equals the retailer-verified text submits a
 * GenerateOtp request through SubmitBaseVerificationTask. A failure containing the
 * retailer-verification text refreshes retailer info and shows VerifyOtpFragment as step 3. Any
 * other failure does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.SubmitBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VerificationResultCallback2 implements SyncCallback {
	
	final ForeignCustomerEkycFragment fragment;
	final boolean isFailure;
	final String message;
	
	
	VerificationResultCallback2(ForeignCustomerEkycFragment fragment, boolean isFailure, String message){
		this.fragment = fragment;
		this.isFailure = isFailure;
		this.message = message;
	}

	@Override
	public void onProceed() {
		// A transaction is begun on every proceed but committed only in the VerifyOtpFragment
		// branch.
		FragmentTransaction transaction = fragment.getFragmentManager()
		.beginTransaction();

		// The licensed check comes first, so a licensed success never starts polling.
		if ((!isFailure && LicenseUtil.isLicensedDevice(fragment.getActivity()))) {
			fragment.showInstructionDialog();

			fragment.submitButton.setVisibility(View.GONE);
			fragment.aadhaarFirstPart.requestFocus();
			fragment.deviceStatusText.setText(fragment.getResources()
					.getString(R.string.touch_to_scan_iris));
			fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);

			

		} else if (!isFailure) {
			fragment.showInstructionDialog();

			fragment.submitButton.setVisibility(View.GONE);
			// Clears the earlier capture before the next scan.
			fragment.fingerprintData = "";
			fragment.aadhaarFirstPart.requestFocus();
			// Polling starts only when not already scanning, so two poll chains do not run on the
			// handler.
			if (!fragment.scanning) {
				fragment.deviceStatusText.setText(fragment.getResources()
						.getString(R.string.touch_to_scan_finger));
				fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				fragment.startPolling();
			}

		} else if (message
				.equalsIgnoreCase(fragment.getResources().getString(
						R.string.retailer_verified_successfully))) {
			// Equality is tested, ignoring case, before the contains test. A message equal to the
			// verified text takes this branch even if it also contains the other text.
			new SubmitBaseVerificationTask(fragment.getActivity(),fragment,
					fragment.buildVerificationRequest(), fragment.foreignEkycService, "GenerateOtp",
					"generateOTPForeignNationality", "add").execute();
		} else if (message.contains(fragment.getResources().getString(
				R.string.retailer_verification_contains))) {
			// Retailer info is refreshed before the fragment is replaced.
			ActivityBase.refreshRetailerInfo();
			
			VerifyOtpFragment verifyOtpfragment = new VerifyOtpFragment();
			fragment
			.getActivity()
			.setTitle(
					fragment.getResources().getString(
							R.string.activation_subscriber_verif));
			// addToBackStack(null) lets Back return to this fragment. The showSteps(3) call casts
			// the host, so it throws unless the activity is ActivityForeignCustMain.
			transaction.replace(R.id.framelayout_main_container,
					verifyOtpfragment).addToBackStack(null);
			transaction.commit();
			((ActivityForeignCustMain)fragment.getActivity()).showSteps(3);

		}

	}

	@Override
	public void onCancel() {
	}

}
