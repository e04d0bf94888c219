/*
 * Builds a getCorporateAccount search request by forwarding the masterKey JSON to
 * GenericRequestBuilder with the fixed values "transaction", "search" and an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CorporateAccountRequestBuilder extends GenericRequestBuilder{

    private String tag = CorporateAccountRequestBuilder.class.getSimpleName();

    public CorporateAccountRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getCorporateAccount", "search", "", masterKey);
    }
}
