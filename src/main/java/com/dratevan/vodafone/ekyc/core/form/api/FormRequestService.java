/*
 * Declares the network calls of a form flow. Every method except validate takes an Android Context
 * first and returns a Response. Most of them pass JSONObject payloads, while sendCifSubmission
 * takes its fields as separate parameters.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface FormRequestService
{
	
	/**
	 * Takes each top-level field as its own String in a fixed order, plus isMobileNumberValidated,
	 * so adding a field changes the signature for every caller and implementation.
	 */
	public Response sendCifSubmission(Context context, String cIFType, String agentId, String transactionId, String mobileNumber, String simNumber, String subscriberProfession, String alternateNumber, String noOfMobileConnection, String upcCode, String dtupcDate, String dtupcValidDate, String previousConnectionType, String serverTimestamp,
			String deviceTimestamp, boolean isMobileNumberValidated);
	
	/**
	 * The OTP and alternate-number calls take the entity name of the request and its payload;
	 * the calls without a name build a fixed entity.
	 */
	public Response generateOtp(Context context, String action, JSONObject request);
	
	public Response sendSimpleRequest(Context context, JSONObject content);
	
	public Response sendDualRequest(Context context, JSONObject content, JSONObject response);
	
	public Response verifyOtp(Context context, String action, JSONObject request);
	
	public Response sendFallbackRequest(Context context, JSONObject content);
	
	public Response resendOtp(Context context, String action, JSONObject request);
	
	public Response sendSubscriberRequest(Context context, JSONObject request);
	
	public Response checkAlternateNumber(Context context, String action, JSONObject request);
	
	public Response sendDataRequest(Context context, JSONObject request);
	
	/**
	 * The only call with no Context and no Response: a boolean check on a mobile number and SIM
	 * number pair.
	 */
	public boolean validate(String mobileNumber, String simNumber);
	
}
