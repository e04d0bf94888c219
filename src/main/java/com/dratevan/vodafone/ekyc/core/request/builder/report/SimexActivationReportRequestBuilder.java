package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.b_2;

public class SimexActivationReportRequestBuilder extends RequestBuilder{
	
	public SimexActivationReportRequestBuilder(Context context, b_2 entity, String identifier) {
		// Action simexActivationReport with operation get; the identifier comes from the caller,
		// with no default.
		super("transaction", "simexActivationReport", "get", entity);
		putHeader("identifier", identifier);
	}
}
