/*
 * A RequestBuilder with no added behaviour: its constructor hands identifier, type, action and
 * header object straight to the superclass, and LeadManagerImpl uses it for single-lead fetches
 * and searches.
 */
package com.dratevan.vodafone.ekyc.core.lead.impl;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.GenerateOtpRequestBuilder;

import org.json.me.JSONObject;

public class TransactionRequest extends RequestBuilder {

    private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

    public TransactionRequest(String identifier, String type, String action, JSONObject jsonObject) {
        super(identifier,type,action,jsonObject);
    }
}
