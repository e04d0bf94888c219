/*
 * Builds the "updateCustomerKycCIF" add request, passing the caller's data and user info through
 * without adding fields.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class UpdateCustomerKycCifRequest extends RequestBuilder {
    public UpdateCustomerKycCifRequest(JSONObject data, JSONObject userInfo) {
        super("transaction", "updateCustomerKycCIF", "add", userInfo);
        setData(data);
    }
}
