package com.dratevan.vodafone.ekyc.core.request.builder.workorder;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.b_2;

public class UpdateWorkOrderStatusRequestBuilder extends RequestBuilder{

	private String TAG = WorkOrderRequestBase.class.getSimpleName();
	
	public UpdateWorkOrderStatusRequestBuilder(b_2 data, b_2 entity) {
		// Operation is add, not get as in the order fetch builders; the caller's data is set.
		super("transaction", "updateWorkOrderStatus", "add", entity);
		
		setData(data);
		
	}

	

}
