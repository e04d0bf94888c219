/*
 * Builds the "checkIfOutstationCustomer" request with entity "transaction" and method "get". The
 * body is taken straight from the caller's JSONObject, with no user info or circle code added.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the outstation customer check request
 */

public class CheckOutstationCustomerRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public CheckOutstationCustomerRequestBuilder(Context appContext, JSONObject jsonObject) {
        super("transaction", "checkIfOutstationCustomer", "get", jsonObject);
    }
}
