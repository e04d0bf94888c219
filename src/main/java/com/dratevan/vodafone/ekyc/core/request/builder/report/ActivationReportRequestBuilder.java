/*
 * Builds an "activationReport" get request whose identifier header comes from the caller, so one
 * builder yields differently labelled requests.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ActivationReportRequestBuilder extends RequestBuilder{
	
	public ActivationReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "activationReport", "get", entity);
		putHeader("identifier", identifier);
	}
}
