/*
 * Dialog callback shown after an iris scan message on the registration screen. Proceed either
 * resumes scanning or returns to the retailer authentication step; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisScanCallback implements SyncCallback {

	final RegistrationFragment fragment;
	final boolean timedOut;
	final String message;

	IrisScanCallback(RegistrationFragment fragment,boolean timedOut,String message) {
		this.fragment = fragment;	
		this.timedOut = timedOut;
		this.message = message;
	}

	@Override
	public void onProceed() {
		// Without a timeout, a licensed device gets the submit button hidden, focus moved to the
		// first Aadhaar part and the iris prompt restored. On a timeout, the session's time marker
		// is closed and the times are tracked.
		if (!timedOut && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
			fragment.submitButton.setVisibility(View.GONE);
			fragment.aadhaarPart1.requestFocus();
			fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
			fragment.irisButton.setBackgroundResource(R.drawable.iris_green);
		}else if(timedOut){
			fragment.agentSessionManager.markEnd("MNPAATimeConsumed");
			fragment.errorLogger.trackMnpTimes();
		}
		// Scanning resumes only when there was no timeout, the message lacks the
		// agent-verification-failed text and no scan is running. Otherwise the title is set, the
		// back stack is popped and the indicator moves to step 2, which requires an
		// ActivityMainMNP host.
		if (!timedOut && !message.contains(fragment.getResources().getString(R.string.verification_of_agent_failed))) {
			if(!fragment.scanning){
				fragment.startScanning();
			}
		} else {
			fragment.getActivity().setTitle("Retailer Authentication"); 
			fragment.getFragmentManager().popBackStack();
			((ActivityMainMNP)fragment.getActivity()).updateStepIndicator(2);
		}
	}

	@Override
	public void onCancel() {
		
	}	
}
