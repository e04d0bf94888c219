/*
 * Builds a get request for a service named by the caller: meta info goes to the RequestBuilder
 * constructor, and the given object is handed to setData as the data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ContextOperationRequest extends RequestBuilder {

	public ContextOperationRequest(Context context, JSONObject paramObject1, JSONObject metaInfo, String serviceName) {

		super("transaction", serviceName, "get", metaInfo);
		this.setData(paramObject1);
	}
}
