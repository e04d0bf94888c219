/*
 * Handles the proceed choice of a SyncCallback prompt for the owning RegistrationFragment. It
 * either clears the fingerprint data and restarts scanning for another attempt, or moves on to the
 * second step. onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityMainMpesa;

class RetailerAuthListener implements SyncCallback {

	final RegistrationFragment owner;
	
	final boolean retailerVerify;
	
	final String message;
	
	RetailerAuthListener(final RegistrationFragment owner, final boolean retailerVerify, final String message) {
		this.owner = owner;
		
		this.retailerVerify = retailerVerify;
		
		this.message = message;
	}

	@Override
	public void onProceed() {
		
		// For a verified retailer, the MPESAAATimeConsumed timing is closed and reported before
		// leaving.
		if(retailerVerify)
		{
			owner.analyticsTracker.markEnd("MPESAAATimeConsumed");

			owner.errorLogger.trackAddAgent("MPESAAATimeConsumed");
		}
		// Scanning restarts only when retailerVerify is false and message lacks the
		// verification_of_agent_failed text. A true retailerVerify always takes the else branch.
		if(!retailerVerify && !message.contains(owner.getResources().getString(R.string.verification_of_agent_failed))){
			owner.fingerPrintData = "";
			if(!owner.scanning){
				owner.startScanning();
			}
		}else{
			// The cast in this branch requires the host activity to be an ActivityMainMpesa.
			owner.getActivity().setTitle("Retailer Authentication");
			owner.getFragmentManager().popBackStack();
			((ActivityMainMpesa) owner.getActivity()).showStep("second_step");
		}

	}

	@Override
	public void onCancel() {
		
	}

}
