/*
 * Builds a "payoutReport" request with mode "search" rather than "get"; the caller supplies the
 * identifier header value.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class PayoutReportRequestBuilder extends RequestBuilder{
	
	public PayoutReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "payoutReport", "search", entity);
		putHeader("identifier", identifier);
	}
}
