/*
 * Builds the 'verifyPassword' request with method 'get' on SimpleRequestBuilder. It sets the
 * identifier header 'verify_password' and stores the caller's encrypted content string as the
 * single data entry.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.SimpleRequestBuilder;

import org.json.me.JSONObject;

public class VerifyPasswordRequestBuilder extends SimpleRequestBuilder {

    public VerifyPasswordRequestBuilder(String encryptedContent, JSONObject iv) {
        super("transaction", "verifyPassword", "get", iv);

        putHeader("identifier", "verify_password");
        putData("", encryptedContent);
    }
}
