/*
 * Builds a getCustomerTypeCorporate search request. It forwards the masterKey JSON with the fixed
 * "transaction" and "search" values and an empty fourth argument to GenericRequestBuilder.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CustomerTypeCorporateRequestBuilder extends GenericRequestBuilder {
    private String tag = CustomerTypeCorporateRequestBuilder.class.getSimpleName();

    public CustomerTypeCorporateRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getCustomerTypeCorporate", "search", "", masterKey);
    }
}
