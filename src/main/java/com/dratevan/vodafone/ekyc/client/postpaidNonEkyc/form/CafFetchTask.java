/*
 * Sends the circle code, the stored customer number and the stored transaction id through
 * owner.cafFacade.sendSimNumber, then passes the reply to the owning SimEntryHandler's own
 * handleResponse. The transaction id read here is the one CafDetailsTask stores.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

class CafFetchTask extends BaseProgressTask{
	final SimEntryHandler owner;

	@Override
	protected Response doInBackground(Void... params) {
		
		return runInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}
	
	public CafFetchTask(SimEntryHandler simEntryHandler,
			Activity activity, boolean shouldSetDialog) {
		super(activity, shouldSetDialog);
		this.owner = simEntryHandler;
	}
	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try{
			JSONObject jsonRequestHead = new JSONObject();
			JSONObject jsonRequest = new JSONObject();
			
			jsonRequest.put("CircleID", owner.circleCode);
			jsonRequest.put("MSISDN", SecurePreferenceHelper.getSecureString(owner.activity, "CustomerNumber"));
			jsonRequest.put("TXN_ID", SecurePreferenceHelper.getSecureString(owner.activity, "transactionId"));
			
			// Head and body are passed in this order to sendSimNumber, whereas fetchCafDetails
			// takes the body first.
			response = owner.cafFacade.sendSimNumber(activity, jsonRequestHead, jsonRequest);
			
			
		}
		catch(Exception e){
			// A failure is only printed, and the null response still reaches owner.handleResponse.
			e.printStackTrace();
			
		}
		return response;
	}
	
	@Override
	protected void handleResponse(Response response) {
		try{
		super.handleResponse(response);
		
		owner.handleResponse(response);
		
		
		
		}catch(Exception ex){
			AppLogger.errorWithThrowable(ex);
		}
	}

}
