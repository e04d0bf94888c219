/*
 * Builds the 'changePassword' transaction request with method 'add'. It passes iv to the base
 * constructor and stores the encryptedContent string as its only data entry.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ChangePasswordRequestBuilder extends RequestBuilder {

    private static final String TAG = ChangePasswordRequestBuilder.class.getSimpleName();

    public ChangePasswordRequestBuilder(JSONObject iv, String encryptedContent) {
        super("transaction", "changePassword", "add", iv);
        putData("", encryptedContent);
    }
}
