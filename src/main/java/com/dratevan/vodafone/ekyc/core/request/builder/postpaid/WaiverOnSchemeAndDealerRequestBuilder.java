/*
 * Builds a getWaiverOnSchemeAndDealer search request. It forwards the masterKey JSON to
 * GenericRequestBuilder along with "transaction", "search" and an empty string, and sets nothing
 * afterwards.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class WaiverOnSchemeAndDealerRequestBuilder extends GenericRequestBuilder{

    private String tag = WaiverOnSchemeAndDealerRequestBuilder.class.getSimpleName();

    public WaiverOnSchemeAndDealerRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getWaiverOnSchemeAndDealer", "search", "", masterKey);
    }
}
