/*
 * A SyncCallback whose onProceed takes one of three paths, chosen by the proceed flag and device
 * licensing. When proceed is true it opens the next screen. When proceed is false on a licensed
 * device it hides submit, focuses the first Aadhaar box and readies iris scanning. Otherwise it
 * starts polling, unless a scan is already in progress. onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ActivationCallback implements SyncCallback{

	final RetailerConsentFragment form;
	/**
	 * The field is named proceed but set from the constructor's retry argument; true selects the
	 * navigation branch.
	 */
	final boolean proceed;
	
	ActivationCallback(RetailerConsentFragment targetForm, boolean retry) {
		this.form = targetForm;
		this.proceed = retry;
	}

	@Override
	public void onProceed() {
		// Opens SubscriberConsentFragment on the back stack under form.flowName, so Back
		// returns here, and sets the step indicator to 6.
		if (proceed) {
			
			form.getActivity().setTitle(form.getResources().getString(R.string.activation_cif_confirmation));
			FragmentManager fragmentManager = form.getFragmentManager();

			SubscriberConsentFragment fragment = new SubscriberConsentFragment();

			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.framelayout_main_container, fragment)
					.addToBackStack(form.flowName);
			ft.commit();
			((MainUCEActivity) form.getActivity()).drawSteps(6);
		
		} else if(!proceed && LicenseUtil.isLicensedDevice(form.getActivity())) {
			
			// Submit is hidden and focus goes back to the first Aadhaar box, so the licensed
			// device waits for an iris scan instead of a submit.
			form.submitButton.setVisibility(View.GONE);
			form.aadhaarFirstPart.requestFocus();
			form.fingerDeviceStateText.setText(form.getResources().getString(R.string.touch_to_scan_iris));
			form.scanIrisIcon.setBackgroundResource(R.drawable.iris_green);
			
		} else if(!form.scanInProgress){
			// The call is skipped while scanInProgress is set, so a poll already running is left
			// as it is.
			form.startPolling();
		}
	}

	@Override
	public void onCancel() {
		
	}
}
