/*
 * Fetches the city list for one state in the background and, on a successful reply, fills one of
 * the owning fragment's two city maps, then asks the fragment to show its picker for that city
 * type. runInBackground sends the mobile number, CPO id and state code to the fragment's
 * activation service, but only when the fragment holds an activation object. handleResponse parses
 * the reply as a JSON array of objects carrying cityId and cityName. A failed reply goes to
 * showError, which either offers an upgrade or shows the server message. A reply with no data
 * shows a connectivity or server message. The owner's isCheckedFlag is cleared at the end of
 * handling and again in the outer catch.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.HashMap;

import org.json.me.JSONException;
import org.json.me.JSONArray;

class CityListTask extends BaseProgressTask {

    /**
     * Fragment whose activationObj, activationService, city maps, isCheckedFlag and dialog methods
     * this task reads and writes.
     */
    final PostToPreCifConfirmationFragment owner;
    private Context context;
    private String mobileNumber = "";
    private String cpoId = "";
    private String stateCode = "";
    /**
     * Chooses the target map: "LOCAL_CITY" or "REF_CITY", compared ignoring case. Any other
     * non-empty value fills neither map but still opens the picker.
     */
    private String cityType = "";

    CityListTask(final PostToPreCifConfirmationFragment owner, final Activity activityRef, final String cpMobileNumber, final String staffCpoId, final String cState, final String cityType) {
        super(activityRef, true);
        this.owner = owner;
        this.context = activityRef;
        this.mobileNumber = cpMobileNumber;
        this.cpoId = staffCpoId;
        this.stateCode = cState;
        this.cityType = cityType;
    }

    @Override
    protected Response runInBackground(final Void... params) {
        // A null return means no request is sent, and handleResponse then only clears the flag.
        // cityType is not part of the request; it is used only when the reply is handled.
        return owner.activationObj != null ? owner.activationService.fetchCities(context, this.mobileNumber, this.cpoId, this.stateCode) : null;
    }

    @Override
    protected void handleResponse(final Response rsp) {
        try {
            super.handleResponse(rsp);
            if(rsp != null) {
                // The data is turned into a string only when present; a null here leads to the
                // connectivity branch below.
                String responseData = rsp.getData() != null ? rsp.getData().toString() : null;
                try {
                    if (responseData != null) {
                        if(rsp.isSuccess()) {
                            final JSONArray dataArray = JsonUtils.parseArray(responseData);
                            if (dataArray != null) {
                                if(cityType.equalsIgnoreCase("LOCAL_CITY")) {
                                    // A fresh map replaces the earlier one on each successful
                                    // reply, so cities from a state fetched before do not remain.
                                    owner.localCityPincodes = new HashMap<>();
                                } else if(cityType.equalsIgnoreCase("REF_CITY")) {
                                    owner.refCityPincodes = new HashMap<>();
                                }

                                for (int i = 0; i < dataArray.length(); i++) {
                                    try {
                                        if (!((dataArray.isEmpty()))) {
                                            // Entries missing either cityId or cityName are
                                            // skipped. A JSONException on one entry is logged, and
                                            // the loop moves on to the next entry.
                                            if (dataArray.getJSONObject(i).has("cityId") && dataArray.getJSONObject(i).has("cityName")) {
                                                final String key = dataArray.getJSONObject(i).getString("cityId");
                                                final String value = dataArray.getJSONObject(i).getString("cityName");

                                                if(cityType.equalsIgnoreCase("LOCAL_CITY")) {
                                                    // The map is keyed by city name and holds the cityId
                                                    // as its value. If two entries share a name, only
                                                    // the later id is kept.
                                                    owner.localCityPincodes.put(value, key);
                                                } else if(cityType.equalsIgnoreCase("REF_CITY")) {
                                                    owner.refCityPincodes.put(value, key);
                                                }
                                            }
                                        }
                                    } catch (final JSONException e) {
                                        AppLogger.errorWithThrowable(e);
                                    }
                                }

                                if(cityType != null && !cityType.isEmpty()) {
                                    // The picker opens only after the loop, so it sees the whole
                                    // map. For example, a reply with three valid cities gives a
                                    // three-entry map before showCityPickerFor runs.
                                    owner.showCityPickerFor(cityType);
                                }
                            }
                        } else {
                            showError(responseData, rsp);
                        }
                    } else {
                        // With no response data, missing network is reported with the connectivity
                        // string; otherwise the response message is shown.
                        if (!AadhaarValidator.isNetworkAvailable(owner.getActivity())) {
                            owner.showAlertDialog(owner.getResources().getString(R.string.no_internet_connectivity), false);
                        } else {
                            owner.showAlertDialog(rsp.getMessage().toString(), false);
                        }
                    }
                } catch (Exception e) {
                    // Parse or dialog failures are logged rather than thrown, so the flag below is
                    // still cleared.
                    AppLogger.errorWithThrowable(e);
                }
            }

            // The flag is reset on this normal path and also in the outer catch, so it is cleared
            // whether handling succeeds or throws.
            owner.isCheckedFlag = false;
        } catch (Exception e) {
            owner.isCheckedFlag = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    // Offers an app upgrade when the server reports a newer version, otherwise shows the message
    private void showError(final String responseData, final Response rsp) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        // The error body is loaded into the shared store so that its description and upgrade
        // fields can be read by key.
        cacheStore.load(responseData);
        String desc = cacheStore.getString("description");

        // The upgrade path depends on this fixed substring of the server message; any other
        // message text goes to a plain alert.
        if (rsp.getMessage().toString().contains("There is a new version available.")) {

            String upgrade = cacheStore.getString("upgrade");
            // "major" shows a titled dialog that includes the description, and "minor" shows the
            // standard upgrade dialog. Any other non-null upgrade value shows no dialog at all.
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), responseData, rsp.getMessage(), desc);
            } if (upgrade.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(owner.getActivity(), responseData, rsp.getMessage());
            }

        } else {
            owner.showAlertDialog(rsp.getMessage().toString(), false);
        }
    }
}
