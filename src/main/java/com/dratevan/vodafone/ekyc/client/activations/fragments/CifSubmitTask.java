/*
 * Submits the owner's transaction through the facade's CIF call on a background thread, then turns
 * the server reply into dialogs, sounds, analytics events or a follow-up SubmitRequestTask.
 * runInBackground reads the transaction and activationFacade from the owning
 * SubscriberVerificationFragment, and handleResponse clears that fragment's submitting state and
 * submitInProgress flag. The message field passes the server text, after a few known texts are
 * swapped for resource strings, from handleResponse to handleVersionCheck. On success,
 * ekycFrMandatory, nonMandatoryFrEnabled and a stored secure boolean decide between starting
 * another request and ending with a confirmation dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class CifSubmitTask extends BaseProgressTask {
    final SubscriberVerificationFragment owner;
    /**
     * Holds the server message, possibly replaced by a resource string; handleVersionCheck reads
     * this field rather than taking the message as a parameter.
     */
    String message = "";
    private Context context;

    public CifSubmitTask(SubscriberVerificationFragment owner, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.owner = owner;
        // The activity is kept as the Context for submitCif and for the secure-preference read on
        // success.
        this.context = activity;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        // With no transaction nothing is sent and null is returned; handleResponse then only
        // resets the owner's submitting and in-progress flags.
        if (owner.transaction != null) {
            AppLogger.info(SubscriberVerificationFragment.TAG + "EKYC CIF Number :" + owner.transaction.getNewConnectionDetails().getEkycCifNo() + "Verifier Code :" + owner.transaction.getVerifierCode() + owner.transaction.getVerifierName() + "VerifierName:    Mobile Transaction Id :" + owner.transaction.getMobileTransId() + "Entity Id :" + owner.transaction.getEntityId());
            response = owner.activationFacade.submitCif(context, owner.transaction);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // If the base handling throws, the catch below still clears submitInProgress but
            // setSubmitting(false) is skipped.
            super.handleResponse(response);
            owner.setSubmitting(false);
            if (response != null) {
                // A null data field sends control to the final else, which shows only the message
                // and skips analytics and sounds.
                String data = response.getData() != null ? response.getData().toString() : null;
                if (data != null) {
                    // A null message throws here; the outer catch then logs it, clears
                    // submitInProgress and shows no dialog.
                    message = response.getMessage().toString();
                    // Each known text is compared trimmed and case-insensitively; a message that
                    // matches none of the three keeps its server wording.
                    if (message.trim().equalsIgnoreCase(owner.getResources().getString(R.string.city_provided_donot_belong_to_home_circle))) {
                        message = owner.getResources().getString(R.string.seem_to_be_an_outstation_customer);
                    }
                    if (message.trim().equalsIgnoreCase(owner.getResources().getString(R.string.city_provided_are_invalid))) {
                        message = owner.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
                    }
                    if (message.trim().equalsIgnoreCase(owner.getResources().getString(R.string.city_state_provided_not_associated))) {
                        message = owner.getResources().getString(R.string.problem_with_city_state_mapping);
                    }

                    if (response.isSuccess()) {
                        owner.eventLogger.trackEvent("Activation Event Status", "CIF Submission Status", "SUCCESS");
                        owner.eventLogger.trackTransactionEvent(owner.getActivity(), "Fun_CIFSubmission", "SUCCESS", "");
                        try {
                            // The first array element's cifId is only logged; a JSONException here
                            // is logged and reported but does not stop the branching below.
                            JSONArray dataArray = new JSONArray(data);
                            if (dataArray.getJSONObject(0).has("cifId")) {
                                AppLogger.info(SubscriberVerificationFragment.TAG + "CIF Id :" + dataArray.getJSONObject(0).getString("cifId"));
                            }

                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            owner.eventLogger.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }
                        // ekycFrMandatory false gives the confirmation dialog; true with
                        // nonMandatoryFrEnabled false starts SubmitRequestTask; both true start it
                        // only when the stored "jandk_circles" boolean is true, otherwise the
                        // confirmation dialog.
                        if (owner.ekycFrMandatory) {
                            if (owner.nonMandatoryFrEnabled) {
                                Boolean arServiceCircle = Boolean.valueOf(SecurePreferenceHelper.getSecureBoolean(context, "jandk_circles"));
                                if (arServiceCircle) {
                                    SubmitRequestTask submitRequestTask = new SubmitRequestTask(owner, owner.getActivity(), true);
                                    submitRequestTask.execute();
                                } else {
                                    SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                                    owner.showMessageDialog(owner.getResources().getString(R.string.your_request_has_submitted), true);
                                    // The two secure values are removed only on the
                                    // confirmation-dialog paths, not when SubmitRequestTask is
                                    // started.
                                    SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "subscriberAdharNo");
                                    SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "prepaidSubVid");
                                }

                            } else {
                                SubmitRequestTask submitRequestTask = new SubmitRequestTask(owner, owner.getActivity(), true);
                                submitRequestTask.execute();
                            }
                        } else {
                            SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                            owner.showMessageDialog(owner.getResources().getString(R.string.your_request_has_submitted), true);
                            SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "subscriberAdharNo");
                            SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "prepaidSubVid");

                        }
                    } else {

                        // The possibly replaced message becomes the failure label, and
                        // handleVersionCheck picks which dialog to show.
                        owner.eventLogger.trackEvent("Activation Event Status", "CIF Submission Status", message);
                        owner.eventLogger.trackTransactionEvent(owner.getActivity(), "Fun_CIFSubmission", "FAILURE", message);
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                        handleVersionCheck(data, response);
                    }
                } else {
                    // The message is overwritten only when non-null; otherwise the initial empty
                    // value is shown.
                    if (response.getMessage() != null) {
                        message = response.getMessage().toString();
                    }
                    owner.showMessageDialog(message, true);
                }
            }
            // Reached on every non-throwing path, including a null response; the catch clears the
            // flag as well.
            owner.submitInProgress = false;
        } catch (Exception e) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the response data into the SharedCacheStore singleton; a message containing the
     * new-version text shows a major or minor upgrade dialog, and any other message gets the plain
     * dialog.
     */
    private void handleVersionCheck(String data, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(data);
        String description = sharedCacheStore.getString("description");

        if (message.contains("There is a new version available.")) {

            String upgrade = sharedCacheStore.getString("upgrade");
            // An upgrade value that is neither "major" nor "minor" shows no dialog at all for a
            // version message.
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), data, message, description);
            }
            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(owner.getActivity(), data, message);
            }
        } else {
            owner.showMessageDialog(message, true);
        }
    }
}
