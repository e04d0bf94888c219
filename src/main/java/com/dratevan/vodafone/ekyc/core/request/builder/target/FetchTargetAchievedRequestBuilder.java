/*
 * Builds a "get" request for the entity fetchTargetAndAchievedValue. The given body becomes the
 * data, and the query parameters go under queryParameterMap.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.target;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchTargetAchievedRequestBuilder extends RequestBuilder {

	
	private static final String TAG = FetchTargetAchievedRequestBuilder.class.getSimpleName();
	
	
	public FetchTargetAchievedRequestBuilder(JSONObject requestBody, JSONObject queryParameters) {
		super("transaction", "fetchTargetAndAchievedValue", "get", queryParameters);
		
		setData(requestBody);
	}

}
