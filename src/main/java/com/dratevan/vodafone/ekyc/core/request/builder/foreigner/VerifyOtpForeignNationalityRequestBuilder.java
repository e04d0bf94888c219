/*
 * Builds a "get" request for the entity verifyOTPForeignNationality whose data is the given
 * request object, with the given query parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.foreigner;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A VerifyOtpForeignNationality request builder to create the VerifyOtpForeignNationality request
 * to be sent to server.
 * 
 */
public class VerifyOtpForeignNationalityRequestBuilder extends RequestBuilder {
	
	public VerifyOtpForeignNationalityRequestBuilder(Context context, JSONObject requestObject, JSONObject queryParameters) {
		super("transaction", "verifyOTPForeignNationality", "get",
				queryParameters);
		// setData only assigns the reference. Any exception is logged, not rethrown, so the
		// builder is still returned.
		try {
			setData(requestObject);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
