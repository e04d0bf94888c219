/*
 * Builds the 'getOTGDetailsByCategory' request with method 'search'. It adds no data of its own,
 * only an empty identifier header, and passes iv to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class OtgCategoryRequestBuilder extends RequestBuilder {
    private static final String TAG = OtgDeviceBrandListRequestBuilder.class.getSimpleName();

    public OtgCategoryRequestBuilder(JSONObject iv) {
        super("transaction", "getOTGDetailsByCategory", "search", iv);
        putHeader("identifier", "");
    }
}
