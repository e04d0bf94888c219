/*
 * Builds a transaction-type get request for getSimNumber that carries both the caller's data
 * object and query parameters, with an empty identifier.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice;

import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CellSimValidationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

import org.json.me.JSONObject;

public class SimNumberRequestBuilder extends GenericRequestBuilder {

    private String tag = CellSimValidationRequestBuilder.class.getSimpleName();

    public SimNumberRequestBuilder(JSONObject data, JSONObject queryparameters) {
        super("transaction", "getSimNumber", "get","", queryparameters);
        // Without this call build() would send an empty data array.
        this.setData(data);
    }

}
