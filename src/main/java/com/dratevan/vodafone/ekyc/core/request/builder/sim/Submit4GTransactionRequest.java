/*
 * Builds the "submitBase4GTransactionDetails" request with operation "modify", sending the
 * caller's data and user info unchanged.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class Submit4GTransactionRequest extends RequestBuilder {
    public Submit4GTransactionRequest(JSONObject data, JSONObject userInfo) {
        super("transaction", "submitBase4GTransactionDetails", "modify", userInfo);
        setData(data);
    }
}
