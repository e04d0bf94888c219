/*
 * Builds the "fetchCity" request with method "get" from the caller's JSONObject. It also sets an
 * "identifier" header to an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the fetch city request
 */

public class FetchCityRequestBuilder extends RequestBuilder {
    public FetchCityRequestBuilder(Context appContext, JSONObject jsonObject) {
        super("transaction", "fetchCity", "get", jsonObject);
        this.putHeader("identifier","");
    }
}
