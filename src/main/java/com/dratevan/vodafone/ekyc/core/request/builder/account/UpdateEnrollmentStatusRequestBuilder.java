/*
 * Builds the 'updateEnrollmentStatus' request with method 'get'. It hands iv to the base
 * constructor and adds no headers or data of its own.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class UpdateEnrollmentStatusRequestBuilder extends RequestBuilder {
    private static final String TAG = UpdateEnrollmentStatusRequestBuilder.class.getSimpleName();
    public UpdateEnrollmentStatusRequestBuilder(JSONObject iv, JSONObject iv1) {
        super("transaction", "updateEnrollmentStatus", "get", iv);
    }
}
