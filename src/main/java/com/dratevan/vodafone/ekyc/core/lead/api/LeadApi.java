/*
 * Transport contract for lead calls: each method takes an already-built request JSONObject plus an
 * Android Context or Activity and returns the Response.
 */
package com.dratevan.vodafone.ekyc.core.lead.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface LeadApi {
    public Response sendGetLeads(JSONObject request, Context context);
    public Response sendGetLead(JSONObject request, Context context);
    public Response sendSearchLeads(JSONObject request, Activity activity);

}
