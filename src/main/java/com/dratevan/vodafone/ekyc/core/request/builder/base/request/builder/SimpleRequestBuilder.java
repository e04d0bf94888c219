package com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder;

import org.json.me.JSONObject;

/**
 * A typical request builder for requests. This builder builds a model based on the
 * information passed on to it from the child class implementing this class.
 * 
 * 
 * @see AbstractRequestBuilder
 * 
 */
public class SimpleRequestBuilder extends AbstractRequestBuilder {

	/**
	 * Like the four-argument RequestBuilder form, no identifier header is written at construction.
	 */
	public SimpleRequestBuilder(String type, String entity, String action, JSONObject queryParameters) {
		super(type, entity, action, queryParameters);
	}
}
