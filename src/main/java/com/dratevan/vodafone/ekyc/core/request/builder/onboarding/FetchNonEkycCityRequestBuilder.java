/*
 * Builds a "fetchNonEkycCity" get request with an empty identifier header and no data; only entity
 * is passed to the superclass.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchNonEkycCityRequestBuilder extends RequestBuilder {

	public FetchNonEkycCityRequestBuilder(Context context, JSONObject entity) {
		super("transaction", "fetchNonEkycCity", "get", entity);
		
		putHeader("identifier", "");
	}
}
