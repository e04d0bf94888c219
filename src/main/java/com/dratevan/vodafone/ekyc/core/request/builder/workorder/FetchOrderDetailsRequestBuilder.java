/*
 * Builds a "fetchOrderDetailsOfNeo" get request from the caller's JSON data, set whole after the
 * superclass constructor has run.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.workorder;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchOrderDetailsRequestBuilder extends RequestBuilder{

	private String TAG = WorkOrderRequestBase.class.getSimpleName();
	
	public FetchOrderDetailsRequestBuilder(JSONObject data, JSONObject entity) {
		super("transaction", "fetchOrderDetailsOfNeo", "get", entity);
		
		setData(data);
		
	}

	

}
