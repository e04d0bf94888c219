/*
 * Builds an "add" request for the entity feedbacksummary from the given body and query parameters.
 * It also adds an identifier header key, which the four-argument constructor leaves out.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.feedback;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FeedbackSummaryRequestBuilder extends RequestBuilder {

	public FeedbackSummaryRequestBuilder(JSONObject requestBody, JSONObject queryParameters) {
		super("transaction", "feedbacksummary", "add", queryParameters);
		setData(requestBody);
		putHeader("identifier", "");
	}
}
