/*
 * Lead operations at the caller's level: each method takes raw parameters, and the implementation
 * builds the request JSON before handing it to a LeadApi.
 */
package com.dratevan.vodafone.ekyc.core.lead.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface LeadManager {
    public Response fetchLeads(Context context, JSONObject params) ;

    public Response fetchLead(Context context, String mPurpose, JSONObject params);

    public Response searchLeads(Activity mActivity, JSONObject headerMap, JSONObject body);

}
