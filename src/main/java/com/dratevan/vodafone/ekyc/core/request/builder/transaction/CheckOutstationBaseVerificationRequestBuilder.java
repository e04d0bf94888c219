/*
 * Builds the "checkIfOutstationCustomerForBaseVerification" request with entity "transaction" and
 * method "get", using the caller's JSONObject as its data. Unlike the credit and debit builders,
 * it adds no user info or circle code.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the outstation customer check request for base verification
 */

public class CheckOutstationBaseVerificationRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public CheckOutstationBaseVerificationRequestBuilder(Context appContext, JSONObject jsonObject) {
        super("transaction", "checkIfOutstationCustomerForBaseVerification", "get", jsonObject);
    }
}
