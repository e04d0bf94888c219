/*
 * Builds the "resendOtpForCustomerMSISDN" get request from user info and tags it with the
 * identifier header "resend_OtpFor_CustomerMSISDN".
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ResendCustomerOtpRequest extends RequestBuilder {
	private static final String TAG = ResendCustomerOtpRequest.class.getSimpleName();

	public ResendCustomerOtpRequest(JSONObject userInfo) {
		super("transaction", "resendOtpForCustomerMSISDN", "get", userInfo);
		// Sets a non-empty identifier header, unlike the city lookup, which sends it empty.
		putHeader("identifier", "resend_OtpFor_CustomerMSISDN");

	}
}
