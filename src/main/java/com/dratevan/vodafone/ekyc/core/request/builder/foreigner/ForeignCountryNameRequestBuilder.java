package com.dratevan.vodafone.ekyc.core.request.builder.foreigner;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A foreign country name request builder to create the foreign country name request to be sent
 * to server.
 * 
 */
public class ForeignCountryNameRequestBuilder extends RequestBuilder {
	
	public ForeignCountryNameRequestBuilder(JSONObject queryParameters) {
		// No data is put, so the request carries only the header fields and queryParameters.
		super("transaction", "getFNBVCountryName", "get",
				queryParameters);
	}
	
}
