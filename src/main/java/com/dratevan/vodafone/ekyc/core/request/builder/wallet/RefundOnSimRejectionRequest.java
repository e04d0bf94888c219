/*
 * Builds the refundOnSimRejection get request: the second object goes to RequestBuilder as meta
 * info, and the first is set as the data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.wallet;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RefundOnSimRejectionRequest extends RequestBuilder {

	public RefundOnSimRejectionRequest(JSONObject paramObject1, JSONObject paramObject2) {

		super("transaction", "refundOnSimRejection", "get", paramObject2);
		// REFUND_ON_SIM_REJECTION_Service Params
		this.setData(paramObject1);
	}
}
