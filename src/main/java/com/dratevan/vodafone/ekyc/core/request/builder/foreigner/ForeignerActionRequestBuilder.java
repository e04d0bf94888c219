package com.dratevan.vodafone.ekyc.core.request.builder.foreigner;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A request builder for a foreigner request with the given entity and action, to be sent to
 * server.
 * 
 */
public class ForeignerActionRequestBuilder extends RequestBuilder {
	
	/**
	 * The caller chooses entity and action. requestHeader goes in as query parameters and
	 * requestObject becomes the data.
	 */
	public ForeignerActionRequestBuilder(JSONObject requestObject, JSONObject requestHeader, String entity, String action) {
		super("transaction", entity, action, requestHeader);
		try {
			setData(requestObject);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
