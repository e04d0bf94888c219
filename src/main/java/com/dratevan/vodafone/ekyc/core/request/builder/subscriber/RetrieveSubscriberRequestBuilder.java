/*
 * Builds the 'retrieveSubscriberInformation' transaction request with method 'get'. It uses the
 * caller's data JSONObject as the payload through setData and passes entity to the base
 * constructor with the fixed transaction, action and method.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.subscriber;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RetrieveSubscriberRequestBuilder extends RequestBuilder {

    private static final String TAG = SubscriberRequestBuilder.class.getSimpleName();

    public RetrieveSubscriberRequestBuilder(Context context, JSONObject entity, JSONObject data) {
        super("transaction", "retrieveSubscriberInformation", "get", entity);
        setData(data);

    }
}
