/*
 * Searches for available mobile numbers matching a pattern and fills the owning
 * NumberSelectionFragment's number list with the results. onPreExecute hides the search icon and
 * disables the alignment checkbox and its label; onCancelled and handleResponse turn them back on.
 * runInBackground reads retailer identifiers from secure preferences and calls searchNumbers.
 * handleResponse keeps only 10-character entries from the first element's "mobileListNumbers"
 * array and swaps the search icon image between search and close. owner.inProgress is cleared on
 * every exit of handleResponse and on cancel.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class CynSearchTask extends BaseProgressTask
{
    /**
     * Search pattern supplied by the caller, passed unchanged to searchNumbers.
     */
    private String pattern;
    final NumberSelectionFragment owner;

    @Override
    protected Response doInBackground(Void... objects)
    {
        return runInBackground(objects);
    }
    @Override
    protected void onPostExecute(Response response)
    {
        handleResponse(response);
    }

    public CynSearchTask(NumberSelectionFragment fragment, Activity activityContext, boolean showProgress, String pattern)
    {
        super(activityContext, showProgress);
        owner = fragment;
        this.pattern = pattern;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        owner.searchNumberIcon.setVisibility(View.GONE);
        owner.alignmentCheckBox.setEnabled(false);
        owner.checkLabelView.setEnabled(false);
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        Response response = null;
        // Without an activationFacade no call is made and handleResponse receives null, which
        // skips all list and control updates and only clears inProgress.
        if (owner.activationFacade != null){

            String shortName = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String entityId = SecurePreferenceHelper.getSecureString(activity, "entityTypeId");
            String retailerId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

            // Missing preferences default to empty strings, except the retailer code, which
            // defaults to "0"; the remaining flag and strings are fixed.
            response = owner.activationFacade.searchNumbers(owner.context, shortName == null ? "" : shortName, entityId == null ? "" : entityId, pattern, retailerId == null ? "0" : retailerId,"", false,"","");
        }


        return response;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        owner.inProgress = false;
        owner.alignmentCheckBox.setEnabled(true);
        owner.checkLabelView.setEnabled(true);
    }
    @Override
    protected void handleResponse(Response response)
    {

        try {
            super.handleResponse(response);
            if (response != null) {

                owner.alignmentCheckBox.setEnabled(true);
                owner.checkLabelView.setEnabled(true);
                // The selection is reset and the list cleared before success is checked, so a
                // failed search also empties the previously shown numbers.
                owner.numberAdapter.setSelectedPosition(-1);
                owner.numbers.clear();
                // On failure the fragment's own handleResponse reports the payload, the adapter is
                // refreshed so the cleared list shows, and the method returns before any success
                // parsing.
                if(!response.isSuccess()){
                    if (response.getData() != null) {
                        String data = response.getData().toString();
                        owner.handleResponse(data,response);

                    }
                    owner.searchNumberIcon.setVisibility(View.VISIBLE);
                    owner.numberAdapter.notifyDataSetChanged();
                    owner.inProgress = false;
                    return;
                }
                if (response.getData() != null) {
                    String jsonString = response.getData().toString();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        // Only the first array element is read; a missing key or an empty array
                        // leaves the list empty and leads to the no-numbers toast.
                        if (jsonArray.length() > 0) {
                            JSONObject jObject = jsonArray.getJSONObject(0);
                            if (jObject.has("mobileListNumbers")) {
                                JSONArray array = jObject.getJSONArray("mobileListNumbers");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String number = array.getString(i);
                                        // Entries of any other length are dropped silently; for
                                        // example, an 11-character entry never reaches the list.
                                        if (number.length() == 10) {
                                            owner.numbers.add(number);
                                        }
                                    }
                                }
                            }
                        }
                        // The icon image works as a toggle: cyn_close when results are shown,
                        // cyn_search when the search found nothing.
                        if (owner.numbers.size() == 0) {
                            Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                            owner.searchNumberIcon.setImageResource(R.drawable.cyn_search);
                        } else {
                            owner.numberListPanel.setVisibility(View.VISIBLE);
                            owner.searchNumberIcon.setImageResource(R.drawable.cyn_close);
                        }
                        owner.searchNumberIcon.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        // After a parse error the list stays empty. notifyDataSetChanged below still runs.
                        AppLogger.errorWithThrowable(e);
                        Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs after the success parsing whether it worked or hit a JSON error, so the
                // adapter reflects the cleared or refilled list.
                owner.numberAdapter.notifyDataSetChanged();
                owner.searchNumberIcon.setVisibility(View.VISIBLE);
            }
            AppLogger.debug(new String[] {(new StringBuilder("Log checkMultipleHits post")).append(owner.inProgress).toString()
            });
            // Cleared between the two debug logs, so they record the flag before and after the
            // reset.
            owner.inProgress = false;
            AppLogger.debug(new String[] {(new StringBuilder("Log checkMultipleHits after post")).append(owner.inProgress).toString()
            });
        } catch (Exception e) {
            // A runtime failure anywhere above still clears inProgress, as every other exit does.
            owner.inProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
