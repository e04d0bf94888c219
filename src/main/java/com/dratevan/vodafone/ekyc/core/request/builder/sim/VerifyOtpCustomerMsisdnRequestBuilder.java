/*
 * Builds a "get" request for the entity verifyOtpForCustomerMSISDN from the query parameters,
 * leaving the data array empty.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class VerifyOtpCustomerMsisdnRequestBuilder extends RequestBuilder {

    public VerifyOtpCustomerMsisdnRequestBuilder(Context context , String msisdn, String otp, JSONObject queryParameters  ) {
        super("transaction", "verifyOtpForCustomerMSISDN", "get", queryParameters);
        // build() never writes the identifier key, so this value reaches the request unchanged.
        putHeader("identifier", "verify_OtpForCustomer_MSISDN");


    }

}
