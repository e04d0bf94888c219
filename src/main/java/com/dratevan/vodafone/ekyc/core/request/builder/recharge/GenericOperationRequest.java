/*
 * Builds a get request for a caller-named service: the second object goes to RequestBuilder as
 * meta info, and the first is set as data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class GenericOperationRequest extends RequestBuilder {

	public GenericOperationRequest(JSONObject paramObject1, JSONObject paramObject2, String serviceName) {

		super("transaction", serviceName, "get", paramObject2);
		this.setData(paramObject1);
	}
}
