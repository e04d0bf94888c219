/*
 * Builds the 'setPassword' transaction request with method 'add'. Like
 * ChangePasswordRequestBuilder, it stores one caller-supplied encrypted string as its only data
 * entry.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SetPasswordRequestBuilder extends RequestBuilder {

    private static final String TAG = SetPasswordRequestBuilder.class
            .getSimpleName();

    public SetPasswordRequestBuilder(JSONObject iv, String encryptedContent) {
        super("transaction", "setPassword", "add", iv);
        putData("", encryptedContent);
    }
}
