/*
 * Builds a getPincode search request from the masterKey JSON and leaves all construction to the
 * GenericRequestBuilder constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class PincodeRequestBuilder extends GenericRequestBuilder {

	private String tag = PincodeRequestBuilder.class.getSimpleName();
	
	public PincodeRequestBuilder(Context context, JSONObject masterKey) {
		
		super("transaction", "getPincode", "search", "", masterKey);
	}
}
