/*
 * Acts on the user's answer to an authentication result dialog. A successful result with the
 * authenticated message closes the verification timers, opens the next step's timer and fetches
 * customer details. Separately, an outstation check with isOutstation set to Y sets six total
 * steps and goes to confirmation; otherwise a failure counts as an invalid attempt.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AuthResultCallback implements SyncCallback {
    final SubscriberDetailsFragment host;
    final boolean success;
    final String message;
    /**
     * Compared ignoring case against check_if_outstation_customer to choose between the outstation
     * path and the failure path.
     */
    final String expectedMessage;

	AuthResultCallback(SubscriberDetailsFragment host,
		boolean success, String message, String expectedMessage) {
		this.host = host;
		this.success = success;
		this.message = message;
        this.expectedMessage = expectedMessage;
	}
	
	
	@Override
	public void onProceed()
	{
		 // message is read only when success is true, and it must match the string resource
		 // exactly.
		 if(success && message.equals(host.getResources().getString(R.string.subscriber_authenticated_successfully)))
		 {
			 host.analytics.markEnd("SVTimeConsumed");
			 host.errorLogger.trackSubscriberVerification("SVTimeConsumed");
			 host.analytics.markEnd("Step3-SubscriberVerification");
             
			 
			 host.analytics.markStart("Step4-CifConfirmation");
			 
		      host.fetchCustomerDetails();
		 }
		 if (expectedMessage.equalsIgnoreCase(host.getResources().getString(R.string.check_if_outstation_customer))) {
				
				String outstationConsumer = host.userSession.getIsOutstation();
                
                if (outstationConsumer!= null && outstationConsumer.equalsIgnoreCase("Y")) {
                	MainActivationsActivity activations = (MainActivationsActivity)host.getActivity();
        			MainActivationsActivity.setTotalSteps(6);
                	host.navigateToConfirmation();
                }
			} else {
				if (!success)
				{
				    host.onInvalidAttempt();
				}
				else if(message.equals(host.getResources().getString(R.string.terms_and_conditions_popup)))
				{
				}
			}
		
	}



	@Override
	public void onCancel() {
		
	}

}
