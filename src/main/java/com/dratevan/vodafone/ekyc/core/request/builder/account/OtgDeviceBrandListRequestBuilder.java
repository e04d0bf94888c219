/*
 * Builds the 'getOTGDeviceBrandList' request with method 'get' and no data fields. Beyond the base
 * constructor's transaction, action, method and iv, its only addition is an empty identifier
 * header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class OtgDeviceBrandListRequestBuilder extends RequestBuilder {
    private static final String TAG = OtgDeviceBrandListRequestBuilder.class.getSimpleName();

    public OtgDeviceBrandListRequestBuilder(JSONObject iv) {
        super("transaction", "getOTGDeviceBrandList", "get", iv);
        putHeader("identifier", "");
    }
}
