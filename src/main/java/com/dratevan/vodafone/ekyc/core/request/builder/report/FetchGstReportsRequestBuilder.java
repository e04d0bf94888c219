package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.b_2;

public class FetchGstReportsRequestBuilder extends RequestBuilder{
	
	public FetchGstReportsRequestBuilder(Context context, b_2 entity, String identifier) {
		
		// Operation get; the caller-supplied identifier is the only header this builder sets.
		super("transaction", "fetchGstReports", "get", entity);
		
		putHeader("identifier", identifier);
	}
}
