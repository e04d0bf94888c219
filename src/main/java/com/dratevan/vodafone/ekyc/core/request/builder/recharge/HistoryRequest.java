/*
 * Builds the history add request, passing the caller's meta info to RequestBuilder and setting an
 * empty JSONObject as the data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class HistoryRequest extends RequestBuilder {

	public HistoryRequest(JSONObject paramObject2) {

		super("transaction", "history", "add", paramObject2);
		// HISTORY_Service Params
		this.setData(new JSONObject());
	}
}
