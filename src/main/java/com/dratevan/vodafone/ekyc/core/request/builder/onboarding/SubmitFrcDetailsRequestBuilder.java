/*
 * Builds a "submitFRCDetails" request with mode "add" and uses the caller's JSON object as its
 * data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SubmitFrcDetailsRequestBuilder extends RequestBuilder{

	private static final String TAG = SubmitFrcDetailsRequestBuilder.class.getSimpleName();
	
	public SubmitFrcDetailsRequestBuilder(JSONObject data, JSONObject entity) {
		super("transaction", "submitFRCDetails", "add", entity);
		// Every field comes from data; nothing is added here.
		setData(data);
	}

	

}
