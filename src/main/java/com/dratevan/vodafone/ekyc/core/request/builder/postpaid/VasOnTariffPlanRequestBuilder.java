/*
 * Builds a getVasOnTariffPlan search request by forwarding the masterKey JSON to
 * GenericRequestBuilder with fixed category, action and empty-string arguments.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class VasOnTariffPlanRequestBuilder extends GenericRequestBuilder{
    private String tag = VasOnTariffPlanRequestBuilder.class.getSimpleName();

    public VasOnTariffPlanRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getVasOnTariffPlan", "search", "", masterKey);
    }
}
