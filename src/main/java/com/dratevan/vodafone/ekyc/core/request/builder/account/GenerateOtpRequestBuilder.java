/*
 * Builds the 'generateOTP' transaction request with method 'add'. Its data holds only the etopNo
 * and imsi strings given to the constructor, and iv goes straight to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class GenerateOtpRequestBuilder extends RequestBuilder {

    private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

    public GenerateOtpRequestBuilder(String etopNo, String imsi, JSONObject iv) {
        super("transaction", "generateOTP", "add", iv);
        putData("etopNo", etopNo);
        putData("imsi", imsi);

    }
}
