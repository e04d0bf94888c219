/*
 * Builds a "simexActivationReport" get request. Its identifier header value comes from the caller,
 * and only entity reaches the superclass.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SimexActivationReportRequestBuilder extends RequestBuilder{
	
	public SimexActivationReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "simexActivationReport", "get", entity);
		putHeader("identifier", identifier);
	}
}
