/*
 * Builds a "fetchOrderListOfNeo" get request; the caller's JSON object becomes the data as a
 * whole, with no headers added.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.workorder;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchOrderListRequestBuilder extends RequestBuilder{

	private String TAG = WorkOrderRequestBase.class.getSimpleName();
	
	public FetchOrderListRequestBuilder(JSONObject data, JSONObject entity) {
		super("transaction", "fetchOrderListOfNeo", "get", entity);
		
		setData(data);
		
	}

	

}
