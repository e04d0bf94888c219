/*
 * Background task that fetches a city list for the owner fragment's activation flow. On the UI
 * side, a successful JSON array reply becomes a city-name-to-city-id map on the owner, and the
 * city type passed in decides whether the local or the reference map is filled. Once the map is
 * filled, the task asks the owner to show suggestions for that type. A failed reply goes through
 * an upgrade-or-alert path, and a reply with no payload shows a connectivity or server-message
 * alert. Every call of handleResponse clears the owner's retrying flag, including when it throws.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.HashMap;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class CityListTask extends BaseProgressTask {
    final SummaryActivationFragment owner;

    private String arg1 = "";
    private String arg2 = "";
    private String arg3 = "";
    /**
     * Picks the target map by case-insensitive comparison: "LOCAL_CITY" fills
     * owner.localCityPincodes and "REF_CITY" fills owner.refCityPincodes. Any other non-empty
     * value fills neither map but still triggers showSuggestions.
     */
    private String cityType = "";
    private Context context;

    public CityListTask(SummaryActivationFragment f, Activity activity, String args1, String args2,
            String args3, String cityType) {
        super(activity, true);
        this.owner = f;
        this.context = activity;
        this.arg1 = args1;
        this.arg2 = args2;
        this.arg3 = args3;
        this.cityType = cityType;
    }

    @Override
    protected Response runInBackground(Void... args0) {

        // With no activation session, no request is made and null is returned. handleResponse then
        // skips all parsing and only resets the retrying flag.
        if (owner.activationSession != null) {
            return owner.activationFacade.fetchCities(context, arg1, arg2, arg3);
        } else {
            return null;
        }

    }

    @Override
    protected void handleResponse(final Response result) {
        try {

            // Base-class handling runs first, for null results too, before anything here inspects
            // the result.
            super.handleResponse(result);
            if (result != null) {
                // A null data payload does not reach the parser; it takes the no-payload branch
                // below, which checks the network.
                final String data = result.getData() != null ? result.getData().toString() : null;

                try {
                    if (data != null) {
                        if (result.isSuccess()) {
                            JSONArray entries = JsonUtils.parseArray(data);

                            if (entries != null) {
                                // The chosen map is replaced with a new HashMap, so cities from an
                                // earlier fetch of the same type are dropped rather than merged.
                                if (cityType.equalsIgnoreCase("LOCAL_CITY")) {
                                    owner.localCityPincodes = new HashMap<String, String>();
                                } else if (cityType.equalsIgnoreCase("REF_CITY")) {
                                    owner.refCityPincodes = new HashMap<String, String>();
                                }
                                for (int index = 0; index < entries.length(); index++) {
                                    try {
                                        // Entries that lack either cityId or cityName are skipped
                                        // silently. A JSONException on one entry is logged, and
                                        // the loop carries on with the next index.
                                        if (!entries.isEmpty()) {

                                            if (entries.getJSONObject(index).has("cityId")
                                                    && entries.getJSONObject(index).has("cityName")) {
                                                String cityId = entries.getJSONObject(index).getString("cityId");
                                                String cityName = entries.getJSONObject(index).getString("cityName");

                                                // Keys are city names, so when two entries share a
                                                // cityName the last cityId wins; for example,
                                                // [{cityId:"1",cityName:"A"},{cityId:"2",cityName:"A"}]
                                                // leaves A -> "2".
                                                if (cityType.equalsIgnoreCase("LOCAL_CITY")) {
                                                    owner.localCityPincodes.put(cityName, cityId);
                                                } else if (cityType.equalsIgnoreCase("REF_CITY")) {
                                                    owner.refCityPincodes.put(cityName, cityId);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        AppLogger.errorWithThrowable(e);
                                    }
                                }
                                // Suggestions are requested even when no entry was usable, in
                                // which case the owner sees an empty map.
                                if (cityType != null && !cityType.isEmpty()) {
                                    owner.showSuggestions(cityType);
                                }
                            }
                        } else {
                            showErrorOrUpgrade(data, result);
                        }
                    } else {
                        // No payload: without network the localized no-connectivity text is shown;
                        // otherwise the response's own message is shown.
                        if (!AadhaarValidator.isNetworkAvailable(owner.getActivity())) {
                            owner.showOutstationAlert(owner.getResources().getString(
                                    R.string.no_internet_connectivity), false);
                        } else {
                            owner.showOutstationAlert(result.getMessage().toString(), false);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            // The flag is reset both here and in the outer catch, so a failure anywhere above
            // still leaves it false.
            owner.isRetrying = false;
        } catch (Exception e) {
            owner.isRetrying = false;
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Handles a failed reply by loading its payload into the shared cache store to read the
     * "description" and "upgrade" fields. If the message contains the new-version text, "major"
     * opens the titled upgrade dialog with the description, "minor" opens the plain upgrade
     * dialog, and any other upgrade value shows nothing. Any other message is shown as an alert.
     */
    private void showErrorOrUpgrade(final String data, final Response result) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(data);
        String description = sharedCacheStore.getString("description");
        String resultmessage = result.getMessage().toString();
        if (resultmessage.contains("There is a new version available.")) {
            String upgradeStatus = sharedCacheStore.getString("upgrade");
            if (upgradeStatus.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), data,
                        result.getMessage(), description);
            }
            if (upgradeStatus.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(owner.getActivity(), data,
                        result.getMessage());
            }
        } else {
            owner.showOutstationAlert(result.getMessage().toString(), false);
        }
    }

}
