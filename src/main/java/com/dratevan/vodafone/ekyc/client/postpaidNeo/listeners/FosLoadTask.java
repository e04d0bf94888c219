/*
 * Sends the FOS request in runInBackground and builds a name list and a name-to-code map there.
 * handleResponse then moves the names into owner.fosNames. The names field stays null when any
 * step before its assignment fails, so the shown list is then kept. isSubmitting is cleared after
 * the try, so it is reset even when an exception was caught.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the FOS list for a circle, entity and FOS code and rebuilds fosNames and the
 * name-to-code map fosCodes. With preselect, the first FOS is chosen and the FOS controls lock.
 */
class FosLoadTask extends BaseProgressTask {
    private final Activity activity;
    private final String circleId;
    private final String entityId;
    private final String fosCode;
    private final boolean preselect;
    private Response response;
    private ArrayList<String> names;
    final PostpaidVerificationFragment owner;

    FosLoadTask(PostpaidVerificationFragment owner, Activity activity, String circleId, String entityId, String fosCode, boolean preselect) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.circleId = circleId;
        this.entityId = entityId;
        this.fosCode = fosCode;
        this.preselect = preselect;
    }

    @Override
    protected Response runInBackground(Void... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("circleId", circleId);
            request.put("entityId", entityId);
            request.put("fos", fosCode);
            response = owner.cafFacade.fetchFosList(request, activity);
            // A null response, or data that doesn't parse as a JSON array, ends in the catch
            // before fosCodes is replaced.
            JSONArray fosList = new JSONArray((String) response.getData());
            // The map is replaced before the loop. A failure partway through leaves a partial map
            // while fosNames keeps the old names.
            owner.fosCodes = new HashMap<String, String>();
            // Built apart from fosNames, which the spinner shows; handleResponse copies it in.
            ArrayList<String> names = new ArrayList<String>();
            names.add(0, "Select");
            for (int i = 0; i < fosList.length(); i++) {
                String code = fosList.getJSONObject(i).getString("fos_code");
                String name = fosList.getJSONObject(i).getString("fos_name");
                names.add(name);
                // If two entries share a fos_name, both appear in the list but the map keeps only
                // the last code.
                owner.fosCodes.put(name, code);
            }
            this.names = names;
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (names != null) {
                // An existing list is refilled in place rather than replaced, so every other
                // holder of the same list object sees the new names.
                if (owner.fosNames != null) {
                    owner.fosNames.clear();
                    owner.fosNames.addAll(names);
                } else {
                    owner.fosNames = names;
                }
            }
            if (response != null && response.isSuccess() && response.getData() != null) {
                // Nothing here re-enables the spinner or the two FOS lookup controls. After a
                // preselect they stay locked.
                if (preselect) {
                    // Index 1 skips the "Select" placeholder.
                    owner.fosSpinner.setSelection(1);
                    owner.fosSpinner.setEnabled(false);
                    owner.fosCodeField.setEnabled(false);
                    owner.fosSearchButton.setEnabled(false);
                }
                owner.fosAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        owner.isSubmitting = false;
    }
}
