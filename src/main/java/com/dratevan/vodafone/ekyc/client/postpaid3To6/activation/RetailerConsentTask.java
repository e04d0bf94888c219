/*
 * Submits the retailer consent and connection details in the background through the fragment's
 * manageAgentsFacade, then sends the server reply back to RetailerConsentFragment. The constructor
 * captures the request fields. doInBackground adds the stored srNo and vendorName, plus the
 * fragment's vidNumber and vidEnabled as they are when the task runs. onPostExecute logs the
 * message, then either shows it in the fragment's dialog or passes an unsuccessful reply that
 * carries data to handleServerMessage. The fragment's submitting flag is cleared after handling,
 * including when handling throws.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

class RetailerConsentTask extends BaseProgressTask {
    final RetailerConsentFragment fragment;
    private Activity activity;
    String subscriberId = "";
    String authCode = "";
    String caseType = "";
    String aadhaarNumber = "";
    /**
     * This is not a constructor argument. doInBackground sets it to "Y" before submitting, so
     * every request from this task is sent with consent given.
     */
    String consentFlag = "";
    String otpCode = "";
    String mobileNumber = "";
    String remarks = "";
    String extraInfo = "";
    JSONObject requestPayload;
    JSONObject responsePayload;
    /**
     * Holds the reply from doInBackground. onPostExecute works from its own parameter instead.
     */
    Response response = null;

    public RetailerConsentTask(RetailerConsentFragment retailerconsentFragment, Activity activity, String caseTypeVal, String authCodeVal, String subscriberIdVal, String mobileNumberVal, String otpCodeVal, String aadhaarNumberVal, JSONObject requestPayload, JSONObject responsePayload, String Remarks, String extraInfo) {
        super(activity, true);
        this.fragment = retailerconsentFragment;
        this.activity = activity;
        this.caseType = caseTypeVal;
        this.authCode = authCodeVal;
        this.subscriberId = subscriberIdVal;
        this.mobileNumber = mobileNumberVal;
        this.otpCode = otpCodeVal;
        this.aadhaarNumber = aadhaarNumberVal;
        this.requestPayload = requestPayload;
        this.responsePayload = responsePayload;
        this.remarks = Remarks;
        this.extraInfo = extraInfo;
    }


    @Override
    protected Response doInBackground(Void... params) {

        consentFlag = "Y";
        // srNo and vendorName are read from secure preferences when the task runs, not when it is
        // built. Either may be null if nothing is stored under that key.
        String srNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                "srNo");
        String deviceVendor = SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                "vendorName");
        // vidNumber and vidEnabled are also taken from the fragment at run time.
        response = fragment.manageAgentsFacade.submitConnectionDetails(activity,
                caseType, authCode, subscriberId, mobileNumber, otpCode, aadhaarNumber,
                consentFlag, requestPayload, responsePayload, srNo, deviceVendor, remarks, extraInfo, fragment.vidNumber, fragment.vidEnabled, null);
        return response;

    }


    @Override
    protected void onPostExecute(final Response response) {
        String responseData;
        String responseDataMsg;
        try {
            super.onPostExecute(response);
            // responseData is null when the reply carries no data, and that null alone selects the
            // outer branch below.
            responseData = response.getData() != null ? response.getData().toString() : null;
            responseDataMsg = response.getMessage().toString();

           AppLogger.info(fragment.TAG + "retailerConsentTask message :" + responseDataMsg);

            // Routing works like this. Data with success shows the message as a success. Data
            // without success goes to handleServerMessage. No data shows the message with the
            // reply's own success flag.
            if (responseData != null) {
                if (response.isSuccess()) {
                    try {
                        fragment.showErrorDialog(responseDataMsg , response.isSuccess());

                    } catch (final Exception e) {
                            AppLogger.errorWithThrowable(e);
                            fragment.logger.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }
                } else {
                    handleServerMessage(responseData, response);
                }
            } else {
                fragment.showErrorDialog(responseDataMsg , response.isSuccess());
            }
            // submitting is reset both here and in the catch, so a failure while handling the
            // reply still lets the fragment submit again.
            fragment.submitting = false;
        } catch (Exception e) {
            fragment.submitting = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the raw reply into the shared cache store and reads its description. A message
     * containing the new-version text goes to UpgradeManager: level major shows the titled dialog,
     * minor shows the plain upgrade dialog, and any other level shows nothing. Any other message
     * resets the device prompt, hides the submit button and shows the error dialog.
     */
    private void handleServerMessage(String responseData, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        // The store is a shared singleton, so this load replaces whatever it held, and the later
        // getString calls read this reply's fields.
        cacheStore.load(responseData);
        String messageDescription = cacheStore.getString("description");
        if(response.getMessage().toString().contains("There is a new version available.")) {
            String level = cacheStore.getString("upgrade");
            if (level.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, responseData, response.getMessage(), messageDescription);
            }
            if (level.equals("minor")) {
                UpgradeManager upgrade = new UpgradeManager();
                upgrade.showUpgradeDialog(activity, responseData, response.getMessage());
            }
        }else {
            // The prompt goes back to touch-to-scan only when it shows plug-in while the fragment
            // is active, or shows scanned-successfully in any state. Any other status text is left
            // as it is.
            if ((fragment.active && fragment.deviceStatusView.getText().toString().equals
                    (fragment.getResources().getString(R.string.plug_in_the_device))) || (fragment.deviceStatusView.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) ) {
                fragment.deviceStatusView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintImageView.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // The submit button is hidden on every non-upgrade failure, before the dialog appears.
            fragment.submitButton.setVisibility(View.GONE);
            fragment.showErrorDialog(response.getMessage().toString(), response.isSuccess());
        }
    }
}
