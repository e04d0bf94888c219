/*
 * Builds the 'otpForForgotPassword' transaction request with method 'add'. Its data holds etopNo,
 * circleCode and entityCode, plus the security answer, which is stored under the key text
 * 'secuirtyAns' exactly as written.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class OtpForgotPasswordRequestBuilder extends RequestBuilder {

    private static final String TAG = OtpForgotPasswordRequestBuilder.class.getSimpleName();

    public OtpForgotPasswordRequestBuilder(JSONObject iv, String etopNo, String circleCode, String securityAns, String entityCode) {
        super("transaction", "otpForForgotPassword", "add", iv);
        putData("etopNo", etopNo);
        putData("circleCode", circleCode);
        putData("secuirtyAns", securityAns);
        putData("entityCode", entityCode);


    }
}
