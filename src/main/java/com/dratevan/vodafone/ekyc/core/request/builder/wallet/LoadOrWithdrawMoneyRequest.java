/*
 * Builds the loadOrWithdrawMoney get request: the second object goes to RequestBuilder as meta
 * info, and the first is set as the data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.wallet;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class LoadOrWithdrawMoneyRequest extends RequestBuilder {

	public LoadOrWithdrawMoneyRequest(JSONObject paramObject1, JSONObject paramObject2) {

		super("transaction", "loadOrWithdrawMoney", "get", paramObject2);
		// LOAD_OR_WITHDRAW_MONEY_Service Params
		this.setData(paramObject1);
	}
}
