package com.dratevan.vodafone.ekyc.core.service;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Every call takes a request JSON and a Context and returns the network Response. sendAgentRequest
 * takes the Context first, while the others take it last.
 */
public interface ServiceCalls {
    Response sendAgentRequest(Context context, JSONObject json);

    Response sendRequestWithInfo(JSONObject jsonObject, Context applicationContext);

    Response submitAgentDetails(JSONObject json, Context ctx);

    Response submitRetailerDetails(JSONObject json, Context ctx);

    Response verifyFingerprint(JSONObject json, Context ctx);

    Response checkBalance(JSONObject json, Context ctx);

    Response rechargeAgent(JSONObject json, Context ctx);

    Response transferFunds(JSONObject json, Context ctx);

    Response activatePrepaid(JSONObject json, Context ctx);

    Response requestSimexRights(JSONObject json, Context ctx);

    Response requestMnpRights(JSONObject json, Context ctx);

    Response validateUid(JSONObject json, Context ctx);

    Response fetchStatus(JSONObject json, Context ctx);
}
