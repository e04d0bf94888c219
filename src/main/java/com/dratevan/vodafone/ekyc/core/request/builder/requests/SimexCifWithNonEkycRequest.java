/*
 * Builds a "SimexCIFWithNonEkyc" request with action "add". The constructor adds no fields itself;
 * the content comes from the requestBuilder object passed to setData after super receives data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SimexCifWithNonEkycRequest extends RequestBuilder {

	

	public SimexCifWithNonEkycRequest(JSONObject requestBuilder, JSONObject data) {

		super("transaction", "SimexCIFWithNonEkyc", "add", data);
		
		setData(requestBuilder);

	}

}
