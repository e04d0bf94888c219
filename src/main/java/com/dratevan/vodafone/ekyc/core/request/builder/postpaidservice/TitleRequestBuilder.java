/*
 * Builds the transaction-type search request for getTitlePostpaid with an empty identifier and no
 * data, so the query parameters are the request's only input.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.FosRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

import org.json.me.JSONObject;

public class TitleRequestBuilder extends GenericRequestBuilder {

    private String tag = FosRequestBuilder.class.getSimpleName();

    public TitleRequestBuilder(Context context, JSONObject queryParameters) {
        super("transaction", "getTitlePostpaid", "search","", queryParameters);
    }

}
