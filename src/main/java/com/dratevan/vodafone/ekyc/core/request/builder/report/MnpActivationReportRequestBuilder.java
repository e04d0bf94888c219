/*
 * Builds an "mnpActivationReport" get request. Its identifier header is whatever string the caller
 * passes, and the context is not forwarded.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.report;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class MnpActivationReportRequestBuilder extends RequestBuilder{

	public MnpActivationReportRequestBuilder(Context context, JSONObject entity, String identifier) {
		super("transaction", "mnpActivationReport", "get", entity);
		
		putHeader("identifier", identifier);
	}

}
