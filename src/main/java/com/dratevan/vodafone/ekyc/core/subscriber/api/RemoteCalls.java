/*
 * Declares the two server calls RequestDispatcher makes, each taking a built request JSONObject
 * and a Context and returning a Response.
 */
package com.dratevan.vodafone.ekyc.core.subscriber.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RemoteCalls {
	
	public Response sendOtp(JSONObject data, Context context);

	public Response updateMobileNo(JSONObject output, Context context);

}
