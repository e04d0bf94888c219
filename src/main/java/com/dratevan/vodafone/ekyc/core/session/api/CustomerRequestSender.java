/*
 * Sends a prepared JSON request over one of three calls (profile, balance or customer info) and
 * returns its Response.
 */
package com.dratevan.vodafone.ekyc.core.session.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface CustomerRequestSender
{

	Response fetchProfile(Context context, JSONObject jsonObject);

	Response fetchBalance(Context context, JSONObject jsonObject);
	
	Response fetchCustomerInfo(Context context, JSONObject jsonObject);

}
