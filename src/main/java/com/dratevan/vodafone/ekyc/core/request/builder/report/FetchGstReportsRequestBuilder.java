/*
 * Builds a "fetchGstReports" get request with no data of its own and an identifier header whose
 * value the caller supplies.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchGstReportsRequestBuilder extends RequestBuilder{
	
	public FetchGstReportsRequestBuilder(Context context, JSONObject entity, String identifier) {
		
		super("transaction", "fetchGstReports", "get", entity);
		
		putHeader("identifier", identifier);
	}
}
