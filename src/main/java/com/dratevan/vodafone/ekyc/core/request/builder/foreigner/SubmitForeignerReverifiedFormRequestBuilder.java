package com.dratevan.vodafone.ekyc.core.request.builder.foreigner;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A request builder to create the foreigner reverified form submit request to be sent to
 * server.
 * 
 */
public class SubmitForeignerReverifiedFormRequestBuilder extends RequestBuilder {
	
	/**
	 * requestHeader is passed as the query parameters, not as header keys. requestObject becomes
	 * the data object.
	 */
	public SubmitForeignerReverifiedFormRequestBuilder(JSONObject requestObject, JSONObject requestHeader) {
		super("transaction", "submitForeignerReverifiedForm", "add",
				requestHeader);
		try {
			setData(requestObject);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
