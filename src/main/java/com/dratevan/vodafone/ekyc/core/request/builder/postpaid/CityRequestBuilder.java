/*
 * Builds a getCity search request. The masterKey JSON is the only caller input forwarded,
 * alongside the fixed "transaction", "search" and empty-string arguments.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CityRequestBuilder extends GenericRequestBuilder {

	private String tag = CityRequestBuilder.class.getSimpleName();

	public CityRequestBuilder(Context context, JSONObject masterKey) {

		super("transaction", "getCity", "search", "", masterKey);
	
	}
	
}
