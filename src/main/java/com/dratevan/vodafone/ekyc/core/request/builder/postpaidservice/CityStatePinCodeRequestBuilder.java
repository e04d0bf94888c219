/*
 * Builds the transaction-type search request for getCityStatePinCodePostpaidDetails with an empty
 * identifier and no data, so the pin-code lookup is carried entirely by the caller's query
 * parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.PincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

import org.json.me.JSONObject;

public class CityStatePinCodeRequestBuilder extends GenericRequestBuilder {

    /*To get city, state, pin-code according to the pin-code entered*/

    private String tag = PincodeRequestBuilder.class.getSimpleName();

    public CityStatePinCodeRequestBuilder(Context context, JSONObject queryParameters) {
        super("transaction", "getCityStatePinCodePostpaidDetails", "search","", queryParameters);
    }

}
