/*
 * Submits the collected details through host.activationFacade in the background and reacts on the
 * UI thread. A success plays the status sound, shows the submitted dialog and removes the stored
 * subscriberAdharNo and prepaidSubVid values. A failure or null response at currentStep 1 starts
 * one more task and moves to step 2. At step 2 it shows a failure toast, then the same dialog and
 * cleanup as a success.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitRequestTask extends BaseProgressTask
{

    final SubscriberVerificationFragment host;
    private Response lastResponse;
    
    
    
    @Override
    protected Response doInBackground(Void... params)
        {
            return runInBackground(params);
        }
    
    
    @Override
    protected void onPostExecute(Response result)
    {
        handleResponse(result);
    }
	private Activity ownerActivity;
    public SubmitRequestTask(SubscriberVerificationFragment caller, Activity activity, boolean progress) {
        super(activity, progress);
        this.host = caller;
        this.ownerActivity=activity;
    }

    @Override
    protected Response runInBackground(final Void... params)
    {
       
        // buildRequestParams is called here, on the background thread, so each retry rebuilds its
        // parameters.
        lastResponse = host.activationFacade.submitFrcDetails(host.getActivity(), host.buildRequestParams());
        return lastResponse;
    }

    @Override
    protected void handleResponse(final Response response)
    {	try{
        super.handleResponse(response);
        // A failed or null response with currentStep neither 1 nor 2 falls through every branch
        // with no feedback.
        if(response != null)
        {
            if (response.isSuccess())
            {
            	SoundPlayer.playSound(host.getActivity(),response.getStatus().toString());
            	 host.showMessageDialog(host.getResources().getString(R.string.your_request_has_submitted),true);
            	 
            	SecurePreferenceHelper.removeSecureValue(host.getActivity(), "subscriberAdharNo");
            	SecurePreferenceHelper.removeSecureValue(host.getActivity(), "prepaidSubVid");
            	 

            }else if (host.currentStep==1)
            	 {
            		 // retry the submission once before giving up
            		 new SubmitRequestTask(host, host.getActivity(),true).execute();
            		// The increment runs right after execute returns, before the new task's result
            		// comes back on the UI thread, so that result is handled as step 2.
            		host.currentStep++;
            	 }
            	 else if (host.currentStep==2){
            		 Toast.makeText(host.getActivity(), "Fail in FRC", Toast.LENGTH_LONG).show();
            		 
            		 SoundPlayer.playSound(host.getActivity(),response.getStatus().toString());
                     host.showMessageDialog(host.getResources().getString(R.string.your_request_has_submitted),true);
                     SecurePreferenceHelper.removeSecureValue(host.getActivity(), "subscriberAdharNo");
                 	SecurePreferenceHelper.removeSecureValue(host.getActivity(), "prepaidSubVid");
            	 }
        }else {
        	if (host.currentStep==1)
        	 {
        		 new SubmitRequestTask(host, host.getActivity(),true).execute();
        		host.currentStep++;
        	 }
        	 else if (host.currentStep==2){
        		 Toast.makeText(host.getActivity(), "Fail in FRC", Toast.LENGTH_LONG).show();
        		 
        		 // With no response there is no status to read, so the sound is chosen by the
        		 // literal FAILURE.
        		 SoundPlayer.playSound(host.getActivity(),"FAILURE");
                 host.showMessageDialog(host.getResources().getString(R.string.your_request_has_submitted),true);
                 
                 SecurePreferenceHelper.removeSecureValue(host.getActivity(), "subscriberAdharNo");
             	SecurePreferenceHelper.removeSecureValue(host.getActivity(), "prepaidSubVid");
        	 }
        }
	}
		 catch (Exception exception) {
             // Exceptions from any branch, including the dialog and preference calls, are logged
             // and otherwise dropped.
             AppLogger.errorWithThrowable(exception);
         }
        
    }

    
}
