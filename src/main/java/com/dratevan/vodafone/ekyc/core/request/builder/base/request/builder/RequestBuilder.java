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
public class RequestBuilder extends AbstractRequestBuilder {
	
	/**
	 * No identifier header is written here; subclasses may add one with putHeader.
	 */
	public RequestBuilder(String type, String entity, String action, JSONObject queryParameters) {
		super(type, entity, action, queryParameters);
	}
	
	/**
	 * The identifier is written into the header at construction, before any subclass putHeader
	 * call.
	 */
	public RequestBuilder(String identifier, String type, String entity, String action, JSONObject queryParameters) {
		super(identifier, type, entity, action, queryParameters);
	}
}
