/*
 * Submits a prepared CAF JSON for validation together with the plan name and the stored retailer
 * etop number, then reports the outcome through owner.showImageSizeDialogOrMessage with a success
 * flag. doInBackground delegates to runInBackground, and onPostExecute hands the result to
 * handleResponse. On a non-empty success message it also stores a start time in secure
 * preferences. owner.isSubmitting is cleared after every handled response.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.me.JSONObject;

public class ValidateCafTask extends BaseProgressTask{
	final PostpaidCafFormHandler owner;
	JSONObject request;
	String planName;
	
	public ValidateCafTask(PostpaidCafFormHandler handler, Activity activity, JSONObject data, boolean shouldSetDialog,String plan) {
		super(activity, shouldSetDialog);
		this.owner = handler;
		this.request = data;
		this.planName = plan;
	}
	
	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Response result) {
    	handleResponse(result);
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try{
			JSONObject postParameters = new JSONObject();
			
			postParameters.put("planName", planName);
			postParameters.put("etopNumber", SecurePreferenceHelper.getSecureString(owner.activity, "retailerEtopNo"));
			
			// The caller's request object is sent as given, while planName and etopNumber travel
			// in a separate parameter object.
			response = owner.facade.validateCaf(owner.activity, request,postParameters);
			
			
		}catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			
		}
		return response;
    }

	@Override
	protected void handleResponse(Response response) {
		
		try {
			super.handleResponse(response);
			
			try{
			
			if(response != null){
				
				String message = response.getMessage();
				
				if(response.isSuccess()){
					if(message != null && !message.equalsIgnoreCase("")){
						
						// HH is the 24-hour hour, so a time of 2:05:09 PM is stored with 14:05:09
						// as its time part.
						String fmtNewStartTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
						
						SecurePreferenceHelper.saveSecureString(owner.activity, "validateCafStartTime", fmtNewStartTime);
						
						
						AppLogger.debug("Log ONE_MIN_GAP" + fmtNewStartTime); 
						
						owner.showImageSizeDialogOrMessage(message,true);
						
						
						
					}else
					{
						// An empty or null success message falls back to a fixed text and also
						// records a ValidateCafSuccess event.
						owner.analyticsTracker.trackStatusEvent("ValidateCafSuccess", "Validate CAF submitted successfully.");
						owner.showImageSizeDialogOrMessage("Validate CAF submitted successfully.", true);
					}
				}else{
					// A null message makes toString throw here; the inner catch then shows the
					// generic failure text.
					String errorMessage = response.getMessage().toString();
					owner.analyticsTracker.trackStatusEvent("ValidateCafFailure", errorMessage);
					
					if(errorMessage != null && !errorMessage.equalsIgnoreCase("")){
						owner.showImageSizeDialogOrMessage(errorMessage ,false);
					}else{
						
					owner.showImageSizeDialogOrMessage("Validate CAF submition failed." ,false);
					}
				}
			}else{
				owner.showImageSizeDialogOrMessage("Validate CAF submition failed.", false);
			}
			}catch (Exception ex){
				// An exception while handling still shows the generic failure message, so a
				// failure still reaches the user.
				AppLogger.errorWithThrowable(ex);
				owner.showImageSizeDialogOrMessage("Validate CAF submition failed.", false);
			}
			owner.isSubmitting = false;
		}catch (Exception e) {
			owner.isSubmitting = false;
			AppLogger.errorWithThrowable(e);
			
		}
     }
	
}
