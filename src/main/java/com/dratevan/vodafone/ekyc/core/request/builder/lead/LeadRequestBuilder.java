/*
 * Wraps the base builder for lead requests. The caller chooses the transaction, action, method and
 * entity freely, and the only fixed part is the identifier header 'getLead', added after the base
 * constructor runs.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.lead;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.GenerateOtpRequestBuilder;

import org.json.me.JSONObject;

public class LeadRequestBuilder extends RequestBuilder {

	private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

	public LeadRequestBuilder(String transaction, String action, String method, JSONObject entity) {
		super(transaction, action, method, entity);
		putHeader("identifier", "getLead");
	}

}
