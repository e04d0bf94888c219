/*
 * Fetches the bill service options for a circle in the background and loads them into the
 * fragment's name list and name-to-id map. runInBackground sends the circleId to
 * fetchBillServices, parses the returned JSON array of parmId and shortDesc pairs, and for COIP
 * activation types removes two names taken from string resources. handleResponse, called from
 * onPostExecute on the UI thread, copies the new names into the fragment and, for a successful
 * response with data, selects the saved bill preference and refreshes the adapter. The fragment's
 * billServicesIds map is written in the background and read in handleResponse.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class BillServicesTask extends BaseProgressTask {
    Activity activity;
    String circleId;
    private Response response;
    /**
     * Stays null unless parsing reaches its end, which is how handleResponse tells a usable result
     * from a failed one.
     */
    private ArrayList billNames;
    final PostpaidVerificationFragment fragment;

    public BillServicesTask(PostpaidVerificationFragment fragment, Activity activity, String circleId) {
        super(activity, true);
        this.fragment = fragment;
        this.circleId = "";
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return this.runInBackground((params));
    }

    @Override
    protected void onPostExecute(Response result) {
        this.handleResponse((result));
    }

    @Override
    protected Response runInBackground(Void... params) {
        // This runs off the UI thread, so names are built into a separate list that
        // handleResponse copies into the fragment's list on the UI thread.
        JSONObject request = new JSONObject();
        try {
            request.put("circleId", this.circleId);
            this.response = this.fragment.cafFacade.fetchBillServices(request, this.activity);
            // A null response or non-array data throws into the catch below. The name list is then
            // left as before, and the id map may be partly rebuilt if a later step fails.
            JSONArray billServices = new JSONArray(((String)this.response.getData()));
            this.fragment.billServicesIds = new HashMap();
            // If the fragment already has a list, the new names start with "Select". Otherwise
            // they start without it.
            ArrayList names = new ArrayList();
            if(this.fragment.billServicesNames != null) {
                names.add(0, "Select");
            }

            // A repeated shortDesc appears twice in the names but keeps only its last parmId in
            // the map. For example, entries (1, "Email") and (2, "Email") give two "Email" names
            // and Email mapped to 2.
            for(int i = 0; i < billServices.length(); ++i) {
                String parmId = billServices.getJSONObject(i).getString("parmId");
                String shortDesc = billServices.getJSONObject(i).getString("shortDesc");
                names.add(shortDesc);
                this.fragment.billServicesIds.put(shortDesc, parmId);
            }

            // For these three categories, each excluded name is removed from both the list and the
            // map; List.remove drops only its first occurrence.
            if((this.fragment.activationTypeCategory.equals("COIP")) || (this.fragment.activationTypeCategory.equals("MNP COIP")) || (this.fragment.activationTypeCategory.equals("MNP COIP National"))) {
                String[] excludedServices = new String[]{this.fragment.context.getString(R.string.not_to_print), this.fragment.context.getString(R.string.bill_on_cd)};
                if(!billServices.isEmpty()) {
                    for(int i = 0; i < excludedServices.length; ++i) {
                        if(names.contains(excludedServices[i])) {
                            names.remove(excludedServices[i]);
                            this.fragment.billServicesIds.remove(excludedServices[i]);
                        }
                    }
                }

                AppLogger.debug("Log billServicesList IOIP : " + String.valueOf(names));
                AppLogger.debug("Log billServicesMap IOIP : " + String.valueOf(this.fragment.billServicesIds));
            }
            this.billNames = names;
        }
        catch(Exception e) {
            AppLogger.debug("Log Error bill services : " + e);
            AppLogger.errorWithThrowable(e);
        }

        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if(this.billNames != null) {
            // An existing list is cleared and refilled in place, so code holding that list
            // instance sees the new names. Otherwise the new list is assigned.
            if(this.fragment.billServicesNames != null) {
                this.fragment.billServicesNames.clear();
                this.fragment.billServicesNames.addAll(this.billNames);
            }
            else {
                this.fragment.billServicesNames = this.billNames;
            }
        }
        if((response != null) && (response.isSuccess())) {
            try {
                if(response.getData() != null) {
                    // Runs only when both the saved preference id and name are non-empty. The
                    // spinner moves to each index whose name equals the trimmed preference name
                    // and whose mapped id equals the saved id. When "Select" sits at index 0, a
                    // name that is the first fetched entry is at index 1. A matching name with no
                    // map entry leaves billId null, which ends in the catch below.
                    if(!this.fragment.billPreferenceId.equals("") && !this.fragment.billPreferenceName.equals("")) {
                        String billId = this.fragment.billServicesIds.get(this.fragment.billPreferenceName);
                        AppLogger.info("Bill Id : " + billId);
                        for(int i = 0; i < this.fragment.billServicesNames.size(); ++i) {
                            if((this.fragment.billPreferenceName.trim().equals((this.fragment.billServicesNames.get(i)).toString())) && (billId.equals(this.fragment.billPreferenceId))) {
                                this.fragment.billServicesSpinner.setSelection(i);
                            }
                        }
                    }

                    // Reached only for a successful response with data, so a failed fetch leaves
                    // the adapter unrefreshed.
                    this.fragment.billServicesAdapter.notifyDataSetChanged();
                }
            }
            catch(Exception e) {
                AppLogger.debug("Log Error bill services post execute : " + e);
                AppLogger.errorWithThrowable(e);
            }
        }
    }
}
