/*
 * Background task that sends a JSON request through RequestExecutor.fetchBaseVerification and
 * reports the result to a ResponseListener. runInBackground makes the call, and handleResponse
 * lets the base class handle the response before notifying the listener.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;

import org.json.me.JSONObject;

public class FetchBaseVerificationTask extends BaseProgressTask{

	private Activity activity;
	private JSONObject request;
	private RequestExecutor service;
	private ResponseListener callback;
	private Response response;
	/**
	 * Passed back unchanged as the first argument of onResponse.
	 */
	private String key;
	
	public FetchBaseVerificationTask(Activity activity, ResponseListener callback, JSONObject request,
			RequestExecutor service, String key){
		super(activity, true);
		this.activity = activity;
		this.callback = callback;
		this.request = request;
		this.service = service;
		this.key = key;
	}
	

	@Override
	protected Response runInBackground(Void... params) {
		response = service.fetchBaseVerification(activity, request);
		return response;
	}
	
	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		// A null response or a missing callback is dropped after the base handling, so the
		// listener hears nothing in that case.
		if(null!=response && callback!=null) 
			callback.onResponse(key, response);
	}

}
