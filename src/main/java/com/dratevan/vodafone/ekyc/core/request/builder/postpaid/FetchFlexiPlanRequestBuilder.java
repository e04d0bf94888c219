/*
 * Builds a fetchFlexiPlan search request. The masterKey JSON is passed to GenericRequestBuilder
 * with the fixed "transaction", "search" and empty-string arguments.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class FetchFlexiPlanRequestBuilder extends GenericRequestBuilder {

	private String tag = FetchFlexiPlanRequestBuilder.class.getSimpleName();

	public FetchFlexiPlanRequestBuilder(Context context, JSONObject masterKey) {

		super("transaction", "fetchFlexiPlan", "search", "", masterKey);

	}

}
