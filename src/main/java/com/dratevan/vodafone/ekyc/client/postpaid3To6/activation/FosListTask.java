/*
 * Background task that fetches the FOS list for a circle, entity and FOS code. It rebuilds the
 * fragment's shared name list and name-to-code map, then refreshes fosAdapter on the main thread.
 * handleResponse clears validationInProgress whether the response succeeded, failed or threw, so a
 * run of this task never leaves the flag set.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class FosListTask extends BaseProgressTask {
    private Activity activity;
    private String circleId;
    private String entityId;
    private String fosCode;
    private Response response;
    final PostPaidCafValidationFragment fragment;

    public FosListTask(PostPaidCafValidationFragment fragment, Activity activity, String circleId, String entityId, String fosCode) {
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
        this.circleId = circleId;
        this.entityId = entityId;
        this.fosCode = fosCode;
    }

    /**
     * These two overrides only forward, so the work is in runInBackground and handleResponse.
     */
    @Override
    protected Response doInBackground(Void... params) {
        return this.runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        this.handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("circleId", this.circleId);
            request.put("entityId", this.entityId);
            request.put("fos", this.fosCode);
            // If the call or the parsing fails, the exception is logged and the response, possibly
            // null, is still returned.
            this.response = this.fragment.cafFacade.fetchFosList(request, this.activity);
            JSONArray fosList = new JSONArray(((String)this.response.getData()));
            this.fragment.fosCodes = new HashMap();
            // An existing name list is reused and restarted with Select at index 0, while the code
            // map is replaced on every run.
            if(this.fragment.fosNames != null) {
                this.fragment.fosNames.clear();
                this.fragment.fosNames.add(0, "Select");
            }
            else {
                this.fragment.fosNames = new ArrayList();
            }

            int i = 0;
            // The loop runs once per array entry. A missing fos_code or fos_name throws, which
            // keeps the names read so far and skips the rest.
            while(true) {
                if(fosList.length() <= i) {
                    break;
                }

                String code = fosList.getJSONObject(i).getString("fos_code");
                String name = fosList.getJSONObject(i).getString("fos_name");
                this.fragment.fosNames.add(name);
                AppLogger.debug("Fos List" + this.fragment.fosNames.toString());
                // Names are map keys, so entries that share a name keep the last code.
                this.fragment.fosCodes.put(name, code);
                ++i;
            }
        }
        catch(Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if((response != null) && (response.isSuccess())) {
                try {
                    if(response.getData() != null) {
                        this.fragment.fosAdapter.notifyDataSetChanged();
                    }
                }
                catch(Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            // The flag is cleared after both success and failure responses, and the outer catch
            // clears it too if anything above throws.
            this.fragment.validationInProgress = false;
        }
        catch(Exception e) {
            this.fragment.validationInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
