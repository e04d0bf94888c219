/*
 * Builds an 'add' request under the 'transaction' transaction whose action name the caller
 * supplies. The caller's data object is set as the whole payload, and entity is passed to the base
 * constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction3;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class AddTransactionRequestBuilder extends RequestBuilder {

    private String TAG = AddTransactionRequestBuilder.class.getSimpleName();

    public AddTransactionRequestBuilder(JSONObject data, JSONObject entity, String action) {
        super("transaction", action, "add", entity);
        setData(data);
    }
}
