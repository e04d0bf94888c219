/*
 * Builds a getState search request. searchKeyJson is forwarded to GenericRequestBuilder with the
 * fixed "transaction", "search" and empty-string arguments.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class StateRequestBuilder extends GenericRequestBuilder {
	private String tag = StateRequestBuilder.class.getSimpleName();

	public StateRequestBuilder(Context context, JSONObject searchKeyJson) {
		
		super("transaction", "getState", "search", "", searchKeyJson);
	}
}
