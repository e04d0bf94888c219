/*
 * Extends RequestBuilder with a protected constructor that passes null for all four constructor
 * arguments.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.workorder;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class WorkOrderRequestBase extends RequestBuilder {

	protected WorkOrderRequestBase() {
		super(null, null, null, null);
	}
	
	

}
