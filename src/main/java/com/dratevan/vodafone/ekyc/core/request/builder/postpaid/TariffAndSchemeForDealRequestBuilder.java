/*
 * Builds a getTariffAndSchemeForDeal search request. The masterKey JSON is forwarded as is to
 * GenericRequestBuilder, together with "transaction", "search" and an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class TariffAndSchemeForDealRequestBuilder extends GenericRequestBuilder	{
    private String tag = TariffAndSchemeForDealRequestBuilder.class.getSimpleName();

    public TariffAndSchemeForDealRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getTariffAndSchemeForDeal", "search", "", masterKey);
    }
}
