/*
 * Builds a "resendOtpPreToPost" get request with no data of its own. It carries only entity and an
 * identifier header fixed to "resend_otp_preToPost".
 */
package com.dratevan.vodafone.ekyc.core.request.builder.otp2;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ResendOtpPreToPostRequestBuilder extends RequestBuilder{

	
	private static final String TAG = ResendOtpPreToPostRequestBuilder.class.getSimpleName();

	public ResendOtpPreToPostRequestBuilder(JSONObject entity) {
		super("transaction", "resendOtpPreToPost", "get", entity);
		
		putHeader("identifier", "resend_otp_preToPost");
	}

}
