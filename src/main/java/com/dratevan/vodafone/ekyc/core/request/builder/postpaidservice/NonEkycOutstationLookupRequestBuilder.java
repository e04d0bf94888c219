/*
 * Builds the transaction-type search request for the checkNonEkycoutstationsubscriberpostpaid
 * entity; it sends an empty identifier and an empty data array, so the query parameters are its
 * only input.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.FosRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

import org.json.me.JSONObject;

public class NonEkycOutstationLookupRequestBuilder extends GenericRequestBuilder {

    /*check if subscriber is having outstation*/

    private String tag = FosRequestBuilder.class.getSimpleName();

    public NonEkycOutstationLookupRequestBuilder(Context context, JSONObject queryParameters) {
        super("transaction", "checkNonEkycoutstationsubscriberpostpaid", "search","", queryParameters);
    }
}
