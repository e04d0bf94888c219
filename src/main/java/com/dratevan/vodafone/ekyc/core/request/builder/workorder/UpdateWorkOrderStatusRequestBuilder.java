/*
 * Builds an "updateWorkOrderStatus" request with mode "add", setting the caller's JSON object as
 * its data without changes.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.workorder;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class UpdateWorkOrderStatusRequestBuilder extends RequestBuilder{

	private String TAG = WorkOrderRequestBase.class.getSimpleName();
	
	public UpdateWorkOrderStatusRequestBuilder(JSONObject data, JSONObject entity) {
		super("transaction", "updateWorkOrderStatus", "add", entity);
		
		setData(data);
		
	}

	

}
