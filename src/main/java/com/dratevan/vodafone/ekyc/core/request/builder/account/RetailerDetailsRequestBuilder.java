/*
 * Builds the 'retailerdetails' request with method 'post'. Its whole data payload is the
 * JSONObject the caller passes, given to setData rather than added field by field, and it also
 * sets an empty identifier header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RetailerDetailsRequestBuilder  extends RequestBuilder{

	private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

	public RetailerDetailsRequestBuilder(JSONObject iv, JSONObject data) {
		super("transaction", "retailerdetails", "post", iv);
		putHeader("identifier", "");
		setData(data);
	}

}
