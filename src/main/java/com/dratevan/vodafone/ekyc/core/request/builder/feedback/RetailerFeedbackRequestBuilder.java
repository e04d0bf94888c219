/*
 * Builds an "add" request for the entity retailerFeedback, sending the given body as its data
 * together with the query parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.feedback;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RetailerFeedbackRequestBuilder extends RequestBuilder {

	public RetailerFeedbackRequestBuilder(JSONObject requestBody, JSONObject queryParameters) {
		super("transaction", "retailerFeedback", "add", queryParameters);
		setData(requestBody);
	}
}
