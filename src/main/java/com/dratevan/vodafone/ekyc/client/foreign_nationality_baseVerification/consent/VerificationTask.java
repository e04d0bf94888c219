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

/**
 * runInBackground performs the retailer verification call, and handleResponse acts on the Response
 * it returns.
 */
public class VerificationTask extends BaseProgressTask {

    final RetailerConsentForeignFragment fragment;

    private String agentCode;

    private String aadhaarNumber;

    private String mobileNumber;

    private String transactionId;

    private String deviceName;

    private String sessionCode;

    private String uidNumber;

    private Activity activity55;
    private String uid = "";

    Response response = null;

    /**
     * Argument order: s is the session code, s1 the Aadhaar number, s2 the mobile number, s3 the
     * device name, s4 the transaction id, s5 the agent code and s6 the uid number. uuid is the uid
     * already held.
     */
    public VerificationTask(RetailerConsentForeignFragment foreignConsent1Fragment, Activity activity, String s, String s1, String
            s2, String s3, String s4, String s5, String s6, String uuid) {
        super(activity, true);
        fragment = foreignConsent1Fragment;
        activity55 = activity;
        sessionCode = s;
        aadhaarNumber = s1;
        mobileNumber = s2;
        deviceName = s3;
        transactionId = s4;
        agentCode = s5;
        uidNumber = s6;
        this.uid = uuid;
    }


    @Override
    protected void handleResponse(Response response) {
        // Every exception is caught and logged here. If one is thrown before the reset below,
        // otpInProgress keeps its value.
        try {
            super.handleResponse(response);
            if (response != null) {
                String s = response.getData() != null ? response.getData().toString() : null;
                String s2 = response.getMessage();
                // When the data is null, only the response message is shown.
                if (s != null) {
                    if (response.isSuccess()) {
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        try {
                            JSONArray jsonarray = new JSONArray(s);

                            JSONObject jsonobject = jsonarray.getJSONObject(0);
                            String s3 = jsonobject.getString("posCode");
                            String s5 = jsonobject.getString("posAadhaarNumber");
                            String s7 = jsonobject.getString("posAckId");
                            String s9 = jsonobject.getString("posPoa");
                            String s11 = jsonobject.getString("posName");
                            String s13 = jsonobject.getString("posAgentName");
                            String agentId = "";
                            if (jsonobject.has("agentId")) {
                                agentId = jsonobject.getString("agentId");
                            }
                            // The agent record is saved only when all three hold: the
                            // circle-management config is on, an agentId came back, and the agent
                            // for agentAadhaarNo already exists.
                            if (fragment.activationFacade.hasValue("strManageAgentsCircles")) {
                                if (agentId != null && !agentId.isEmpty() && fragment.agentFacade.hasMnpDetails(fragment.agentAadhaarNo)) {
                                    fragment.saveAgentRecord(s13, agentId);
                                }
                            }

                            // The server may hand out a new uid; store it and register the agent when none was known before
                            if (jsonobject.has("uid")) {
                                String uidUpdated = jsonobject.getString("uid");
                                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "uid", uidUpdated);
                                fragment.customerData.setReteailerOrAgentUid(uidUpdated);
                                // The uid counts as unknown when it is null, empty, or the literal
                                // "null" in any case. Only then is the agent registered. The new
                                // uid is always stored before this check.
                                if (uid == null || uid.isEmpty() || uid.equalsIgnoreCase("null")) {
                                    AgentUidManager.manageAgentUid(fragment.getActivity(), fragment.agentFacade, mobileNumber, s13, agentId, fragment.agentAadhaarNo, uidUpdated);
                                }
                            }
                            // These label strings are the keys handed to ForeignNationalityUpdateFragment.
                            // Anything reading them must use the same spellings.
                            JSONObject jsonobject1 = new JSONObject();
                            jsonobject1.put("Pos Code", (Object) s3);
                            jsonobject1.put("Name", (Object) s11);
                            jsonobject1.put("Agent name", (Object) s13);
                            jsonobject1.put("Aadhar no", (Object) s5);
                            jsonobject1.put("Aadhar acknowledgment id", (Object) s7);
                            jsonobject1.put("Address of POS", (Object) s9);
                            ForeignNationalityUpdateFragment.setInputJson(jsonobject1);

                            fragment.showAlert(response.getMessage(), true);
                        } catch (JSONException jsonexception1) {
                            fragment.errorLogger.logException(jsonexception1);
                            AppLogger.errorWithThrowable(jsonexception1);
                        }
                    } else {
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        handleUpgradeOrError(s, response);
                    }
                } else {
                    fragment.showAlert(s2, true);
                }
            }
            fragment.otpInProgress = false;
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * An upgrade is recognised by a substring of the message. The payload's "upgrade" value picks
     * the dialog: "major" or "minor". Any other value shows nothing.
     */
    private void handleUpgradeOrError(String responseData, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(responseData);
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
            // Licensed devices go back to the iris prompt. Otherwise the condition groups as
            // (scanFlagM and plug-in text) or scanned-successfully text, so the
            // scanned-successfully state resets regardless of scanFlagM.
            if (LicenseUtil.isLicensedDevice(activity55)) {
                fragment.fingerDeviceStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.irisScanImage.setBackgroundResource(R.drawable.iris_green);
            } else if (fragment.scanFlagM && fragment.fingerDeviceStateView.getText().toString().equals(fragment.getResources().getString(R.string
                    .plug_in_the_device)) || fragment.fingerDeviceStateView.getText().toString().equals(fragment.getResources().getString(R
                    .string.scanned_successfully))) {
                fragment.fingerDeviceStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerScanImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // Every non-upgrade error hides submit before showing the alert.
            fragment.submitButton.setVisibility(View.GONE);
            String msg = response.getMessage().toString();
            fragment.showAlert(msg, false);
        }
    }

    @Override
    protected Response runInBackground(Void... avoid) {
        // The service name and the "N" flag are fixed. Device, finger, vid and user values are
        // read from the fragment when the call runs, not when the task is built.
        String email = fragment.customerData.getEmailId();
        response = fragment.customerFacade.verifyRetailer(activity55, sessionCode, aadhaarNumber, mobileNumber, deviceName, fragment.deviceInfo, fragment
                .fingerInfo, "kycRetailerVerificationRdServices", transactionId, agentCode, email, "N", uidNumber, fragment.vidNo, fragment.vidEnabledFlag, fragment.userId, uid);

        return response;
    }
}
