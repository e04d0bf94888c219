package com.dratevan.vodafone.ekyc.core.form.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Every call sends the built request JSON through the activation connection; the Context is used
 * for the failure message. Each returns the Response.
 */
public interface FormSubmitService
{
	
	public Response checkSimAvailability(JSONObject requestJson, Context context);
	
	public Response verifyOtp(JSONObject requestJson, Context context);
	
	public Response resendOtp(JSONObject requestJson, Context context);
	
	public Response validateAlternateContactNumber(JSONObject requestJson, Context context);
	
	public Response subscriberDetails(JSONObject requestJson, Context context);
	
	public Response prepaidNeoStatusUpdate(JSONObject requestJson, Context context);
	
	public Response poapoiDetails(JSONObject requestJson, Context context);
	
	public Response submitFrcDetails(JSONObject requestJson, Context context);
	
	public Response fetchTargetAndAchievedValue(JSONObject requestJson, Context context);
	
}
