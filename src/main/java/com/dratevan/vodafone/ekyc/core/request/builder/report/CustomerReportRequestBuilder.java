/*
 * Builds a "customerReport" request with mode "search"; the caller supplies the identifier header
 * value, and no data is set here.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class CustomerReportRequestBuilder extends RequestBuilder{
	
	public CustomerReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "customerReport", "search", entity);
		putHeader("identifier", identifier);
	}
}
