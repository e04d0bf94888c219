/*
 * Builds a getSchemesOnPricePlan search request by passing the masterKey JSON to
 * GenericRequestBuilder with the fixed values "transaction", "search" and an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class SchemesOnPricePlanRequestBuilder extends GenericRequestBuilder {
    private String tag = SchemesOnPricePlanRequestBuilder.class.getSimpleName();

    public SchemesOnPricePlanRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getSchemesOnPricePlan", "search", "", masterKey);
    }
}
