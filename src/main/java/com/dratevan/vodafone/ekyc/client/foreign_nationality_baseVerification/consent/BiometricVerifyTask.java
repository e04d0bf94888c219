/*
 * Sends the customer's biometric verification request on a background thread and reports the
 * outcome through the owning ForeignConsentFragment. The constructor takes the request JSON from
 * fragment.customerData. runInBackground stops the fragment's static countdownTimer, adds the
 * bioType and is2P5 fields and calls foreignCustomerFacade.verifyBiometric. handleResponse
 * receives the resulting Response, clears the loading flag, shows the message and resets
 * fragment.submitInProgress.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONObject;

public class BiometricVerifyTask extends BaseProgressTask {
	
	/** the arguments for the request */
	JSONObject requestParams;
	/**
	 * Owning fragment; it supplies the request data, the facade, the loading dialog and the
	 * submitInProgress flag that this task clears.
	 */
	final ForeignConsentFragment fragment;
	private Activity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param fragment
	 *            the owning fragment
	 * @param activity
	 *            the host activity
	 * @param hideDialog
	 *            passed on to the base task
	 */
	public BiometricVerifyTask(ForeignConsentFragment fragment, Activity activity, final boolean hideDialog) {
		super(activity, hideDialog);
		// Read once at construction; runInBackground adds its fields to this object before sending
		// it.
		requestParams = fragment.customerData.getRequest();
		this.fragment = fragment;
		this.activity = activity;

	}

	@Override
	protected Response runInBackground(Void... params) {
	    Response response = null;
	    // Cancel the pending countdown timer
        if (ForeignConsentFragment.countdownTimer != null) {
        	ForeignConsentFragment.countdownTimer.cancel();
        	ForeignConsentFragment.countdownTimer = null;
        }

        try {
        	// bioType is iris on a licensed device and fingerprint otherwise. The value sent is
        	// the text of the string resource, not a fixed key.
        	if(LicenseUtil.isLicensedDevice(fragment.getActivity())){
        		requestParams.put("bioType", fragment.getActivity().getString(R.string.iris));
        	} else {
        		requestParams.put("bioType", fragment.getActivity().getString(R.string.fingerprint));
        	}
        	requestParams.put("is2P5", fragment.vidEnabledFlag);
        	response = fragment.foreignCustomerFacade.verifyBiometric(activity, requestParams);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
        
        return response;
	}

	@Override
	protected void handleResponse(Response response) {
	
		   try
	        {
	            super.handleResponse(response);
	            // With a null response no message is shown, but submitInProgress is still cleared
	            // below, so submit is unlocked.
	            fragment.loadingDialog.setCifLoading(false);
	            if (response != null)
	            {
	                AppLogger.debug("LOG Responc---->" + response);
	                
	                // When there is no data, the message is shown as a failure whatever the
	                // success flag says.
	                if (response.getData() != null)
	                {
	                    if (response.isSuccess())
	                    {
	                        fragment.showMessage(response.getMessage(), true);

	                    }
	                    else
	                    {
	                        fragment.showMessage(response.getMessage(), false);
	                    }
	                }
	                else
	                {
	                	fragment.showMessage(response.getMessage(), false);
	                }
	            }
	            // Cleared on both the normal path and the exception path, so an error while
	            // showing the message does not leave submit locked.
	            fragment.submitInProgress = false;
	        }
	        catch (Exception e)
	        {
	        	fragment.submitInProgress = false;
	            AppLogger.errorWithThrowable(e);
	        }
		
	}

}
