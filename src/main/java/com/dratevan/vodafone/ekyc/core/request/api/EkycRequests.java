package com.dratevan.vodafone.ekyc.core.request.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * One method per server operation. Each takes the request JSON and the Android Context and returns
 * a Response. The request JSON names the entity; UceServiceImpl sends it to the server.
 */
public interface EkycRequests {
	
	public Response generateOtp(JSONObject requestJson, Context context);
	
	public Response verifyOtp(JSONObject requestJson, Context context);
	
	public Response retailerVerificationForUce(JSONObject requestJson, Context context);
	
	public Response retailerConsentForUce(JSONObject requestJson, Context context);
	
	public Response uceSubscriberVerification(JSONObject requestJson, Context context);
	
	public Response uceSubscriberConsent(JSONObject requestJson, Context context);
	
	public Response uceCifFormSubmission(JSONObject requestJson, Context context);
	
	public Response submitLastTransaction(JSONObject requestJson, Context context);
	
	public Response submitLastTransactionFallback(JSONObject requestJson, Context context);
	
	public Response resendUceOtp(JSONObject requestJson, Context context);
	
	public Response generateOtpForAlternateNo(JSONObject requestJson, Context context);
	
	public Response checkFourGSim(JSONObject requestJson, Context context);
	
	public Response checkIfOutstationCustomer(JSONObject requestJson, Context context);

	public Response getCities(JSONObject requestJson, Context context);

	public Response getPincodes(JSONObject requestJson, Context context);

}
