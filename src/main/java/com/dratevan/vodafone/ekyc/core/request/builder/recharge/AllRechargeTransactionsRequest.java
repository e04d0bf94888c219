/*
 * Builds the getAllRechargeTransactions get request: an empty JSONObject goes to the
 * RequestBuilder constructor, and the caller's meta-info object is handed to setData as the data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class AllRechargeTransactionsRequest extends RequestBuilder {

	public AllRechargeTransactionsRequest(JSONObject metaInfoObject) {



			super("transaction",
					"getAllRechargeTransactions",
					"get", new JSONObject());
			// GET_ALL_RECHARGE_TRANSACTIONS_SERVICE Params
			this.setData(metaInfoObject);
		}
}
