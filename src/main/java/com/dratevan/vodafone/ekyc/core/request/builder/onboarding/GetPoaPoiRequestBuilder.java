/*
 * Builds a "getPoaPoi" search request through the five-argument RequestBuilder constructor, which
 * takes an empty string ahead of the usual four values. No data or headers follow.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class GetPoaPoiRequestBuilder extends RequestBuilder {

	public GetPoaPoiRequestBuilder(Context context, JSONObject entity) {
		
		super("", "transaction", "getPoaPoi", "search", entity);
		
		
	}
}
