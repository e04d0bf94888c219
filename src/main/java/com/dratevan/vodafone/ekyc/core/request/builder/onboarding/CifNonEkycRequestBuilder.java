/*
 * Builds a request with "transaction", the action "CIFNonEkyc" and "get", then hands the caller's
 * JSON data to setData as a whole.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.GenerateOtpRequestBuilder;

import org.json.me.JSONObject;

public class CifNonEkycRequestBuilder extends RequestBuilder{

	
	private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();
	
	public CifNonEkycRequestBuilder(JSONObject data, JSONObject entity) {
		super("transaction", "CIFNonEkyc", "get", entity);
		// Nothing is added here, so data must already hold every value the action needs.
		setData(data);
	}

	

}
