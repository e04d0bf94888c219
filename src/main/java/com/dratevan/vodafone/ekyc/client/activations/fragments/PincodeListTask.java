/*
 * Background task that fetches pincodes for the owner fragment and, on the UI side, collects every
 * pincode from a successful JSON array reply into the owner's local or reference list, chosen by
 * the pincode type passed in. After the list is filled, the task asks the owner to show
 * suggestions for that type. A failed reply goes through the upgrade-or-alert path, and a missing
 * payload shows a connectivity or server-message alert. Every call of handleResponse clears the
 * owner's retrying flag.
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

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class PincodeListTask extends BaseProgressTask {
    final SummaryActivationFragment owner;

    private String arg1 = "";
    private String arg2 = "";
    private String arg3 = "";
    /**
     * "LOCAL_PINCODE" targets owner.localPincodes and "REF_PINCODE" targets owner.refPincodes,
     * compared case-insensitively. Any other non-empty value fills no list but still calls
     * showSuggestions.
     */
    private String pincodeType = "";
    private Context context;

    public PincodeListTask(SummaryActivationFragment f, Activity activity, String args1,
            String args2, String args3, String pincodeType) {
        super(activity, true);
        this.owner = f;
        this.context = activity;
        this.arg2 = args2;
        this.arg1 = args1;
        this.arg3 = args3;
        this.pincodeType = pincodeType;
    }

    @Override
    protected Response runInBackground(Void... args0) {
        // With no activation session, no request is made and null is returned, so handleResponse
        // only resets the retrying flag.
        if (owner.activationSession != null) {
            return owner.activationFacade.fetchPincodes(context, arg1, arg2, arg3);
        } else {
            return null;
        }

    }

    @Override
    protected void handleResponse(final Response result) {
        try {

            super.handleResponse(result);
            if (result != null) {
                // A null data payload is never parsed; it goes to the network-check branch below.
                final String data = result.getData() != null ? result.getData().toString() : null;

                if (data != null) {
                    if (result.isSuccess()) {
                        JSONArray entries = JsonUtils.parseArray(data);


                        if (entries != null) {
                            // The existing list object is cleared in place rather than replaced,
                            // so any other holder of the same list reference also sees it emptied.
                            // The list is created only if it was still null.
                            if (pincodeType.equalsIgnoreCase("LOCAL_PINCODE")) {
                                if (owner.localPincodes != null) {
                                    owner.localPincodes.clear();
                                } else {
                                    owner.localPincodes = new ArrayList<String>();
                                }
                            } else if (pincodeType.equalsIgnoreCase("REF_PINCODE")) {
                                if (owner.refPincodes != null) {
                                    owner.refPincodes.clear();
                                } else {
                                    owner.refPincodes = new ArrayList<String>();
                                }
                            }
                            for (int index = 0; index < entries.length(); index++) {
                                try {
                                    // Each entry's "pincode" value is itself a JSON array held as
                                    // a string and is parsed a second time. Entries without that
                                    // key are skipped, and a JSONException on one entry is logged
                                    // before the loop moves on.
                                    if (!entries.isEmpty()) {

                                        if (entries.getJSONObject(index).has("pincode")) {
                                            JSONArray entryPincodes = JsonUtils.parseArray(entries.getJSONObject(index).getString("pincode"));
                                            for (int ndex = 0; ndex < entryPincodes.length(); ndex++) {
                                                // Every element is added as its string form, so
                                                // duplicates across entries are kept. For example,
                                                // entries with pincode arrays ["1","2"] and ["2"]
                                                // give the list [1, 2, 2].
                                                String pincode = entryPincodes.get(ndex).toString();
                                                if (pincodeType.equalsIgnoreCase("LOCAL_PINCODE")) {
                                                    owner.localPincodes.add(pincode);
                                                } else if (pincodeType.equalsIgnoreCase("REF_PINCODE")) {
                                                    owner.refPincodes.add(pincode);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    AppLogger.errorWithThrowable(e);
                                }
                            }
                            // Suggestions are requested even if no entry had pincodes, leaving an
                            // empty list.
                            if (pincodeType != null && !pincodeType.isEmpty()) {
                                owner.showSuggestions(pincodeType);
                            }
                        }
                    } else {
                        // The server reported failure while still sending a payload, so that
                        // payload may carry upgrade details.
                        showErrorOrUpgrade(data, result);
                    }
                } else {
                    // Without network the localized no-connectivity text is shown; otherwise the
                    // response's own message is shown.
                    if (!AadhaarValidator.isNetworkAvailable(owner.getActivity())) {
                        owner.showOutstationAlert(owner.getResources().getString(
                                R.string.no_internet_connectivity), false);
                    } else {
                        owner.showOutstationAlert(result.getMessage().toString(), false);
                    }
                }

            }

            // Reset on both the normal path and the outer catch, so an exception in parsing still
            // clears the flag.
            owner.isRetrying = false;
        } catch (Exception e) {
            owner.isRetrying = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the failure payload into the shared cache store and reads "description" and "upgrade".
     * If the message contains the new-version text, "major" shows the titled dialog with the
     * description and "minor" the plain upgrade dialog, while other values show nothing. Other
     * messages are shown as an alert.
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
