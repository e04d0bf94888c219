package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.b_2;

public class CustomerReportRequestBuilder extends RequestBuilder{
	
	public CustomerReportRequestBuilder(Context context, b_2 entity, String identifier) {
		// The identifier comes from the caller rather than a fixed value; the operation here is
		// search.
		super("transaction", "customerReport", "search", entity);
		putHeader("identifier", identifier);
	}
}
