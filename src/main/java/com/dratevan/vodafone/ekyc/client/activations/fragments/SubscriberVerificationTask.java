/*
 * Verifies a subscriber on a background thread using the owning SubscriberDetailsFragment's
 * Aadhaar number, session, device and fingerprint data, then updates the fragment's UI. On success
 * it records tracking events and plays the status sound. When VID prepaid is configured, it also
 * checks the returned uid before handing the payload to parseSubscriberDetails. On failure it
 * records the error, plays the sound and passes the payload to handleFailure, which either offers
 * an app upgrade or resets the biometric prompt and hides the next button. submitInProgress is
 * cleared and the next button re-enabled after every response.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class SubscriberVerificationTask extends BaseProgressTask
{
    /**
     * Subscriber number, extra parameter and reference come from the caller and are sent unchanged
     * with verifySubscriber; the other arguments come from the fragment's fields.
     */
    private final String subscriberNumber;
    private final String extraParam;
    private String subscriberRef = "";
    final SubscriberDetailsFragment owner;


    public SubscriberVerificationTask(SubscriberDetailsFragment fragment, Activity activityContext, boolean showProgress, String subNo, String extraParam, String subRef)
    {
        super(activityContext, showProgress);
        owner = fragment;
        this.subscriberNumber = subNo;
        this.extraParam = extraParam;
        subscriberRef = subRef;
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        // The literal "N" and the "subscriberVerificationRdServices" tag are the same for every
        // call this task makes.
        Response response = owner.cachedActivationFacade.verifySubscriber(owner.getActivity(), owner.aadhaarNumber, "subscriberVerificationRdServices", owner.sessionId, "N", owner.deviceInfo, owner.fpInfo, subscriberNumber, extraParam, subscriberRef, owner.vidEnabledFlag);
        return response;
    }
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
    @Override
    protected void handleResponse(Response response)
    {

        try
        {
            super.handleResponse(response);
            if (response != null)
            {
                String jsonString = response.getData().toString();
                String errorString = response.getMessage();
                if (jsonString != null)
                {
                    if (response.isSuccess())
                    {
                        owner.errorLogger.trackEvent("Activation Event Status", "Subscriber Verification Status",
                                "SUCCESS");
                        owner.errorLogger.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberVerification", "SUCCESS", "");
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());

                        try
                        {
                            if (jsonString != null && !jsonString.equalsIgnoreCase(""))
                            {
                                // The uid check runs only when the facade reports a "vidPrepaid"
                                // value; otherwise the payload goes straight to
                                // parseSubscriberDetails.
                                if (owner.activationFacade.hasValue("vidPrepaid"))
                                {
                                    String uid = new JSONArray(jsonString).getJSONObject(0).getString("uid");
                                    // The uid is saved before it is validated, so a missing, empty
                                    // or "null" uid is still written to the preference.
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "subscriberUid", uid);
                                    if (uid == null || uid.isEmpty() || uid.equals("null"))
                                    {
                                        owner.showMessageDialog(owner.getResources().getString(R.string.uid_not_present), true, "");
                                    }
                                    else if (NumberUtil.isExistingAgent(owner.aadhaarNumber, uid, owner.getActivity()))
                                    {
                                        SoundPlayer.playSound(owner.getActivity(), "FAILURE");
                                        owner.nextButton.setVisibility(View.GONE);
                                        owner.showMessageDialog(owner.getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false, "");
                                        owner.aadhaarFirstPart.setText("");
                                        owner.aadhaarSecondPart.setText("");
                                        owner.aadhaarThirdPart.setText("");
                                        owner.vidFirstPart.setText("");
                                        owner.vidSecondPart.setText("");
                                        owner.vidThirdPart.setText("");
                                        owner.vidFourthPart.setText("");
                                    }
                                    else
                                    {
                                        // The success dialog appears only when
                                        // parseSubscriberDetails returns true.
                                        if (owner.parseSubscriberDetails(jsonString))
                                            owner.showMessageDialog(response.getMessage().toString(), true, "");
                                    }
                                }
                                else
                                {
                                    if (owner.parseSubscriberDetails(jsonString))
                                        owner.showMessageDialog(response.getMessage().toString(), true, "");
                                }
                            }
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            owner.errorLogger.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {

                        owner.errorLogger.trackEvent("Activation Event Status", "Subscriber Verification Status", errorString);
                        owner.errorLogger.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberVerification", "FAILURE",
                                errorString);
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                        handleFailure(jsonString, response);
                    }
                }
                else
                {
                    owner.showMessageDialog(errorString, true, "");
                }
            }
            owner.submitInProgress = false;
        } catch (Exception e) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
        // Runs after the try block on every path, so the button is enabled even where
        // handleFailure or the agent branch set it to GONE; enabled state and visibility are
        // separate.
        owner.nextButton.setEnabled(true);

    }
    /**
     * Loads the failure payload into the shared SharedCacheStore instance and reads the
     * "description" value, used as the major-upgrade dialog's message.
     */
    private void handleFailure(String jsonString, Response response) {
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(jsonString);

        String message = store.getString("description");

        // An upgrade notice is recognised by its message text; the "upgrade" value picks a titled
        // dialog for "major" or the UpgradeManager dialog for "minor", and any other value shows
        // nothing. This path leaves the next button and the biometric prompt untouched.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = store.getString("upgrade");
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), jsonString, response.getMessage(),
                        message);
            }
            if (upgrade.equals("minor")) {

                UpgradeManager upgradeObj = new UpgradeManager();
                upgradeObj.showUpgradeDialog(owner.getActivity(), jsonString, response.getMessage());
            }
        } else {
            // Licensed devices get the iris prompt; others have the finger prompt reset, but only
            // when the status text shows the plug-in or scanned-successfully message.
            if (LicenseUtil.isLicensedDevice(owner.getActivity())) {

                owner.fingerPrintStatusText.setText(owner.getResources().getString(R.string.scan_your_iris));
                owner.irisImage.setBackgroundResource(R.drawable.iris_green);

            } else {
                // && binds tighter than ||, so this reads as (deviceConnected && text is
                // plug_in_the_device) || text is scanned_successfully. The second case does not
                // depend on deviceConnected.
                if (owner.deviceConnected && owner.fingerPrintStatusText.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device)) || owner.fingerPrintStatusText
                        .getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
                    owner.fingerPrintStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                    owner.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }

            }

            // Every non-upgrade failure hides the next button and shows the server message in a
            // dialog.
            owner.nextButton.setVisibility(View.GONE);
            owner.showMessageDialog(response.getMessage().toString(), false, "");
        }
    }
}
