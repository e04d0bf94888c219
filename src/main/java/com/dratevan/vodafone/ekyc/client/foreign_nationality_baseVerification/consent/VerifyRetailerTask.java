/*
 * Sends the retailer verification in the background with the owner's captured device and
 * fingerprint data, then feeds the result back into ForeignCustomerEkycFragment. On success it
 * reads the first record of the returned JSON array, saves the uid and retailer number to secure
 * preferences, publishes a labelled summary to ForeignNationalityUpdateFragment and refreshes the
 * customer data. On failure it either offers an app upgrade or resets the capture prompt and hides
 * submit. Every path through onPostExecute clears the owner's submitInProgress flag.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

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
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public  class VerifyRetailerTask extends BaseProgressTask {
    final ForeignCustomerEkycFragment owner;

    private Activity activity;

    private String imsiNo;
    private String circleCode;
    private String aadhaarNo;
    private String remarks;
    private String posPoa;
    private String posName;
    private String ackId;
    private String mobileNo;
    private String retailerName = "";
    private String posCode;
    private String agentName = "";

    Response response = null;

    public VerifyRetailerTask(ForeignCustomerEkycFragment owner, Activity activity, String posCode, String aadhaarNo, String mobileNo, String imsiNo, String circleCode, String ackId, String posPoa, String posName, String retailerName, String remarks, String agentName) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.posCode = posCode;
        this.aadhaarNo = aadhaarNo;
        this.mobileNo = mobileNo;
        this.imsiNo = imsiNo;
        this.circleCode = circleCode;
        this.ackId = ackId;
        this.posPoa = posPoa;
        this.posName = posName;
        this.retailerName = retailerName;
        this.remarks = remarks;
        this.agentName = agentName;
    }

    @Override
    protected Response doInBackground(Void... params) {
        // Only a registered device sends the request. Otherwise null is returned, and
        // onPostExecute just clears submitInProgress.
        if (owner.deviceRegistered) {
            // The owner's full customer request is sent as a string, together with a fixed module
            // name and an N flag.
            String customerData  = owner.customerData.getRequest().toString();
            response = owner.foreignEkycService.verifyRetailer(activity, posCode, aadhaarNo, mobileNo, circleCode, owner.deviceInfo, owner.fingerprintInfo,"kycRetailerVerificationRdServices",ackId, posPoa, customerData, "N", retailerName, remarks, owner.vidFeatureFlag, agentName,"");
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        try {
            super.onPostExecute(response);
            if (response != null) {
                // A response with no data skips to the empty failure message below.
                String strResultData = response.getData() != null ? response.getData().toString() : null;
                AppLogger.debug("Log strResultData received");
                if (strResultData != null) {
                    String message = response.getMessage();
                    if (response.isSuccess()) {
                        // The status is played as a sound before any parsing, for success and
                        // failure alike.
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                        try {
                            // Only the first array element is read. A missing posCode,
                            // posAadhaarNumber, posAckId, posPoa or posName makes getString throw,
                            // which is logged and reported, and no dialog is shown.
                            JSONObject object = new JSONArray(strResultData).getJSONObject(0);
                            String resultPosCode = object.getString("posCode");
                            String resultAadhaarNo = object.getString("posAadhaarNumber");
                            String resultAckId = object.getString("posAckId");
                            String resultPoa = object.getString("posPoa");
                            String resultPosName = object.getString("posName");
                            // uid is optional. When present, it is stored in secure preferences
                            // and on the customer data as the retailer or agent uid.
                            if (object.has("uid")) {
                                String uid = object.getString("uid");
                                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "uid", uid);
                                owner.customerData.setReteailerOrAgentUid(uid);
                            }
                            if (object.has("posAadhaarNumber")) {
                                String retailerAadhaarNo = object.getString("posAadhaarNumber");
                                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "retailerAadharNo", retailerAadhaarNo);
                            } else {
                                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "retailerAadharNo", aadhaarNo);
                            }
                            if (object.has("posPic")) {
                            }

                            // A missing posAgentName gives an empty agent name in the summary.
                            String posAgentName;
                            if (object.has("posAgentName")) {
                                posAgentName = object.getString("posAgentName");
                            } else {
                                posAgentName = "";
                            }
                            // The keys are display labels. The summary goes to
                            // ForeignNationalityUpdateFragment through its static setter before
                            // populateCustomerData runs and the success dialog appears.
                            JSONObject inputJson = new JSONObject();

                            inputJson.put("Pos Code", resultPosCode);
                            inputJson.put("Name", resultPosName);
                            inputJson.put("Agent name", posAgentName);
                            inputJson.put("Aadhar no", resultAadhaarNo);
                            inputJson.put("Aadhar acknowledgment id", resultAckId);
                            inputJson.put("Address of POS", resultPoa);

                            ForeignNationalityUpdateFragment.setInputJson(inputJson);
                            owner.populateCustomerData();
                            owner.showMessage(message, true);
                        } catch (JSONException ex) {
                            AppLogger.errorWithThrowable(ex);
                            owner.errorReporter.logException(ex);

                            AppLogger.errorWithThrowable(ex);
                        }
                    } else {
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                        handleFailure(strResultData, response);
                    }
                    // Reached after both the success and failure branches, a caught JSONException
                    // included.
                    owner.submitInProgress = false;
                    return;
                }
                // The data was null, so an empty failure message is shown.
                owner.showMessage("", false);
            }
            owner.submitInProgress = false;
        } catch (Exception ex) {
            // Any other exception is logged and still releases submitInProgress.
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(ex);
        }
    }

    /**
     * Loads the raw response into the shared cache to read the upgrade fields. If the server
     * message contains the new version phrase, an upgrade value of major shows a titled dialog
     * with the description, minor shows the plain upgrade dialog, and any other value shows
     * nothing. Otherwise the capture prompt is reset and submit is hidden before the error dialog.
     */
    private void handleFailure(String jsonResponse, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(jsonResponse);
        String message;
        if (response.getMessage().toString().contains("There is a new version available.")) {
            message = cacheStore.getString("upgrade");
            String description = cacheStore.getString("description");
            if (message.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, jsonResponse, response.getMessage(), description);
            }
            if (message.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(activity, jsonResponse, response.getMessage());
            }
        } else {
            // A licensed device gets the iris prompt. Otherwise && binds before ||, so the finger
            // prompt comes back when the device is ready and the status reads plug-in, or whenever
            // the status reads scanned successfully.
            if (LicenseUtil.isLicensedDevice(activity)) {
                owner.deviceStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisIcon.setBackgroundResource(R.drawable.iris_green);
            } else if (owner.captureReady && owner.deviceStatusText.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device)) || owner.deviceStatusText.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
                owner.deviceStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                owner.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
            }
            owner.submitButton.setVisibility(View.GONE);
            owner.showMessage(response.getMessage().toString(), false);
        }
    }
}
