/*
 * Builds a getPromosForFlexiPlan search request. The masterKey JSON is the only caller-supplied
 * value and is passed as is to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class PromosForFlexiPlanRequestBuilder extends GenericRequestBuilder {

	private String tag = PromosForFlexiPlanRequestBuilder.class.getSimpleName();

	public PromosForFlexiPlanRequestBuilder(Context context, JSONObject masterKey) {

		super("transaction", "getPromosForFlexiPlan", "search", "", masterKey);

	}

}
