/*
 * Wraps a user-profile payload in a TransactionRequest of type "transaction" for the given entity
 * and hands the built JSON to the RequestSender. dispatchRequest uses action "add" with
 * sendRequest, and dispatchRequestAsync uses action "get" with sendRequestAsync. Both return the
 * sender's Response as is. The static instance keeps the first sender, while the public
 * constructor still allows separate instances.
 */
package com.dratevan.vodafone.ekyc.core.service.impl;

import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.lead.impl.TransactionRequest;
import com.dratevan.vodafone.ekyc.core.service2.RequestSender;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;

import org.json.me.JSONObject;

/**
 * Builds user-profile requests (type transaction, the given entity) and hands them to the
 * RequestSender, returning its Response unchanged.
 */
public class ServiceRequesterImpl implements ServiceRequester {

    private static ServiceRequester instance;
    private final RequestSender sender;

    public ServiceRequesterImpl(RequestSender sender) {
        this.sender = sender;
    }

    /**
     * The first sender wins; the argument of any later call is ignored.
     */
    public static synchronized ServiceRequester getInstance(RequestSender sender) {
        if (instance == null) {
            instance = new ServiceRequesterImpl(sender);
        }
        return instance;
    }

    @Override
    public Response dispatchRequest(Context context, String entity, JSONObject data) {
        return sender.sendRequest(context, buildRequest(context, entity, "add", data));
    }

    @Override
    public Response dispatchRequestAsync(Context context, String entity, JSONObject data) {
        return sender.sendRequestAsync(context, buildRequest(context, entity, "get", data));
    }

    private JSONObject buildRequest(Context context, String entity, String action, JSONObject data) {
        // The request starts with an empty JSON object that setData then replaces with the
        // caller's data. addUserInfo runs after setData and before build, so whatever it adds is
        // part of the JSON that is sent.
        TransactionRequest request = new TransactionRequest("transaction", entity, action, new JSONObject());
        request.setData(data);
        request.addUserInfo(context);
        return request.build();
    }
}
