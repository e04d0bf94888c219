/*
 * Builds a "verifyOtpPreToPost" get request on SimpleRequestBuilder and adds only the identifier
 * header "verify_otp_preToPost"; no data is set.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.otp2;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.SimpleRequestBuilder;

import org.json.me.JSONObject;

public class VerifyOtpPreToPostRequestBuilder extends SimpleRequestBuilder{

	public VerifyOtpPreToPostRequestBuilder(JSONObject entity) {
		super("transaction", "verifyOtpPreToPost", "get", entity);
		putHeader("identifier", "verify_otp_preToPost");
	}

}
