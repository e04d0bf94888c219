/*
 * Builds a "promotionalscheme" get request with no data of its own, tagged by the fixed identifier
 * header "promotional_scheme_fetch".
 */
package com.dratevan.vodafone.ekyc.core.request.builder.promotion;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class PromotionalSchemeRequestBuilder extends RequestBuilder{
	
	private static final String TAG = PromotionalSchemeRequestBuilder.class.getSimpleName();

	public PromotionalSchemeRequestBuilder(JSONObject entity) {
		super("transaction", "promotionalscheme", "get", entity);
		putHeader("identifier", "promotional_scheme_fetch");
	}

}
