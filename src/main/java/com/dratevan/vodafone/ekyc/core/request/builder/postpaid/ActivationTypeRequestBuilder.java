/*
 * Builds a getActivationType search request by handing the caller's search key JSON to
 * GenericRequestBuilder along with the fixed values "transaction", "search" and an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class ActivationTypeRequestBuilder extends GenericRequestBuilder{


    private String tag = ActivationTypeRequestBuilder.class.getSimpleName();

    public ActivationTypeRequestBuilder(Context context, JSONObject searchKeyJson) {
        super("transaction", "getActivationType", "search", "", searchKeyJson);
    }

}
