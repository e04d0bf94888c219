/*
 * Builds a "mouReport" get request whose identifier header value comes from the caller; no data is
 * set in this builder.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class MouReportRequestBuilder extends RequestBuilder{
	
	public MouReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "mouReport", "get", entity);
		putHeader("identifier", identifier);
	}
}
