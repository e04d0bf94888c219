package com.dratevan.vodafone.ekyc.core.request.builder.detail;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * A request builder that creates a detail request for the given entity, to be sent to server.
 */
public class DetailRequestBuilder extends RequestBuilder {

    /**
     * The five-argument super constructor writes an identifier header at construction. The
     * caller's session JSON then replaces the builder's data object.
     */
    public DetailRequestBuilder(Context context, String action, JSONObject queryParameters, JSONObject eodBSessionData) {
        super("", "transaction", action, "get", queryParameters);
        setData(eodBSessionData);
    }

}
