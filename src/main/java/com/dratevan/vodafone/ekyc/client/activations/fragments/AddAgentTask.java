/*
 * Submits an add-agent request built from the constructor's values and the owning
 * BiometricRegistrationFragment's device and fingerprint data, then updates that fragment from the
 * reply. runInBackground makes the facade call and keeps the reply in lastResponse, and
 * handleResponse then logs the reply's message and branches on isSuccess. On success the first
 * JSON object in the payload supplies the agent name and code for fragment.agentManager. On
 * failure handleFailure either offers an app upgrade or resets the scan prompt for another try.
 * Every normal path, and any exception thrown inside handleResponse, ends with
 * fragment.submitInProgress set to false.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class AddAgentTask extends BaseProgressTask {

    final BiometricRegistrationFragment fragment;
    String agentName = "";
    String agentMobile = "";
    String retailerId = "";
    String agentCode = "";
    /**
     * Holds the reply from the most recent runInBackground call and stays null until then.
     */
    Response lastResponse = null;

    private Activity activity;
    private String mobileNumber;
    private String verificationCode;

    /**
     * The agentMobile argument is kept in mobileNumber, which both the request and the success
     * path read, while the agentMobile field keeps its empty default.
     */
    public AddAgentTask(final BiometricRegistrationFragment fragment, Activity activity, String agentName, String agentMobile, String retailerId, String agentCode, String verificationCode) {
        super(activity , true);
        this.fragment = fragment;
        this.activity = activity;
        this.agentName = agentName;
        this.retailerId = retailerId;
        this.agentCode = agentCode;
        this.mobileNumber = agentMobile;
        this.verificationCode = verificationCode;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Reads deviceInfo, fingerPrintData and fpInfo from the fragment when this runs, not when
        // the task was built.
        lastResponse =
                fragment.agentFacade.submitMnpRequest(activity, agentName, mobileNumber,
                        retailerId, fragment.deviceInfo, fragment.fingerPrintData, fragment.fpInfo, agentCode,
                        verificationCode , "", "");
        return lastResponse;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            Object data;
            super.handleResponse(response);
            if (response != null) {
                // Both calls turn the payload and the message into strings, so a null payload or
                // message throws here; the outer catch still clears submitInProgress.
                data = response.getData().toString();
                String message = response.getMessage().toString();
                AppLogger.info(BiometricRegistrationFragment.TAG + "addAgentWithRetailerVerifTask message :" + message);
                if (data != null) {
                    if (response.isSuccess()) {

                        fragment.errorReporter.trackEvent("Activation Event Status", "Add Agent During Activation Status", "SUCCESS");
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_AddAgent", "SUCCESS", "");

                        try {
                            // The payload must parse as a JSON array, and only element 0 is read:
                            // for example, [{"agentName":"A","agentCode":"7"}] stores name A and
                            // code 7. A parse failure is logged and no message is shown.
                            JSONArray json = new JSONArray((String) data);
                            String agentName = json.getJSONObject(0).getString("agentName");
                            String agentCode = json.getJSONObject(0).getString("agentCode");
                            fragment.agentManager.setAgentName(agentName);
                            fragment.agentManager.setAgentCode(agentCode);
                            // The mobile number comes from the constructor, not from the reply.
                            fragment.agentManager.setAgentMobileNo(this.mobileNumber);
                            // addMnpDetails runs after all three setters, so it sees the updated
                            // agentManager.
                            fragment.agentFacade.addMnpDetails(fragment.agentManager);
                            fragment.showMessageWithRetry(message, response.isSuccess());
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            fragment.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                        } catch (Exception e2) {
                            AppLogger.errorWithThrowable(e2);
                        }

                    } else {
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_AddAgent", "FAILURE", message);
                        fragment.errorReporter.trackEvent("Activation Event Status", "Add Agent During Activation Status", message);
                        handleFailure(data, response);
                    }
                } else
                    fragment.showMessageWithRetry(message, response.isSuccess());
            }
            // Reached on every normal exit, including a null response, so another submit can
            // start.
            fragment.submitInProgress = false;
        } catch (Exception e) {
            fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the raw payload into the singleton SharedCacheStore and reads the description and
     * upgrade keys from it.
     */
    private void handleFailure(Object data, Response response) {
        SharedCacheStore uCache = SharedCacheStore.getInstance();
        uCache.load((String) data);
        String appDetails = uCache.getString("description");
        // Upgrade replies are recognised by this exact text inside the message. An upgrade value
        // of major opens the titled dialog with the description, minor opens the plain upgrade
        // dialog, and any other value shows nothing.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeStatus = uCache.getString("upgrade");
            if (upgradeStatus.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, (String) data, response.getMessage(), appDetails);
            }
            if (upgradeStatus.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(activity, (String) data, response.getMessage());
            }
        } else {

            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
            } else if (fragment.scanInProgress && fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device))
                    || fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                // Because && binds before ||, the finger prompt is restored in two cases: a scan
                // is in progress and the plug-in text is showing, or the scanned-successfully text
                // is showing. In other states the text and icon stay as they are.
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // Every failure that is not an upgrade hides submit and shows the message with a
            // retry.
            fragment.submitButton.setVisibility(View.GONE);
            fragment.showMessageWithRetry(response.getMessage().toString(), response.isSuccess());

        }
    }


}
