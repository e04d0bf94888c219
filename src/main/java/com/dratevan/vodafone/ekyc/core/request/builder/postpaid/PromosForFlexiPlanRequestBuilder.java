package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class PromosForFlexiPlanRequestBuilder extends GenericRequestBuilder {

	private String tag = PromosForFlexiPlanRequestBuilder.class.getSimpleName();

	/**
	 * Fixed 'search' for getPromosForFlexiPlan. masterKey is the only input that shapes the
	 * request.
	 */
	public PromosForFlexiPlanRequestBuilder(Context context, b_2 masterKey) {

		super("transaction", "getPromosForFlexiPlan", "search", "", masterKey);

	}

}
