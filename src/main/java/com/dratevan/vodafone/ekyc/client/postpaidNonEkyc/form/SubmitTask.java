/*
 * Submits the finished activation form request in the background through the controller's CAF
 * facade, then reports the outcome through the controller's confirm dialog. A positive
 * confirmation appears only when a response arrives with data and a success flag; every other case
 * shows a failure dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONObject;

public class SubmitTask extends BaseProgressTask {
final ActivationFormController owner;
Activity activity;
JSONObject request;

    public SubmitTask(ActivationFormController controller, Activity activity, JSONObject request) {
		super(activity, true);
		owner = controller;
		this.activity = activity;
		this.request = request;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// Stays null if submitForm throws, which handleResponse turns into the generic error
		// dialog.
		Response response = null;
		try {
			response = owner.cafFacade.submitForm(activity, request);
	 } catch (Exception e) {
         AppLogger.errorWithThrowable(e);
		 AppLogger.debug("Log statecitypincode"+e);
	}

		return response;
	}

	@Override
	protected void handleResponse(Response response) 
	{
		try{
    	super.handleResponse(response);
    	 if(response != null)
    	    	{
					String message = "";
					String data = "";
					message=response.getMessage();
					// A response with null data is shown as a failure even if its success flag is
					// set.
					data = response.getData() == null ? null : response.getData().toString();
				if(data!=null)
				{
    	    		if (response.isSuccess())
    	    		{
						owner.showConfirmDialog(true,message);
    	    		}
    	    		else
    	    		{

						owner.showConfirmDialog(false,message);
    	    		}
				}
				else
				{
					owner.showConfirmDialog(false,message);
				}
    	    	}
    	    	else
    	    	{

					owner.showConfirmDialog(false,"Some Error has Occured.");
    	    	}
		
	}
	catch(Exception e)
	{
		// Any exception here, including one from the superclass handling or the dialog, is only
		// logged.
		AppLogger.errorWithThrowable(e);
	}
	}
}
