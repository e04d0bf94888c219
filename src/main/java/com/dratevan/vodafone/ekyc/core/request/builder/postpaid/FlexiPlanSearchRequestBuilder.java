/*
 * Builds a search request for getFlexiPlan, which is a different operation from the fetchFlexiPlan
 * one used by FetchFlexiPlanRequestBuilder. The masterKey JSON is forwarded to the base
 * constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class FlexiPlanSearchRequestBuilder extends GenericRequestBuilder {

    private String tag = FlexiPlanSearchRequestBuilder.class.getSimpleName();

    public FlexiPlanSearchRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getFlexiPlan", "search", "", masterKey);

    }

}
