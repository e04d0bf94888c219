/*
 * Background task that submits a JSON request together with a primary and a secondary id through
 * RequestExecutor.submitBaseVerification. After the base class has handled the result, it passes a
 * non-null response to the listener along with the caller's key.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;

import org.json.me.JSONObject;

public class SubmitBaseVerificationTask extends BaseProgressTask{

	 private Activity activity;
	 JSONObject request ;
	 RequestExecutor service;
	 private ResponseListener callback;
  	 private String key;

	private Response response; 
	
	/**
	 * Forwarded to submitBaseVerification after the request, with the primary id first and the
	 * secondary second.
	 */
	private String primaryId;
	private String secondaryId;

	
	public SubmitBaseVerificationTask(Activity activity, ResponseListener callback, JSONObject request,
			RequestExecutor service, String key, String primaryId, String secondaryId){
		super(activity, true);
		this.activity = activity; 
		this.request = request;
		this.service = service; 
		this.callback = callback;
  	    this.key = key;
  	    
  	    this.primaryId = primaryId;
  		this.secondaryId = secondaryId;
	}
	
	
	@Override
	protected Response runInBackground(Void... params) {
		response = service.submitBaseVerification(activity, request, primaryId, secondaryId);
		return response;
	}
	
	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		// Both checks must pass. With a null response or no callback, only the base handling runs
		// and the listener is not called.
		if(null!=response && callback!=null) 
			callback.onResponse(key, response);
	
	}

}
