/*
 * Builds a getPricePlanCorporate search request. It differs from PricePlanNormalRequestBuilder
 * only in the operation name passed to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class PricePlanCorporateRequestBuilder extends GenericRequestBuilder{
    private String tag = PricePlanCorporateRequestBuilder.class.getSimpleName();

    public PricePlanCorporateRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getPricePlanCorporate", "search", "", masterKey);
    }
}
