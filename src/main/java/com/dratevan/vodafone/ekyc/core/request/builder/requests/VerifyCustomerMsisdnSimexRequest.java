/*
 * Builds a "verifyCustomerMsisdnSimex" request with action "add". The constructor adds no fields
 * itself; it hands the caller's requestBuilder object to setData after super receives data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class VerifyCustomerMsisdnSimexRequest extends RequestBuilder {

	private String tag = VerifyCustomerMsisdnSimexRequest.class.getSimpleName();

	public VerifyCustomerMsisdnSimexRequest(JSONObject requestBuilder, JSONObject data) {
		super("transaction", "verifyCustomerMsisdnSimex", "add", data);

		setData(requestBuilder);

	}

}
