package com.dratevan.vodafone.ekyc.core.request.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * One method per server operation. Each takes the request JSON and the Android Context and returns
 * a Response. sendOtp and updateMobileNo have the same signatures as in RemoteCalls.
 */
public interface EkycRequests {
	
	public Response sendOtp(JSONObject data, Context context);
	
	public Response updateMobileNo(JSONObject output, Context context);
	
	public Response verifyOtp(JSONObject output, Context context);
	
	public Response fetchCustomerDetails(JSONObject output, Context context);
	
	public Response submitSubscriberDetails(JSONObject output, Context context);
	
	public Response submitCaf(JSONObject output, Context context);
	
	public Response uploadImage(JSONObject output, Context context);
	
	public Response fetchPlans(JSONObject output, Context context);
	
	public Response checkStatus(JSONObject output, Context context);
	
	public Response submitConsent(JSONObject output, Context context);
	
	public Response submitSignature(JSONObject output, Context context);
	
	public Response fetchRetailerDetails(JSONObject output, Context context);
	
	public Response submitActivation(JSONObject output, Context context);

	public Response fetchReport(JSONObject output, Context context);

	public Response submitFeedback(JSONObject output, Context context);

}
