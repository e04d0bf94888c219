/*
 * Runs one server lead search off the UI thread, with progress shown by BaseProgressTask. It reads
 * the current filter and page from LmsLeadActivity's package-private fields. Successful replies go
 * to the activity's lead-list handler and advance the page; other replies go to its version and
 * message handler.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class LeadListTask extends BaseProgressTask {


    final LmsLeadActivity leadActivity;

    private Activity hostActivity;

    private Response response;


    public LeadListTask(LmsLeadActivity lmsLeadActivity, Activity activity) {
        super(activity, true);
        leadActivity = lmsLeadActivity;
        this.hostActivity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        JSONObject parameters = new JSONObject();
        JSONObject paging = new JSONObject();
        try {
            // A JSONException here is only logged, so the request still goes out with whatever
            // keys were added before it.
            parameters.put("circleCode", SecurePreferenceHelper.getSecureString(hostActivity, "circleCode"));
            parameters.put("parameterData", leadActivity.parameterData);
            parameters.put("searchBy", leadActivity.searchBy);
            parameters.put("msisdn", SecurePreferenceHelper.getSecureString(hostActivity, "etopNoLogin"));
            // Pages hold 10 leads. The activity resets pageNumber to 0 whenever it starts a fresh
            // search.
            paging.put("pageSize", 10);
            paging.put("pageNumber", leadActivity.pageNumber);
            paging.put("lastSyncDate", "");
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }


        response = leadActivity.leadFacade.searchLeads(hostActivity, parameters, paging);
        return response;
    }


    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        // A null response is ignored, and dataLoaded stays unchanged.
        if (response != null) {
            if (response.isSuccess()) {
                LmsLeadActivity.deliverLeadListResponse(leadActivity, response);
                leadActivity.dataLoaded = true;
                String responseData = response.getData().toString();
                if (responseData.startsWith("[") && responseData.endsWith("]")) {
                    try {
                        JSONArray leads = new JSONArray(responseData);
                        // The page advances only after the activity has used the data, and only
                        // for a non-empty page. For example, if page 2 returns [], the next
                        // request asks for page 2 again.
                        if (leads.length() > 0) {
                            leadActivity.pageNumber++;
                        }
                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }

            } else {
                // Non-success replies are passed on so the activity can show an upgrade prompt or
                // the server's message.
                LmsLeadActivity.deliverVersionResponse(leadActivity, response);
                leadActivity.dataLoaded = true;
            }
        }

    }
}
