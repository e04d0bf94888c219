/*
 * Builds an "add" request for a caller-chosen action and passes the caller's JSON data through
 * setData. Unlike the get-based named builders, it sets no identifier header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.GenerateOtpRequestBuilder;

import org.json.me.JSONObject;

public class ParameterizedActionRequestBuilder extends RequestBuilder {
	
	private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

	public ParameterizedActionRequestBuilder(String action, JSONObject data, JSONObject entity) {
		super("transaction", action, "add", entity);
		setData(data);
	}	

}
