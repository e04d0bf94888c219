/*
 * Builds a "SimexCIFWithEkyc" request with action "add". The constructor adds no fields itself;
 * the content comes from the requestBuilder object given to setData after super receives data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SimexCifWithEkycRequest extends RequestBuilder {

	

	public SimexCifWithEkycRequest(JSONObject requestBuilder, JSONObject data) {
		super("transaction", "SimexCIFWithEkyc", "add", data);
		
		setData(requestBuilder);

	}

}
