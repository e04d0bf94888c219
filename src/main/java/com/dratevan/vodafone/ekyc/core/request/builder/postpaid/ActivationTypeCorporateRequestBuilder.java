/*
 * Builds a search request for the getActivationTypeCorporate operation from the caller's search
 * key JSON.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class ActivationTypeCorporateRequestBuilder extends GenericRequestBuilder{


    private String tag = ActivationTypeCorporateRequestBuilder.class.getSimpleName();

    public ActivationTypeCorporateRequestBuilder(Context context, JSONObject searchKeyJson) {
        // The base constructor gets these arguments in order: "transaction", the operation name,
        // "search", an empty string, then the search key JSON.
        super("transaction", "getActivationTypeCorporate", "search", "", searchKeyJson);
    }

}
