/*
 * Builds a getVASOnWaiver search request. The masterKey JSON is the only caller data and is passed
 * as is to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class VasOnWaiverRequestBuilder extends GenericRequestBuilder{

    private String tag = VasOnWaiverRequestBuilder.class.getSimpleName();

    public VasOnWaiverRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getVASOnWaiver", "search", "", masterKey);

    }

}
