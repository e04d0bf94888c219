/*
 * Builds a "verifyCustomerMsisdnPreToPost" request with mode "add". The caller's JSON object is
 * set as the data once the superclass constructor has run.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.otp2;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class VerifyCustomerMsisdnPreRequestBuilder extends RequestBuilder{

	private String TAG = VerifyCustomerMsisdnPreRequestBuilder.class.getSimpleName();
	
	public VerifyCustomerMsisdnPreRequestBuilder(JSONObject data, JSONObject entity) {
		super("transaction", "verifyCustomerMsisdnPreToPost", "add", entity);
		
		setData(data);
		
	}

	

}
