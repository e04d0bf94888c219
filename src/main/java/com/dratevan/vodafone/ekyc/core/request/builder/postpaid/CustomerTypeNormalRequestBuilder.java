/*
 * Builds a getCustomerTypeNormal search request. The masterKey JSON goes to the base constructor
 * as is, and nothing is added afterwards.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CustomerTypeNormalRequestBuilder extends GenericRequestBuilder	{

	private String tag = CustomerTypeNormalRequestBuilder.class.getSimpleName();

	public CustomerTypeNormalRequestBuilder(Context context, JSONObject masterKey) {

		super("transaction", "getCustomerTypeNormal", "search", "", masterKey);
	}
}
