package com.dratevan.vodafone.ekyc.core.request.builder.mpin;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A request builder to create the mpin change request to be sent to server.
 * 
 */
public class MpinChangeRequestBuilder extends RequestBuilder {

	public MpinChangeRequestBuilder(JSONObject requestObject, JSONObject queryParameters) {
		super("transaction", "mpinChange", "get",queryParameters);
		// The caller's request object replaces the builder's data; nothing is put through putData.
		setData(requestObject);
		
	}
}
