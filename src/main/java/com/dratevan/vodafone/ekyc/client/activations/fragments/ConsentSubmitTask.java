/*
 * Sends a subscriber consent request in the background and reports the outcome on
 * SubscriberVerificationFragment. runInBackground takes the owner's Aadhaar number, customer
 * number, device and fingerprint info, VID and data-consent value. It passes them, with the code
 * and flag given at construction, to activationFacade.verifySubscriber. onPostExecute hands the
 * Response to handleResponse, which logs events and shows a dialog or sends failures to
 * handleVersionCheck. Whether that handling finishes or throws, it clears owner.submitInProgress.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.android.component.logging.AppLogger;

public class ConsentSubmitTask extends BaseProgressTask {
    final SubscriberVerificationFragment owner;
    private final String consentFlag;
    private final String consentCode;

    /**
     * Arguments arrive as code then flag, and the verifySubscriber call keeps that same order.
     */
    public ConsentSubmitTask(SubscriberVerificationFragment owner, Activity activity, boolean showProgress, String code, String flag) {
        super(activity, showProgress);
        this.owner = owner;
        consentCode = code;
        consentFlag = flag;
    }

    @Override
    protected Response doInBackground(Void... params) {
        // Callers must pass a Void[], as execute() does; any other array type fails the bridge method's cast.
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The service name and the "Y" argument are fixed. Every other value is read from the
        // owner when the background thread runs, so changes made to the fragment after
        // construction but before execution are sent.
        return owner.activationFacade.verifySubscriber(owner.getActivity(),
                owner.aadhaarNumber,
                "subscriberConsentRdServices",
                owner.customerNumber,
                "Y",
                owner.deviceInfo,
                owner.fingerprintInfo,
                consentCode,
                consentFlag,
                owner.vidNumber,
                owner.transaction.getNewConnectionDetails().getDataConsent());
    }


    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // A null payload skips the success/failure split and only shows the message
                // dialog. If getMessage returned null, the toString call would throw, and the
                // catch below would still clear submitInProgress.
                String data = response.getData() != null ? response.getData().toString() : null;
                String message = response.getMessage().toString();
                if (data != null) {
                    if (response.isSuccess()) {
                        owner.eventLogger.trackEvent("Activation Event Status", "Subscriber Consent Status", "SUCCESS");
                        owner.eventLogger.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberConsent", "SUCCESS", "");

                        owner.showMessageDialog(message, true);

                    } else {
                        owner.eventLogger.trackEvent("Activation Event Status", "Subscriber Consent Status", message);
                        owner.eventLogger.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberConsent", "FAILURE", message);
                        // The sound played for a failure is chosen by the response status string.
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                        handleVersionCheck(data, response);

                    }

                } else {
                    owner.showMessageDialog(message, true);
                }
            }
            // This runs for every response that reaches here, including a null one, so the owner
            // can accept another submission.
            owner.submitInProgress = false;
        } catch (Exception e) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the failure payload into the shared cache store, then decides by message text. An
     * upgrade notice shows the major or minor upgrade dialog according to the "upgrade" field, and
     * any other value shows nothing. Every other failure resets the scan UI and shows the message
     * with false.
     */
    private void handleVersionCheck(String data, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(data);
        String description = sharedCacheStore.getString("description");

        if (response.getMessage().toString().contains("There is a new version available.")) {

            String upgrade = sharedCacheStore.getString("upgrade");
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), data, response.getMessage(), description);

            }
            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(owner.getActivity(), data, response.getMessage());
            }
        } else {
            owner.resetScanUi();
            owner.showMessageDialog(response.getMessage().toString(), false);
        }
    }
}
