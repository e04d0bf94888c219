/*
 * Sends the subscriber's biometric consent for MNP on a background thread and handles the reply on
 * the UI thread. runInBackground passes the fragment's Aadhaar number, user id, device and
 * fingerprint data, VID and data-consent choice, together with the consent reference and source,
 * to submitSubscriberConsent. handleResponse records analytics, shows the server message and
 * clears submitInProgress. A failure may open an upgrade dialog or reset the scan prompt and hide
 * the submit button. The submit button is enabled again after every reply.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

public class ConsentSubmitTask extends BaseProgressTask {
    final SubscriberConsentFragment fragment;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    public ConsentSubmitTask(SubscriberConsentFragment fragment, Activity activity, boolean showProgress, String consentRefNo, String consentSource) {
        super(activity, showProgress);
        this.fragment = fragment;
        this.consentRefNo = consentRefNo;
        this.consentSource = consentSource;
    }

    @Override
    protected Response runInBackground(Void params[]) {
        // The consent flag is fixed to "Y" and the service name to subscriberConsentRdServices;
        // sessionManager is read without a null check, so it must be set before the task runs.
        return fragment.mnpActivationFacade.submitSubscriberConsent(fragment.getActivity(), fragment.aadhaarNumber, fragment.userId, "Y", fragment.deviceInfo, fragment.fingerPrintInfo, "subscriberConsentRdServices", consentRefNo, consentSource, fragment.vidNumber, fragment.sessionManager.getNewConnectionDetails().getDataConsent());
    }

    @Override
    protected void handleResponse(Response response) {
        // The try wraps all handling so that an exception still clears submitInProgress; the
        // button re-enable sits outside it and runs either way.
        try {
            super.handleResponse(response);
            String data;
            String message;
            if(response != null) {
                data = response.getData() != null ? response.getData().toString() : null;
                // The message is read before the data check so that the no-data branch can show
                // it.
                message = response.getMessage().toString();
                if(data != null) {
                    if(response.isSuccess()) {
                        fragment.errorReporter.trackEvent("Activation Event Status", "Subscriber Consent Status", "SUCCESS");
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_MNPSubscriberConsent", "SUCCESS", "");
                        // On success the server's own message is shown, with true.
                        fragment.showConfirmation(message, true);
                    } else {
                        fragment.errorReporter.trackEvent("Activation Event Status", "Subscriber Consent Status", message);
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_MNPSubscriberConsent", "FAILURE", message);
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        checkForUpgrade(data, response);
                    }
                } else {
                    fragment.showConfirmation(message, true);
                }
            }
            // Cleared on the normal path here and on the exception path below, so the fragment can
            // begin another submission.
            fragment.submitInProgress = false;
        }
        catch(Exception exception) {
            fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(exception);
        }
        // Runs after every reply, including a null one.
        fragment.submitButton.setEnabled(true);
    }

    /**
     * Same upgrade check as in CifSubmitTask, but it reads the message straight from the response.
     * Any other failure resets the scan prompt: licensed devices get the iris prompt; otherwise
     * the finger prompt returns under the condition below. Then the submit button is hidden and
     * the message is shown with false.
     */
    private void checkForUpgrade(String data, Response response) {
        SharedCacheStore parser = SharedCacheStore.getInstance();
        parser.load(data);
        String description = parser.getString("description");
        if(response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = parser.getString("upgrade");
            if(upgradeType.equals("major"))
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), data, response.getMessage(), description);
            if(upgradeType.equals("minor"))
                (new UpgradeManager()).showUpgradeDialog(fragment.getActivity(), data, response.getMessage());
        } else {
            if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else
            if(fragment.scanPending && fragment.fingerPrintStateView.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)) || fragment.fingerPrintStateView.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                // Reached when scanPending is set and the plug-in prompt is showing, or whenever
                // the scanned-successfully prompt is showing, whatever scanPending holds.
                fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            fragment.submitButton.setVisibility(View.GONE);
            fragment.showConfirmation(response.getMessage().toString(), false);
        }
    }

    /**
     * Both are set once in the constructor and sent unchanged with the consent request.
     */
    private String consentRefNo;
    private String consentSource;
}
