/*
 * Builds the "fetchPincode" request with entity "transaction" and method "get". It passes the
 * caller's JSONObject on with no extra data or headers.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the fetch pincode request
 */

public class FetchPincodeRequestBuilder extends RequestBuilder {

    public FetchPincodeRequestBuilder(Context appContext,  JSONObject jsonObject) {
        super("transaction", "fetchPincode", "get", jsonObject);
    }
}
