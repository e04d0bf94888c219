/*
 * Builds a getDeal search request from the masterKey JSON and leaves all construction to the
 * GenericRequestBuilder constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class DealRequestBuilder extends GenericRequestBuilder {

	private String tag = DealRequestBuilder.class.getSimpleName();

	public DealRequestBuilder(Context context, JSONObject masterKey) {
		
		super("transaction", "getDeal", "search", "", masterKey);
	}
}
