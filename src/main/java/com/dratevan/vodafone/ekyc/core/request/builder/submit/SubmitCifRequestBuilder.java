/*
 * Builds a transaction-type get request for submitCIFPostToPre whose data is the caller's object,
 * set after the superclass constructor, alongside the caller's query parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.submit;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SubmitCifRequestBuilder extends RequestBuilder {

	public SubmitCifRequestBuilder(JSONObject data, JSONObject queryparameters) {

		super("transaction", "submitCIFPostToPre", "get", queryparameters);

		this.setData(data);

	}

}
