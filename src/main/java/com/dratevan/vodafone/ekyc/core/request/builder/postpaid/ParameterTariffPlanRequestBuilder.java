/*
 * Builds a fetchParameterTariffPlan search request. The masterKey JSON is forwarded to
 * GenericRequestBuilder alongside "transaction", "search" and an empty string, and no further data
 * is set.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class ParameterTariffPlanRequestBuilder extends GenericRequestBuilder{

    private String tag = ParameterTariffPlanRequestBuilder.class.getSimpleName();

    public ParameterTariffPlanRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "fetchParameterTariffPlan", "search", "", masterKey);
    }
}
