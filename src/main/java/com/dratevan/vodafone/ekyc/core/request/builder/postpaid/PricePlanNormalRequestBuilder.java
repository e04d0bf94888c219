/*
 * Builds a getPricePlanNormal search request. The masterKey JSON is forwarded to
 * GenericRequestBuilder with the fixed "transaction", "search" and empty-string arguments.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class PricePlanNormalRequestBuilder extends GenericRequestBuilder{

    private String tag = PricePlanNormalRequestBuilder.class.getSimpleName();

    public PricePlanNormalRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getPricePlanNormal", "search", "", masterKey);
    }
}
