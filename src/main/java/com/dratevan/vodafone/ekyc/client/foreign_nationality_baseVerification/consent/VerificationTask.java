/*
 * Sends the retailer's biometric verification request and applies the reply to the retailer
 * consent fragment. runInBackground calls the customer facade's verifyRetailer with the
 * constructor values plus fields read from the fragment when it runs, and handleResponse then
 * processes the reply. A successful reply yields point-of-sale details, which are saved as an
 * agent record, stored as the uid and passed on as JSON before an alert is shown. A failure either
 * offers an app upgrade or resets the scan prompt and shows the error.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.util.AgentUidManager;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class VerificationTask extends BaseProgressTask {

    final RetailerConsentForeignFragment fragment;

    private String serialNumber;

    private String aadhaarNumber;

    private String verifierType;

    private String vendorName;

    private String terminalId;

    private String customerMsisdn;

    private String referenceNumber;

    /**
     * The activity given at construction. It is used for the network call and for the upgrade and
     * licence checks, while other steps go through fragment.getActivity().
     */
    private Activity activity55;
    /**
     * The constructor overwrites this default, so the field can end up null; the check below
     * treats null, empty and the text "null" alike.
     */
    private String uid = "";

    /**
     * Holds the reply from runInBackground; handleResponse works on its own parameter, not on this
     * field.
     */
    Response response = null;

    /**
     * Argument order: the customer's mobile number, the Aadhaar number, the verifier type, the
     * terminal id, the device vendor name, the device serial number and the reference number. uuid
     * is the uid already held.
     */
    public VerificationTask(RetailerConsentForeignFragment fragment, Activity activity, String customerMsisdn, String aadhaarNumber, String
            verifierType, String terminalId, String vendorName, String serialNumber, String referenceNumber, String uuid) {
        super(activity, true);
        this.fragment = fragment;
        activity55 = activity;
        this.customerMsisdn = customerMsisdn;
        this.aadhaarNumber = aadhaarNumber;
        this.verifierType = verifierType;
        this.terminalId = terminalId;
        this.vendorName = vendorName;
        this.serialNumber = serialNumber;
        this.referenceNumber = referenceNumber;
        this.uid = uuid;
    }


    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // A reply without data skips all parsing and just shows its message as an alert.
                String responseData = response.getData() != null ? response.getData().toString() : null;
                String message = response.getMessage();
                if (responseData != null) {
                    if (response.isSuccess()) {
                        // The sound is chosen from the reply's status text, on both the success
                        // and the failure path.
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        try {
                            JSONArray resultArray = new JSONArray(responseData);

                            // Only the first element is read. An empty array throws JSONException,
                            // which is logged, and then no alert is shown.
                            JSONObject resultObject = resultArray.getJSONObject(0);
                            // These six keys are required, since getString throws JSONException
                            // when one is missing; agentId is optional and defaults to empty.
                            String posCode = resultObject.getString("posCode");
                            String posAadhaarNumber = resultObject.getString("posAadhaarNumber");
                            String posAckId = resultObject.getString("posAckId");
                            String posPoa = resultObject.getString("posPoa");
                            String posName = resultObject.getString("posName");
                            String posAgentName = resultObject.getString("posAgentName");
                            String agentId = "";
                            if (resultObject.has("agentId")) {
                                agentId = resultObject.getString("agentId");
                            }
                            // An agent record is saved only when the circles value is present, the
                            // reply named an agent, and the agent facade has details for the
                            // fragment's agent Aadhaar number.
                            if (fragment.activationFacade.hasValue("strManageAgentsCircles")) {
                                if (agentId != null && !agentId.isEmpty() && fragment.agentFacade.hasMnpDetails(fragment.agentAadhaarNo)) {
                                    fragment.saveAgentRecord(posAgentName, agentId);
                                }
                            }

                            // The server may hand out a new uid; store it and register the agent when none was known before
                            if (resultObject.has("uid")) {
                                String uidUpdated = resultObject.getString("uid");
                                // The new uid is saved to secure preferences and to customerData
                                // before the check below, so it is stored even when agent uid
                                // handling is skipped.
                                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "uid", uidUpdated);
                                fragment.customerData.setReteailerOrAgentUid(uidUpdated);
                                if (uid == null || uid.isEmpty() || uid.equalsIgnoreCase("null")) {
                                    AgentUidManager.manageAgentUid(fragment.getActivity(), fragment.agentFacade, verifierType, posAgentName, agentId, fragment.agentAadhaarNo, uidUpdated);
                                }
                            }
                            // These label strings are the keys handed to ForeignNationalityUpdateFragment.
                            // Anything reading them must use the same spellings.
                            JSONObject authDetails = new JSONObject();
                            authDetails.put("Pos Code", posCode);
                            authDetails.put("Name", posName);
                            authDetails.put("Agent name", posAgentName);
                            authDetails.put("Aadhar no", posAadhaarNumber);
                            authDetails.put("Aadhar acknowledgment id", posAckId);
                            authDetails.put("Address of POS", posPoa);
                            // Handed over through a static setter on
                            // ForeignNationalityUpdateFragment rather than through this fragment.
                            ForeignNationalityUpdateFragment.setInputJson(authDetails);

                            fragment.showAlert(response.getMessage(), true);
                        } catch (JSONException jsonException) {
                            fragment.errorLogger.logException(jsonException);
                            AppLogger.errorWithThrowable(jsonException);
                        }
                    } else {
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        handleUpgradeOrError(responseData, response);
                    }
                } else {
                    fragment.showAlert(message, true);
                }
            }
            // Cleared after every handled reply, success or failure, and also when response is
            // null; an exception thrown earlier skips this line.
            fragment.otpInProgress = false;
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the raw reply into the shared cache store, and reads the upgrade fields from it only
     * when the message announces a new version.
     */
    private void handleUpgradeOrError(String responseData, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(responseData);
        // The match is on an exact English phrase. A "major" upgrade shows a titled dialog with
        // the description; a "minor" one shows the standard upgrade dialog.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = cacheStore.getString("upgrade");
            String description = cacheStore.getString("description");
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity55, responseData, response.getMessage(), description);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity55, responseData, response.getMessage());
            }
        } else {
            // Licensed devices go back to the iris prompt. Other devices reset to the fingerprint
            // prompt when scanFlagM is set and the text reads plug-in, or whenever it reads
            // scanned successfully, because && binds tighter than ||.
            if (LicenseUtil.isLicensedDevice(activity55)) {
                fragment.fingerDeviceStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.irisScanImage.setBackgroundResource(R.drawable.iris_green);
            } else if (fragment.scanFlagM && fragment.fingerDeviceStateView.getText().toString().equals(fragment.getResources().getString(R.string
                    .plug_in_the_device)) || fragment.fingerDeviceStateView.getText().toString().equals(fragment.getResources().getString(R
                    .string.scanned_successfully))) {
                fragment.fingerDeviceStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerScanImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // Whatever the device state, the submit button is hidden and the error is shown with
            // false.
            fragment.submitButton.setVisibility(View.GONE);
            String msg = response.getMessage().toString();
            fragment.showAlert(msg, false);
        }
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The email comes from customerData at run time, not from the constructor.
        String email = fragment.customerData.getEmailId();
        // deviceInfo, fingerInfo, vidNo, vidEnabledFlag and userId are read from the fragment when
        // the task runs, so they must be set before execution; the "N" flag and the service name
        // are fixed.
        response = fragment.customerFacade.verifyRetailer(activity55, customerMsisdn, aadhaarNumber, verifierType, terminalId, fragment.deviceInfo, fragment
                .fingerInfo, "kycRetailerVerificationRdServices", vendorName, serialNumber, email, "N", referenceNumber, fragment.vidNo, fragment.vidEnabledFlag, fragment.userId, uid);

        return response;
    }
}
