/*
 * Builds a transaction-type get request for resendOtpForPostToPre, with the identifier header set
 * to resend_OtpFor_PostToPre after construction.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.submit;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ResendOtpRequestBuilder extends RequestBuilder {

	public ResendOtpRequestBuilder( JSONObject queryparameters) {

		super("transaction","resendOtpForPostToPre","get",queryparameters);

		putHeader("identifier","resend_OtpFor_PostToPre");
	}

}
