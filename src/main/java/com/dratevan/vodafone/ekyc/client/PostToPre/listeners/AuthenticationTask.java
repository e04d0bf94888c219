/*
 * Sends the retailer authentication request and applies the result to the verification fragment
 * that created it. The constructor copies the request inputs and the session-derived values into
 * fields. runInBackground, called from doInBackground, calls
 * host.coreService.authenticateRetailer. handleResponse, called from onPostExecute, parses the
 * first JSON item of a successful response, records agent and uid data, stores a retailer
 * authorization summary and shows the success message. Failures go to showUpgradeOrError, which
 * either offers an app upgrade or resets the iris prompt and shows the error.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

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

class AuthenticationTask extends BaseProgressTask {
    final RetailerVerificationFragment host;
    private JSONObject extraParams;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    private JSONObject requestParams;
    /**
     * Holds the result of the last runInBackground call; handleResponse works from its own
     * parameter, not from this field.
     */
    Response response = null;
    private String agentId = "";
    private String deviceId = "";
    private String sessionKey = "";
    private String refNumber = "";
    private String posCode = "";
    private String userId = "";
    private String mobileNumber = "";
    private String otp = "";
    private Activity hostActivity;
    /**
     * Package-visible and rewritten by runInBackground: an absent value becomes "" before the
     * call, and handleResponse relies on that normalised value.
     */
    String ackId = "";

    AuthenticationTask(RetailerVerificationFragment host, Activity activity, String agentId, JSONObject requestParams, JSONObject extraParams, String refNumber, String mobileNumber, String otp, String posCode,
                       String irisCode, String ackId) {
        super(activity, true);
        this.host = host;
        this.hostActivity = activity;
        this.agentId = agentId;
        this.refNumber = refNumber;
        this.mobileNumber = mobileNumber;
        this.otp = otp;
        this.posCode = posCode;
        this.requestParams = requestParams;
        this.extraParams = extraParams;
        this.ackId = ackId;
        // The subscriber mobile number, verifier code and transaction id come from the post-to-pre
        // session when it exists; without a session they are sent as empty strings.
        this.sessionKey = (host.aadhaarSession != null ? host.aadhaarSession.getMobileNumber() : "");
        this.userId = (host.aadhaarSession != null ? host.aadhaarSession.getVerifierCode() : "");
        this.deviceId = (host.aadhaarSession != null ? host.aadhaarSession.getTransactionId() : "");
    }

    @Override
    protected Response runInBackground(Void... params) {

        // An ackId that is null, empty or the text "null" counts as absent and becomes "". When
        // one is present, the reference number and host.agentAadhaarNo are blanked before the
        // call.
        if (ackId==null || ackId.isEmpty()|| ackId.equals("null")) {
            ackId ="";
        }else {

            refNumber ="";
            // This writes the host fragment's field, so the blank agentAadhaarNo stays on the
            // fragment after the task ends.
            host.agentAadhaarNo ="";
        }
        // VID number, VID flag and agent Aadhaar number are read from the host at call time, not
        // captured in the constructor.
        this.response = this.host.coreService.authenticateRetailer(this.hostActivity, this.agentId, this.sessionKey, this.refNumber, this.mobileNumber, this.otp, this.userId, this.posCode, this.requestParams, this.extraParams, this.deviceId, this.host.vidNumber, this.host.agentAadhaarNo, this.host.vidEnabled,ackId);

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            String dataString;
            // Base handling runs first; an exception from it skips all parsing below and ends in
            // the outer catch.
            super.handleResponse(response);

            if (response != null) {
                // A null data object makes toString throw, which ends in the outer catch, where
                // irisCaptured is cleared and the error logged.
                dataString = response.getData().toString();
                String responseMessage = response.getMessage();
                if (dataString != null) {
                    if (response.isSuccess()) {
                        String returnedPosCode = "";
                        String posName = "";
                        String agentName = "";
                        String posAckId = "";
                        String posAadhaarNumber = "";
                        String posAddress = "";
                        String uid = "";
                        String returnedAgentId = "";
                        JSONArray itemArray;
                        itemArray = null;
                        try {
                            // Only element 0 is read. An empty array, or any of the six required
                            // keys missing, throws JSONException, which skips the agent, uid,
                            // session and layout steps below.
                            itemArray = new JSONArray(dataString);
                            JSONObject itemObject = itemArray.getJSONObject(0);
                            returnedPosCode = itemObject.getString("posCode");
                            posName = itemObject.getString("posName");
                            agentName = itemObject.getString("posAgentName");
                            posAadhaarNumber = itemObject.getString("posAadhaarNumber");
                            posAckId = itemObject.getString("posAckId");
                            posAddress = itemObject.getString("posPoa");
                            // agentId is optional; without it returnedAgentId stays "" and the
                            // agent save below is skipped.
                            if (itemObject.has("agentId"))
                                returnedAgentId = itemObject.getString("agentId");
                            // The agent is saved only when activationService has
                            // strManageAgentsCircles, the response names an agent, and
                            // hasMnpDetails is true for host.aadhaarNumber.
                            if (host.activationService.hasValue("strManageAgentsCircles")) {

                                if (returnedAgentId != null && !returnedAgentId.isEmpty()) {
                                    if (host.agentService.hasMnpDetails(host.aadhaarNumber)) {
                                        host.saveAgent(agentName, returnedAgentId);
                                    }
                                }
                            }

                            if (itemObject.has("uid")) {
                                uid = itemObject.getString("uid");
                                if (host.aadhaarSession != null) {
                                    host.aadhaarSession.setRetailerOrAgentUid(uid);
                                }

                                // Because runInBackground turned an absent ackId into "", this
                                // runs only for requests sent without an acknowledgment id.
                                if (ackId == null || ackId.isEmpty()) {
                                    AgentUidManager.manageAgentUid(host.getActivity(), host.agentService, posCode, agentName, returnedAgentId, host.aadhaarNumber, uid);
                                }
                            }
                            // Without a session there is no sound, no stored details and no
                            // success message, but the scan layout is still hidden.
                            if (host.aadhaarSession != null) {
                                SoundPlayer.playSound(host.getActivity(), response.getStatus());
                                String strAuthResult = host.getResources().getString(R.string.aadhar_authentication_successful);
                                // The human-readable labels become the JSON keys; the object goes
                                // through RetailerAuthorizationFragment.setTranslations before it
                                // is saved as a string under the RetailerAuthorization secure
                                // preference.
                                JSONObject retailerAuthorization = new JSONObject();
                                retailerAuthorization.put("Pos Code", returnedPosCode);
                                retailerAuthorization.put("Name", posName);
                                retailerAuthorization.put("Agent name", agentName);
                                retailerAuthorization.put("Aadhar no", posAadhaarNumber);
                                retailerAuthorization.put("Aadhar acknowledgment id", posAckId);
                                retailerAuthorization.put("Address of POS", posAddress);
                                RetailerAuthorizationFragment.setTranslations(retailerAuthorization);
                                SecurePreferenceHelper.saveSecureString(host.getActivity().getApplicationContext(), "RetailerAuthorization", retailerAuthorization.toString());
                                host.showMessage(strAuthResult, true);
                            }
                            host.scanLayout.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            host.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }

                    } else {
                        // On failure the status sound plays before any upgrade dialog or error
                        // message appears.
                        SoundPlayer.playSound(host.getActivity(), response.getStatus());
                        showUpgradeOrError(dataString, response);
                    }
                } else
                    host.showMessage(responseMessage, true);
            }
            // Cleared after every response that reaches here, including a null one; the catch
            // below clears it too.
            host.irisCaptured = false;

        } catch (Exception e) {
            host.irisCaptured = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * The failure data is loaded into the shared cache store, and its description becomes the
     * title of the major upgrade dialog.
     */
    private void showUpgradeOrError(String dataString, Response response) {
        String title;
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(dataString);
        title = store.getString("description");
        // Upgrade handling depends on the message text; the upgrade value then picks the dialog,
        // and a value other than major or minor shows nothing.
        if (response.getMessage().contains("There is a new version available.")) {
            String key = store.getString("upgrade");
            if (key.equals("major"))
                UpgradeManager.showDialogWithTitle(this.hostActivity, dataString, response.getMessage(), title);
            if (key.equals("minor")) {
                (new UpgradeManager()).showUpgradeDialog(this.hostActivity, dataString, response.getMessage());
            }
        } else {
            // Licensed devices return to the iris prompt with submit hidden; the message is then
            // shown with false, unlike the success path.
            if (LicenseUtil.isLicensedDevice(host.appContext)) {
                host.deviceStateText.setText(host.getResources().getString(R.string.touch_to_scan_iris));
                host.irisIcon.setBackgroundResource(R.drawable.iris_green);
                host.submitButton.setVisibility(View.GONE);
            }
            host.showMessage(response.getMessage(), false);
        }
    }
}
