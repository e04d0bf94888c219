/*
 * Builds a "redTogetherActivationReport" get request with no data of its own and an identifier
 * header set to the caller's string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RedTogetherActivationReportRequestBuilder extends RequestBuilder{
		
	public RedTogetherActivationReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "redTogetherActivationReport", "get", entity);
		putHeader("identifier", identifier);
	}
}
