/*
 * Handles confirmation of leaving the M-Pesa flow. On proceed it reads the fragment in the main
 * container, pops it according to its type, then pops the top "MPESA" entry and finishes the
 * activity. For the consent fragment it also stops active polling and cancels the shared submit
 * timer. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.MpesaCifConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.MpesaFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment;

class MpesaBackNavigator implements SyncCallback {
	final ActivityMainMpesa activity;	
	
	MpesaBackNavigator(ActivityMainMpesa activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProceed() {
		Fragment currentFragment = activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
	    if(currentFragment instanceof MpesaFragment){
	    	if(((MpesaFragment) currentFragment).isScanning()){
	    	}
	    		
	    	activity.getFragmentManager().popBackStack();
	    }if(currentFragment instanceof MpesaCifConfirmationFragment){
	    	activity.getFragmentManager().popBackStack();
	    }if(currentFragment instanceof SubscriberConsentFragment){
	    	// Polling is stopped only when isPolling reports it active, and before the fragment is
	    	// popped.
	    	if(((SubscriberConsentFragment)currentFragment).isPolling())
	    		((SubscriberConsentFragment) currentFragment).stopPolling();
	    	activity.getFragmentManager().popBackStack();
	    	// The submit timer is held statically on the fragment class. Cancelling it and setting
	    	// it to null means a later check finds nothing to cancel.
	    	if(SubscriberConsentFragment.getSubmitTimer()!=null){
	    		SubscriberConsentFragment.getSubmitTimer().cancel();
	    		SubscriberConsentFragment.setSubmitTimer(null);
	    	}
	    }
		// This runs whatever fragment was found, including none of the three types, so proceeding
		// always ends the activity.
		activity.popTopFragment("MPESA");
			activity.finish();
	}

	@Override
	public void onCancel() {
		
	}

}
