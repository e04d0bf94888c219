/*
 * Builds a "transaction" get request on SimpleRequestBuilder for a caller-chosen action, using the
 * caller's data and no identifier header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.SimpleRequestBuilder;

import org.json.me.JSONObject;

public class NamedGetRequestBuilder extends SimpleRequestBuilder {

	public NamedGetRequestBuilder(String action, JSONObject data, JSONObject entity) {
		super("transaction", action, "get", entity);
		setData(data);
	}

}
