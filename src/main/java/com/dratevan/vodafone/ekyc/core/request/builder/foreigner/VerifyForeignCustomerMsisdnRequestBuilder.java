package com.dratevan.vodafone.ekyc.core.request.builder.foreigner;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A customer Number request builder to create the customer Number request to be sent to server.
 * 
 */
public class VerifyForeignCustomerMsisdnRequestBuilder extends RequestBuilder {
    
    /**
     * requestHeader is used as the query parameter map and requestObject replaces the data, so
     * this builder itself adds no data entries.
     */
    public VerifyForeignCustomerMsisdnRequestBuilder(JSONObject requestObject, JSONObject requestHeader) {
        super("transaction", "verifyForeignCustomerMSISDN", "get",
                requestHeader);
        try {
            setData(requestObject);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
