/*
 * Builds a getCustomerClass search request. Apart from the masterKey JSON, every argument passed
 * to the base constructor is a fixed literal.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CustomerClassRequestBuilder extends GenericRequestBuilder	{

	private String tag = CustomerClassRequestBuilder.class.getSimpleName();

	public CustomerClassRequestBuilder(Context context, JSONObject masterKey) {

		super("transaction", "getCustomerClass", "search", "", masterKey);
	}
}
