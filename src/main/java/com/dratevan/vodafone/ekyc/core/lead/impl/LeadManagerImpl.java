/*
 * Turns lead parameters into request JSON and forwards it to the LeadApi given at construction.
 * fetchLeads uses a LeadRequestBuilder, while fetchLead and searchLeads use TransactionRequest.
 * Each path adds user info from the Context before build() is called, then calls the matching
 * LeadApi send method and returns its Response unchanged.
 */
package com.dratevan.vodafone.ekyc.core.lead.impl;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.lead.api.LeadApi;
import com.dratevan.vodafone.ekyc.core.lead.api.LeadManager;
import com.dratevan.vodafone.ekyc.core.request.builder.lead.LeadRequestBuilder;
import com.dratevan.vodafone.ekyc.core.retailer.impl.RetailerManagerImpl;

import org.json.me.JSONObject;

public class LeadManagerImpl implements LeadManager {

    public static LeadManagerImpl instance;
    private static final String TAG = RetailerManagerImpl.class.getSimpleName();
    private LeadApi api;

    public LeadManagerImpl(LeadApi api) {
        this.api = api;
    }

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore the api
     * argument.
     */
    public synchronized static LeadManagerImpl getInstance(LeadApi api) {
        if (instance == null) {
            instance = new LeadManagerImpl(api);
        }
        return instance;
    }

    @Override
    public Response fetchLeads(Context context, JSONObject params) {
      LeadRequestBuilder builder = new LeadRequestBuilder("transaction", "getLeads", "get", params);
        builder.addUserInfo(context);
        JSONObject jsonObject = builder.build();

        return api.sendGetLeads(jsonObject, context);

    }

    @Override
    public Response fetchLead(Context context, String leadId, JSONObject params) {
        JSONObject headerMap = new JSONObject();
        // The leadId argument is passed in the type position, with an empty header map; params is
        // attached as the request data.
        TransactionRequest request = new TransactionRequest("transaction", leadId, "get", headerMap);
        request.setData(params);
        request.addUserInfo(context);
        JSONObject object = request.build();


        return api.sendGetLead(object, context);

    }

    @Override
    public Response searchLeads(Activity mActivity, JSONObject headerMap, JSONObject body) {
        // Uses the caller's headerMap as the header object and fixes the type and action to
        // searchLead and search.
        TransactionRequest request = new TransactionRequest("transaction", "searchLead", "search", headerMap);
        request.putHeader("identifier", "");
        request.setData(body);
        request.addUserInfo(mActivity);

        JSONObject jsonObject = request.build();
        return api.sendSearchLeads(jsonObject, mActivity);

    }


}
