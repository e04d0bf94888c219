/*
 * Fetches one page of leads in the background and hands the result to LmsLeadActivity, whose
 * pageNumber, canLoadMore and isPaging fields it reads and updates. The request carries the circle
 * code and login number from secure preferences plus the activity's current page number. The reply
 * goes to deliverLeadListResponse on success or to deliverVersionResponse otherwise. pageNumber
 * advances only after a non-empty array, and isPaging is cleared once any reply, even null, has
 * been handled.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class LeadFetchTask extends BaseProgressTask
{
    private Response response;
    private Activity activity;
    final LmsLeadActivity leadActivity;

    public LeadFetchTask(LmsLeadActivity leadActivity, Activity activity)
    {
        super(activity, true);
        this.leadActivity = leadActivity;
        this.activity = activity;
    }

    @Override
    protected Response doInBackground(Void... params)
    {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result)
    {
        handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        JSONObject leadJsonObject = new JSONObject();
        try
        {
            leadJsonObject.put("circleCode", SecurePreferenceHelper.getSecureString(activity, "circleCode"));
            leadJsonObject.put("msisdn", SecurePreferenceHelper.getSecureString(activity, "etopNoLogin"));
            // The page is sent as a string, for example "0" for the first page; a JSON error here
            // is only logged, and the request goes out with whichever fields were set.
            leadJsonObject.put("pageNo", "" + leadActivity.pageNumber);
        }
        catch (JSONException e)
        {
            AppLogger.errorWithThrowable(e);
        }
        response = leadActivity.leadFacade.fetchLeads(activity, leadJsonObject);
        return response;
    }

    @Override
    protected void handleResponse(Response response)
    {
        super.handleResponse(response);

        if (response != null)
        {
            if (response.isSuccess())
            {
                LmsLeadActivity.deliverLeadListResponse(leadActivity, response);
                leadActivity.canLoadMore = true;
                String data = response.getData().toString();
                // Only data that looks like a JSON array is parsed. Page 0 returning 5 leads moves
                // pageNumber to 1, while an empty array leaves it, so the next request asks for
                // the same page again.
                if (data.startsWith("[") && data.endsWith("]"))
                {

                    try
                    {
                        JSONArray leadList = new JSONArray(data);
                        if (leadList.length() > 0)
                            leadActivity.pageNumber = leadActivity.pageNumber + 1;
                    }
                    catch (JSONException e)
                    {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
            else
            {
                LmsLeadActivity.deliverVersionResponse(leadActivity, response);
                leadActivity.canLoadMore = true;
            }
        }

        // Reset on every path, including a null response, so another page can be requested.
        leadActivity.isPaging = false;
    }

}
