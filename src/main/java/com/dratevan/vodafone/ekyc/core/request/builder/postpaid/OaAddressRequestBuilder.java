/*
 * Builds a getOAAddress search request. The masterKey JSON is the only caller data and is passed
 * to the base constructor with "transaction", "search" and an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class OaAddressRequestBuilder extends GenericRequestBuilder {

	private String tag = OaAddressRequestBuilder.class.getSimpleName();

	public OaAddressRequestBuilder(Context context, JSONObject masterKey) {
		
		super("transaction", "getOAAddress", "search", "", masterKey);
	}
}
