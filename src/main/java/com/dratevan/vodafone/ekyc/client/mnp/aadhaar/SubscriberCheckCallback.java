package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * Callback class for Subscriber check.
 *
 */
 /* package */class SubscriberCheckCallback implements SyncCallback {

	final SubscriberDetailsFragment fragment;
	final boolean scanMode;

	final String authMessage;
	final String outstationMessage;

	/* package */SubscriberCheckCallback(
			SubscriberDetailsFragment subscriberDetailsFragment,
			boolean scanMode, String authMessage, String outstationMessage) {
		this.fragment = subscriberDetailsFragment;
		this.scanMode = scanMode;
		this.authMessage = authMessage;
		this.outstationMessage = outstationMessage;

	}

	@Override
	public void onProceed() {
		// Only a scan-mode proceed whose message equals the authenticated-successfully string
		// closes the timers and submits. The comparison is exact text against the localized
		// resource.
		if(scanMode && authMessage.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully) ) ) {
			// The overall verification timer is stopped before it is logged. Timing then passes
			// from step 3 to step 4 before the details are submitted.
			fragment.timeTracker.markEnd("MNPSVTimeConsumed");			
			fragment.errorLogger.trackMnpTimes();		
					
			fragment.timeTracker.markEnd("MNPStep3-SubscriberVerification");
			fragment.timeTracker.markStart("MNPStep4-CifConfirmation");
						
			fragment.submitSubscriberDetails();	
			
		}

		 // This check is not chained to the one above, so a successful scan can also reach it.
		 // Only an outstation flag of "Y" (any case) opens CIF confirmation with step count 6; a
		 // null flag does nothing.
		 if(outstationMessage.equalsIgnoreCase(fragment.getResources().getString( R.string.check_if_outstation_customer))) {
			String stateCode = fragment.mnpSession.getIsOutstation();			
			if(stateCode!=null && stateCode.equalsIgnoreCase("Y")) {				
				ActivityMainMNP activityMainMNP = (ActivityMainMNP)fragment.getActivity();
				ActivityMainMNP.setStepCount(6);					
				fragment.openCifConfirmation();		
			}				
		}else if(!scanMode && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
			// On a licensed device a non-scan proceed re-arms the form for an iris scan instead of
			// retrying.
			fragment.showGuideDialog();
			fragment.nextButton.setVisibility(View.GONE);
			fragment.aadhaarFirstPart.requestFocus();
			fragment.fingerPrintStateText.setText(fragment.getResources().getString( R.string.touch_to_scan_iris));
			fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
		} else if(!scanMode) {
			fragment.handleRetry();
		} 
		else if(authMessage.equals(fragment.getResources().getString(R.string.terms_and_conditions_popup)) ) {
			
		}
		
	}

	@Override
	public void onCancel() {
	}

}
