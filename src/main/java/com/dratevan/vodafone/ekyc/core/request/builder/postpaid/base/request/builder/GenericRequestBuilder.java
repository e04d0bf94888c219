/*
 * Concrete pass-through of RequestBuilder, so a request can be built straight from its header
 * values and query parameters without a dedicated subclass.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder;

import org.json.me.JSONObject;

public class GenericRequestBuilder extends RequestBuilder {

	public GenericRequestBuilder(String type, String entity, String action, String identifier, JSONObject queryParameters) {
		super(type, entity, action, identifier, queryParameters);
	}
}
