/*
 * Builds a getFOS search request from the masterKey JSON. Every other argument to the base
 * constructor is a fixed literal.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class FosRequestBuilder extends GenericRequestBuilder {

	private String tag = FosRequestBuilder.class.getSimpleName();

	public FosRequestBuilder(Context context, JSONObject masterKey) {
		
		super("transaction", "getFOS", "search", "", masterKey);

	}

}
