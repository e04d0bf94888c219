/*
 * Runs the MNP SIM availability check and applies the result to AgentVerificationFragment.
 * doInBackground calls runInBackground, which sends the constructor values plus fragment state to
 * mnpActivationService.checkSimAvailability. onPostExecute calls handleResponse. On success the
 * first JSON record fills mnpActivationData, may save agent details, and builds a retailer details
 * object that goes to RetailerDetailDialogFragment and secure preferences before the success
 * dialog is shown. On failure the event is reported and either an upgrade dialog or the server
 * message is shown. handleResponse clears fragment.isVidRequired on every path, including when an
 * Exception escapes.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.SharedCacheStore;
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

public class SimAvailabilityTask extends BaseProgressTask {
    final AgentVerificationFragment fragment;
    /**
     * Holds the last service result; handleResponse works from its parameter, not this field.
     */
    Response response = null;
    private Activity activity;
    private String sessionId;
    private String mobileNumber;
    /**
     * These empty defaults are overwritten by the constructor.
     */
    private String upcNumber = "";
    private String aadhaarNumber = "";
    private String aadhaarType = "";
    private String deviceId;
    private String token = "";
    private String agentIdValue;
    private String circleCode = "";
    private String donorName = "";

    @Override
    protected Response doInBackground(Void... params) {
        // Only forwards, so the service call lives in runInBackground.
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    public SimAvailabilityTask(AgentVerificationFragment aadhaarVerificationFragment,Activity activity, String mobileNumber,
                               String upcNumber, String donorName, String circleCode,
                               String sessionId, String deviceId, String agentIdValue,
                               String aadhaarNumber, String aadhaarType) {
        super(activity, true);
        this . fragment = aadhaarVerificationFragment;
        this.activity = activity;
        this.mobileNumber = mobileNumber;
        this.upcNumber = upcNumber;
        this.token = token;
        this.donorName = donorName;
        this.circleCode = circleCode;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.agentIdValue = agentIdValue;
        this.aadhaarNumber = aadhaarNumber;
        this.aadhaarType = aadhaarType;
    }

    //returning Response
    @Override
    protected Response runInBackground(Void... params) {

        // Only the service call happens here; all UI and fragment changes are left to
        // handleResponse. A new empty JSONObject and the fixed label MNPSIMAvailability2P1 are
        // passed on every call.
        response = fragment.mnpActivationService.checkSimAvailability(activity,
            mobileNumber,
            upcNumber,
            fragment.connectionCode,
            donorName,
            circleCode,
            fragment.deviceInfo,
            fragment.fingerprintInfo,
            new JSONObject(),
            "MNPSIMAvailability2P1",
            sessionId,
            deviceId,
            agentIdValue,
            aadhaarNumber,
            fragment.vidEnabledFlag,
            aadhaarType);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {

        try {
            // The base handling runs before any of the branching below.
            super.handleResponse(response);
            String message;

            // A null response skips straight to clearing isVidRequired.
            if (response != null) {
                // Missing data leads to the else branch below, which shows a dialog with empty
                // text and true as its second argument.
                String apiResponse = response.getData() != null ? response.getData().toString() : null;
                if (apiResponse != null) {
                    message = response.getMessage();

                    // Only success is tracked with trackEvent; both outcomes go through
                    // trackTransactionEvent and play a sound keyed on the status.
                    if (response.isSuccess()) {
                        fragment.errorReporter.trackEvent("MNP Event Status", "Sim Avaliability Status", "SUCCESS");
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_MNPSimAvailability", "SUCCESS", "");
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        try {

                            // Only the first array element is read. In org.json.me an empty array
                            // or any missing required key throws JSONException, which ends this
                            // block before the success dialog.
                            JSONArray jsonArray = new JSONArray(apiResponse);
                            JSONObject record = jsonArray.getJSONObject(0);
                            /* Json Fields */
                           String donor = record.getString("donorName");

                            String serviceAreaName = record.getString("serviceAreaName");
                            String requestId = record.getString("requestId");
                            // The requestId is saved before any other field is stored.
                            fragment.mnpActivationData.getNewConnectionDetails().setRequestId(requestId);

                            /*Flexi attributes*/
                            JSONObject objFlexi = record.getJSONObject("flexiAttributes");
                            fragment.mnpActivationData.setFlexiAttributes(objFlexi);

                            /* POS Details*/
                            JSONObject objPos = record.getJSONObject("posDtl");

                            String strPosCode = objPos.getString("posCode");
                            String strPosName = objPos.getString("posName");
                            String strPOSAgentName = objPos.getString("posAgentName");
                            String strPosAadharNumber = objPos.getString("posAadhaarNumber");
                            String strPosAId = objPos.getString("posAckId");
                            String strPosPoa = objPos.getString("posPoa");
                            String agentId = "";

                            // agentId is optional and stays empty when absent.
                            if (record.has("agentId")) {
                                agentId = record.getString("agentId");
                            }

                            // Agent details are saved only when the flag is set, agentId is
                            // non-empty, and agentService reports MNP details for the fragment's
                            // aadhaarNo.
                            if (fragment.featureFlags.hasValue("strManageAgentsCircles")) {
                                if (agentId != null && !agentId.isEmpty() && fragment.agentService.hasMnpDetails(fragment.aadhaarNo)) {
                                    fragment.saveAgentDetails(strPOSAgentName, agentId);
                                }
                            }

                            // uid is optional; when present it is stored as the retailer or agent
                            // UID.
                            if (record.has("uid")) {
                                String auid = record.getString("uid");
                                fragment.mnpActivationData.setReteailerOrAgentUid(auid);

                                // The manager runs only when aadhaarType is null or empty.
                                // SubmitClickListener passes its token in this position, so the
                                // manager runs when no UID token was supplied.
                                if (aadhaarType == null || aadhaarType.isEmpty()) {
                                    AgentUidManager.manageAgentUid(fragment.getActivity(), fragment.agentService, fragment.verifierType, strPOSAgentName, agentId, fragment.aadhaarNo, auid);
                                }
                            }

                            String strMessage = fragment.getResources().getString(R.string.aadhar_authentication_successful);

                            // The keys are display labels. The same object goes to
                            // RetailerDetailDialogFragment.setStrings, and its JSON text is saved
                            // under RetailerAuthorization.
                            JSONObject object = new JSONObject();

                            object.put("Pos Code", strPosCode);
                            object.put("Name", strPosName);
                            object.put("Agent name", strPOSAgentName);
                            object.put("Aadhar no", strPosAadharNumber);
                            object.put("Aadhar acknowledgment id", strPosAId);
                            object.put("Address of POS", strPosPoa);
                            object.put("donorName", donor);
                            object.put("serviceAreaName", serviceAreaName);

                            RetailerDetailDialogFragment.setStrings(object);
                            SecurePreferenceHelper.saveSecureString(fragment.getActivity().getApplicationContext(), "RetailerAuthorization", object.toString());
                            // This is the success resource text that AuthResultListener compares
                            // against before opening the retailer details screen.
                            fragment.showMessageDialog(strMessage, true);
                            fragment.selectedLayout.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // A parse failure is logged and reported, no dialog is shown, and
                            // isVidRequired is still cleared below.
                            AppLogger.errorWithThrowable(e);
                            fragment.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }

                    } else {
                        // The failure is reported with the server message as detail.
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_MNPSimAvailability", "FAILURE", message);
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        showFailure(apiResponse, response);

                    }
                } else {
                  fragment.showMessageDialog("", true);

                }
            }
            // Releases the in-progress guard set by SubmitClickListener so another submit can run.
            fragment.isVidRequired = false;

        } catch (Exception e) {
            fragment.isVidRequired = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    //Showing Failure Dialog
    private void showFailure(String apiResponse, Response response) {
        // The response JSON is loaded into the shared singleton before description and upgrade are
        // read from it.
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(apiResponse);
        String description = sharedCacheStore.getString("description");

        // The upgrade path is chosen by a substring of the message; every other failure goes to
        // the scan-reset branch.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String internalKey = sharedCacheStore.getString("upgrade");

            // "major" uses the static titled dialog, "minor" uses an UpgradeManager instance, and
            // any other value shows nothing.
            if (internalKey.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, apiResponse, response.getMessage(), description);

            }
            if (internalKey.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity, apiResponse, response.getMessage());

            }

        } else {

            // On licensed devices the prompt resets to the iris scan.
            if(LicenseUtil.isLicensedDevice(activity)){
                    fragment.deviceStateText
                            .setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                    fragment.irisImage
                            .setBackgroundResource(R.drawable.iris_green);
            }else if(fragment.isFlowActive && fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)) || fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))){
                fragment.deviceStateText
                        .setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintImage
                        .setBackgroundResource(R.drawable.select_finger_icon);
            }

            // Submit is hidden and the server message shown with false as the second argument.
            fragment.submitButton.setVisibility(View.GONE);
            fragment.showMessageDialog(response.getMessage().toString(), false);
        }
    }
}
