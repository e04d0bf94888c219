/*
 * Builds a get request for an action the caller names. It takes the caller's whole data object and
 * adds an empty identifier header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.GenerateOtpRequestBuilder;

import org.json.me.JSONObject;

public class NamedActionRequestBuilder extends RequestBuilder {

	
	private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

	public NamedActionRequestBuilder(String action, JSONObject data, JSONObject entity) {
		super("transaction", action, "get", entity);
		// Data is set before the header, and the caller's object supplies every field.
		setData(data);
		
		putHeader("identifier", "");
	}
}
