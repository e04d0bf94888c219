/*
 * Sends the base-verification request for SubscriberConsentFragment in the background and turns
 * the server reply into on-screen feedback. runInBackground posts the fragment's jsonRequest
 * through ekycFacade, but only when subscriberData is set. handleResponse clears the CIF loading
 * flag and swaps three known server messages for friendlier resource strings. On success it
 * records completion and shows the message. On failure it clears saved subscriber identifiers and
 * hands off to showUpgradeOrError. It reads and writes fragment fields directly, and resets
 * submitInProgress on each way out, including after an exception, so another submit can start.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class BaseVerificationTask extends BaseProgressTask {
    private Context context;
    /**
     * Holds the server message after any rewrite. showUpgradeOrError reads this field instead of
     * the response, so the rewrite in handleResponse must run before it.
     */
    String message = "";

    final SubscriberConsentFragment owner;

    public BaseVerificationTask(final SubscriberConsentFragment subscriberConsentFragment, final Activity activity, final boolean showProgressDialog) {
        super(activity, showProgressDialog);
        owner = subscriberConsentFragment;
        this.context = activity;
    }

    @Override
    protected Response runInBackground(final Void... params) {
        // Stays null when the fragment has no subscriber data. In that case handleResponse skips
        // every branch but still resets submitInProgress.
        Response response = null;
        if (owner.subscriberData != null) {
            response = owner.ekycFacade.submitBaseVerification(context, owner.jsonRequest);
        }
        return response;
    }

    @Override
    protected void handleResponse(final Response response) {
        try {
            super.handleResponse(response);
            super.handleResponse(response);
            // Undoes the setCifLoading(true) from ResultMessageListener before any branch runs.
            owner.dialogHelper.setCifLoading(false);
            if (response != null) {
                final String results = response.getData().toString();
                if (results != null) {
                    message = response.getMessage().toString();

                    // Each of the three checks trims the message and ignores case, and each runs
                    // on the result of the one before. For example, a server message that equals
                    // the city_provided_are_invalid string except for surrounding spaces or letter
                    // case is replaced by pincode_doesnot_match_wit_system_records.
                    if (message.trim().equalsIgnoreCase(
                            owner.getResources().getString(R.string.city_provided_donot_belong_to_home_circle))) {
                        message = owner.getResources().getString(R.string.seem_to_be_an_outstation_customer);
                    }

                    if (message.trim().equalsIgnoreCase(
                            owner.getResources().getString(R.string.city_provided_are_invalid))) {
                        message = owner.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
                    }

                    if (message.trim().equalsIgnoreCase(
                            owner.getResources().getString(R.string.city_state_provided_not_associated))) {
                        message = owner.getResources().getString(R.string.problem_with_city_state_mapping);
                    }

                    if (response.isSuccess()) {

                        // Both the success and failure branches remove the stored bvSubscriberVid
                        // and subscriberAdharNo once the server has answered.
                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "bvSubscriberVid");

                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "subscriberAdharNo");

                        try {

                            // The data is read as a JSON array whose first object may carry cifId,
                            // which is only logged. A parse failure is logged and reported, but
                            // the success steps below still run.
                            final JSONArray jsonArray = new JSONArray(results);
                            final JSONObject resultObject = jsonArray.getJSONObject(0);

                            if (resultObject.has("cifId")) {
                                final String cifValue = resultObject.getString("cifId");
                                AppLogger.info(SubscriberConsentFragment.TAG + "CIF Id :" + cifValue);
                            }
                        } catch (final JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            owner.exceptionHandler.logException(e);
                        }

                        // Play success tone
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());

                        // Marks base verification as completed in secure storage before the
                        // message is shown.
                        SecurePreferenceHelper.saveSecureBoolean(owner.getActivity(), "isBaseVerificationCompleted", true);

                        owner.showMessage(message,true);

                    } else {

                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "bvSubscriberVid");

                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "subscriberAdharNo");

                        // Play Failure tone
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());

                        showUpgradeOrError(results, response);

                    }
                } else {
                    owner.showMessage(message, true);
                }
            }

            owner.submitInProgress = false;
        } catch (final Exception ex) {
            AppLogger.errorWithThrowable(ex);
            owner.submitInProgress = false;
        }
    }

    /**
     * Loads the raw data into the shared SharedCacheStore instance, then looks for the new-version
     * notice in the possibly rewritten message. An upgrade level of "major" opens a titled dialog
     * with the description, "minor" opens the plain upgrade dialog, and any other level shows
     * nothing. Without the notice, the message is shown as a normal result.
     */
    private void showUpgradeOrError(final String responseData, final Response response) {
        final SharedCacheStore prefs = SharedCacheStore.getInstance();
        prefs.load(responseData);

        if (message.contains("There is a new version available.")) {

            final String upgradeLevel = prefs.getString("upgrade");
            final String description = prefs.getString("description");

            if (upgradeLevel.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), responseData, message, description);
            }
            if (upgradeLevel.equals("minor")) {
                final UpgradeManager minorUpgrade = new UpgradeManager();
                minorUpgrade.showUpgradeDialog(owner.getActivity(), responseData, message);
            }
        } else {
            owner.showMessage(message,true);
        }
    }
}
