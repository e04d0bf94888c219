/*
 * Builds the transaction-type search request for getPostpaidBillService, with an empty identifier
 * and no data, so only the query parameters vary per call.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder;

import android.content.Context;

import org.json.me.JSONObject;

public class PostpaidBillRequestBuilder extends GenericRequestBuilder {

	private String tag = PostpaidBillRequestBuilder.class.getSimpleName();

	public PostpaidBillRequestBuilder(Context context, JSONObject queryParameters) {
		super("transaction", "getPostpaidBillService", "search", "", queryParameters);
	}

}
