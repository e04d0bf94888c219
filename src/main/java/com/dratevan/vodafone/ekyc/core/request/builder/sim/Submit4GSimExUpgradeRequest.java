/*
 * Builds the "submit4GSimExUpgrade" get request, sending the caller's prepared data and user info
 * without adding any fields.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class Submit4GSimExUpgradeRequest extends RequestBuilder {
    private String TAG = Submit4GSimExUpgradeRequest.class.getSimpleName();

    public Submit4GSimExUpgradeRequest(JSONObject data, JSONObject userInfo) {
        super("transaction", "submit4GSimExUpgrade", "get", userInfo);
        setData(data);
    }
}
