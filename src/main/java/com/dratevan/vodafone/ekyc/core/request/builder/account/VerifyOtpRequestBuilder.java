/*
 * Builds the 'verifyOTP' request with method 'get' on SimpleRequestBuilder instead of
 * RequestBuilder. It sets the identifier header 'verify_otp' and stores the encrypted content
 * string as its only data entry.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.SimpleRequestBuilder;

import org.json.me.JSONObject;

public class VerifyOtpRequestBuilder extends SimpleRequestBuilder {

    public VerifyOtpRequestBuilder(String encryptedContent, JSONObject iv) {
        super("transaction", "verifyOTP", "get", iv);
        putHeader("identifier", "verify_otp");
        putData("", encryptedContent);
    }
}
