/*
 * Builds a getOU search request. The searchKeyJson object goes straight to GenericRequestBuilder
 * with fixed category and action values and an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class OuRequestBuilder extends GenericRequestBuilder{

	private String tag = OuRequestBuilder.class.getSimpleName();

	public OuRequestBuilder(Context context, JSONObject searchKeyJson) {
		
		super("transaction", "getOU", "search", "", searchKeyJson);
		
	}
}
