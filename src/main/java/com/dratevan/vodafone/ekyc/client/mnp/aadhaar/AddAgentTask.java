/*
 * Sends a request that registers an agent against a retailer, then handles the reply on the UI
 * thread. The request uses the device and fingerprint details held by the registration fragment.
 * doInBackground hands off to runInBackground, which also keeps the reply in the response field,
 * and onPostExecute passes the reply to handleResponse. On success, the agent name and code from
 * the first JSON object are copied into the fragment's agentService and saved through agentFacade.
 * On failure, an upgrade dialog or an alert is shown and the scan prompt is reset. The normal path
 * and the outer catch both clear the fragment's submitting flag.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONException;
import org.json.me.JSONArray;

class AddAgentTask extends BaseProgressTask {

	/**
	 * Owning fragment: it supplies the facade, the device and fingerprint info, the agent service
	 * and the views, and holds the submitting flag this task clears.
	 */
	final RegistrationFragment fragment;

	private Activity activity;
	/**
	 * Sent with the request, and stored as the agent service's uid when the reply succeeds.
	 */
	String retailerId = "";
	String verificationCode = "";
	String agentCode = "";
	String agentName = "";
	String mobileNumber ="";
	String deviceId = "";
	
    Response response=null;
    
    
	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}		
	
	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);		
	}
	
	public AddAgentTask(RegistrationFragment fragment,Activity activity, String retailerId, String agentCode, String mobileNumber, String deviceId) {
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
        this.retailerId = retailerId;
        this.agentCode = agentCode;
        this.mobileNumber = mobileNumber;
        this.deviceId = deviceId;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// The request carries the fixed "agentRdService" label next to the fragment's device and
		// fingerprint info.
		response = fragment.agentFacade.sendRetailerRequest(retailerId, agentCode, activity,
                fragment.deviceInfo, fragment.agentFpInfo, fragment.fpInfo, "agentRdService", mobileNumber, deviceId);
		return response;

	}

    @Override
    protected void handleResponse(Response response2) {
        Response response = response2;
		
		try
	      {
			  // Base handling runs first, even when the reply is null.
			  super.handleResponse(response);
			  if(response!=null)
			  {
				  // getMessage() is dereferenced here, so a response lacking it throws into the
				  // outer catch, which still clears submitting.
				  String data=response.getData() != null ? response.getData().toString() : null;
				  String message=response.getMessage().toString();
				  AppLogger.info(RegistrationFragment.TAG+"addAgentWithRetailerVerifTask message :"+message);
				    // A reply without data skips event tracking and only shows its message as an
				    // alert.
				    if(data!=null)
				    {
				      if(response.isSuccess())
				      {
				    	  fragment.errorLogger.trackEvent("Activation Event Status", "Add Agent During Activation Status", "SUCCESS");
				    	  fragment.errorLogger.trackTransactionEvent(fragment.getActivity(), "Fun_MNPAddAgent", "SUCCESS", "");
				    	  String agentNameString="";
				    	  String agentCodeString="";
				    	try{
				    		// The data must be a JSON array whose first object holds agentName and
				    		// agentCode. An empty array or a missing key throws JSONException,
				    		// which is logged, and no alert is shown.
				    		JSONArray tempJsonArray=new JSONArray(data);
				    		
					        	  
					    	agentNameString = tempJsonArray.getJSONObject(0).getString("agentName");
					        agentCodeString = tempJsonArray.getJSONObject(0).getString("agentCode");
					        
					        
					 		// The service is filled completely before addMnpDetails saves it, so
					 		// these setters must stay ahead of that call.
					 		fragment.agentService.setAgentName(agentNameString);
					 		fragment.agentService.setAgentCode(agentCodeString);
					 		fragment.agentService.setUid(retailerId);
					 		fragment.agentFacade.addMnpDetails(fragment.agentService);
					 		fragment.showAlert(message, response.isSuccess());
				    	}
				    	catch(JSONException e)
						{
							AppLogger.errorWithThrowable(e);
							fragment.errorLogger.logException(e);
							AppLogger.errorWithThrowable(e);
						} 
						catch(Exception e)
						{
							AppLogger.errorWithThrowable(e);
						}
				   }
				   else
				   {
					   fragment.errorLogger.trackEvent("Activation Event Status", "Add Agent During Activation Status", "" + message);
					   fragment.errorLogger.trackTransactionEvent(fragment.getActivity(), "Fun_MNPAddAgent", "FAILURE", "" + message);
					   // A failed reply is tracked with its message and then passed to
					   // showFailure, which reads the data.
					   showFailure(data, response);
				   }
				} else {
					fragment.showAlert(message, response.isSuccess());
				}  
			 }
			 // Clearing the flag lets the user submit again.
			 fragment.submitting = false;
		  }
		  catch(Exception e)
		  {
			 fragment.submitting = false;
			 AppLogger.errorWithThrowable(e);
		  }
	  }
      
      /**
       * Loads the failure data into the shared cache store and uses its description as the dialog
       * title. If the message contains the new-version text, an upgrade value of "major" opens a
       * titled dialog, "minor" opens the plain upgrade dialog, and any other value shows nothing.
       * Otherwise the scan prompt is reset before the alert: a licensed device gets the iris
       * prompt. An unlicensed device gets the finger prompt only when the fragment is ready and
       * the prompt reads plug-in, or when the prompt reads scanned successfully.
       */
      private void showFailure(String data, Response response) {
    		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
    		sharedCacheStore.load(data);
    		String title = sharedCacheStore.getString("description");
    		String responseMessage = response.getMessage().toString();
    		if (responseMessage.contains("There is a new version available.")) {
    			String btn = sharedCacheStore.getString("upgrade");
    			if (btn.equals("major")) {
    				UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), title);
                }
    			if(btn.equals("minor")) {
    				new UpgradeManager().showUpgradeDialog(activity, data, response.getMessage());
    			}
    		} else {
    			if(LicenseUtil.isLicensedDevice(fragment.getActivity())){
                    fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
    				fragment.irisButton.setBackgroundResource(R.drawable.iris_green);
    			}else if((fragment.ready && fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device))) 
    					|| (fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully)))){
                    fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                    fragment.fingerPrintButton.setBackgroundResource(R.drawable.select_finger_icon);	
    			}
                // The submit button is hidden on every non-upgrade failure, whichever prompt
                // branch ran.
                fragment.submitButton.setVisibility(View.GONE);    	                	              
    			fragment.showAlert(response.getMessage().toString(), response.isSuccess());	 
    		}
    	        	
      }
      
}
