/*
 * Builds an "add" request for the entity feedbackRating, sending the given body as its data
 * together with the query parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.feedback;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FeedbackRatingRequestBuilder extends RequestBuilder {

	public FeedbackRatingRequestBuilder(JSONObject requestBody, JSONObject queryParameters) {
		super("transaction", "feedbackRating", "add", queryParameters);
		setData(requestBody);
	}
}
