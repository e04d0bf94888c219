/*
 * Fetches pincodes for a state and CPO in the background, then fills one of the owning fragment's
 * two pincode lists, chosen by listType. Each array entry's pincode field is itself a JSON array
 * string. Its elements are flattened, in order, into a single list. After filling, the fragment's
 * picker is opened for listType. Failed replies go to showError, which either offers an upgrade or
 * shows the message. Empty data leads to a connectivity or server message. isCheckedFlag is
 * cleared after handling and in the catch.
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

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class PincodeListTask extends BaseProgressTask {

    final PostToPreCifConfirmationFragment owner;
    private Context context;
    private String mobileNumber = "";
    private String stateCode = "";
    private String cpoId = "";
    /**
     * Chooses the target list: "LOCAL_PINCODE" or "REF_PINCODE", ignoring case. Any other
     * non-empty value fills no list but still opens the picker.
     */
    private String listType = "";

    public PincodeListTask(final PostToPreCifConfirmationFragment owner, final Activity activityRef, final String cpMobileNumber, final String staffState, final String staffCpoId, final String listType) {
        super(activityRef, true);
        this.owner = owner;
        this.context = activityRef;
        // The constructor takes the state before the CPO id, the reverse of CityListTask, and
        // fetchPincodes receives the mobile number, state code and CPO id in that order.
        this.stateCode = staffState;
        this.mobileNumber = cpMobileNumber;
        this.cpoId = staffCpoId;
        this.listType = listType;
    }

    @Override
    protected Response runInBackground(final Void... params) {
        // Without an activation object, no request is made, and the null reply only clears the
        // flag.
        return owner.activationObj != null ? owner.activationService.fetchPincodes(context, mobileNumber, stateCode, cpoId) : null;
    }

    @Override
    protected void handleResponse(final Response rsp) {
        try {
            super.handleResponse(rsp);
            if(rsp != null) {
                String responseData = rsp.getData() != null ? rsp.getData().toString() : null;

                if (responseData != null) {
                    if(rsp.isSuccess()) {
                        final JSONArray dataArray = JsonUtils.parseArray(responseData);

                        if (dataArray != null) {

                            if(listType.equalsIgnoreCase("LOCAL_PINCODE")) {
                                // An existing list is cleared in place rather than replaced, so
                                // other references to it see the new contents; a list is created
                                // only when none exists.
                                if(owner.localPincodeList != null) {
                                    owner.localPincodeList.clear();
                                } else {
                                    owner.localPincodeList = new ArrayList<>();
                                }
                            } else if(listType.equalsIgnoreCase("REF_PINCODE")) {
                                if(owner.refPincodeList != null) {
                                    owner.refPincodeList.clear();
                                } else {
                            owner.refPincodeList = new ArrayList<>();
                        }
                    }

                            for (int i = 0; i < dataArray.length(); i++) {
                                try {
                                    if (!((dataArray.isEmpty()))) {
                                        // Entries without a pincode key are skipped. The key's
                                        // string value must parse again as a JSON array.
                                        if (dataArray.getJSONObject(i).has("pincode")) {
                                            final JSONArray pincodeArray = JsonUtils.parseArray(dataArray.getJSONObject(i).getString("pincode"));

                                            // Pincodes from every entry are appended in reply
                                            // order, and duplicates are kept. For example, entries
                                            // holding two pincodes and one pincode give a
                                            // three-item list.
                                            for (int j = 0; j < pincodeArray.length(); j++) {
                                                final String value = pincodeArray.get(j).toString();

                                                if(listType.equalsIgnoreCase("LOCAL_PINCODE")) {
                                                    owner.localPincodeList.add(value);
                                                } else if(listType.equalsIgnoreCase("REF_PINCODE")) {
                                                    owner.refPincodeList.add(value);
                                                }
                                            }
                                        }
                                    }
                                } catch (final JSONException e) {
                                    // A JSONException on one entry is logged and the loop
                                    // continues. This method has no inner catch-all, so other
                                    // exceptions go to the outer catch.
                                    AppLogger.errorWithThrowable(e);
                                }
                            }
                            if(listType != null && !listType.isEmpty()) {
                                // Pincode lists open through the same showCityPickerFor entry
                                // point as the city maps, keyed by listType.
                                owner.showCityPickerFor(listType);
                            }
                        }
                    } else {
                        // Non-success replies carry an error body, which showError reads for
                        // upgrade details.
                        showError(responseData, rsp);
                    }
                } else {
                    // A missing data payload is reported as lost connectivity when there is no
                    // network, and as the server message otherwise.
                    if (!AadhaarValidator.isNetworkAvailable(owner.getActivity())) {
                        owner.showAlertDialog(owner.getResources().getString(R.string.no_internet_connectivity), false);
                    } else {
                        owner.showAlertDialog(rsp.getMessage().toString(), false);
                    }
                }
            }

            // Cleared here after normal handling, and also in the catch below, so a failure does
            // not leave the flag set.
            owner.isCheckedFlag = false;
        } catch (Exception e) {
            owner.isCheckedFlag = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    // Offers an app upgrade when the server reports a newer version, otherwise shows the message
    private void showError(final String responseData, final Response rsp) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        // The error body goes into the shared store so that the description and upgrade fields can
        // be read by name.
        cacheStore.load(responseData);
        String desc = cacheStore.getString("description");

        // Only messages containing this exact phrase are treated as upgrade notices; everything
        // else becomes a plain alert.
        if (rsp.getMessage().toString().contains("There is a new version available.")) {

            String upgrade = cacheStore.getString("upgrade");
            // "major" shows the titled dialog with the description, and "minor" shows the standard
            // upgrade dialog. No other value produces a dialog here.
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
