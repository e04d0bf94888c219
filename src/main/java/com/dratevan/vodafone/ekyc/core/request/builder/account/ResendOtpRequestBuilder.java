/*
 * Builds the 'resendOTP' request with method 'get' and no data fields. Its identifier header is
 * set to 'resend_otp' and iv is passed to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ResendOtpRequestBuilder extends RequestBuilder {
    private static final String TAG = ResendOtpRequestBuilder.class.getSimpleName();
    public ResendOtpRequestBuilder(JSONObject iv) {
        super("transaction", "resendOTP", "get", iv);
        putHeader("identifier", "resend_otp");
    }
}
