/*
 * Builds a transaction-type get request for verifyPostToPreOTP, overriding the identifier header
 * with verify_PostToPre_otp; the caller supplies only the query parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.submit;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class VerifyOtpRequestBuilder extends RequestBuilder {

	public VerifyOtpRequestBuilder( JSONObject queryparameters) {

		super("transaction", "verifyPostToPreOTP", "get", queryparameters);

		this.putHeader("identifier", "verify_PostToPre_otp");

	}

}
