/*
 * Runs the SIM availability check for RetailerVerificationFragment in the background and applies
 * the result to that screen. runInBackground calls kycService.checkSimAvailability with the
 * constructor values plus device, fingerprint, VID and build data from the owner; a fixed service
 * name is used when the cyn flag is set. handleResponse parses the first element of the returned
 * JSON array and stores FRC/SRC eligibility and agent or UID details. It then compares the
 * returned SIM number with owner.appBuild to show either the success alert, saving point-of-sale
 * details, or the mismatch alert. Failures go to handleFailure, and afterwards cancelRequested is
 * cleared and the dynamic submit button re-enabled.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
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

public class SimAvailabilityTask extends BaseProgressTask {
    /**
     * These fields default to empty strings, but the constructor overwrites every one of them, so
     * a null argument is stored as null.
     */
    private String requestData = "";
    private String serviceCode = "";
    private String agentCode = "";
    private String circleCode = "";
    private String simSerial = "";
    private String uidValue = "";
    /**
     * Holds the last background result; handleResponse works from its parameter instead.
     */
    Response response = null;
    final RetailerVerificationFragment owner;
    /**
     * When true, the request uses the fixed cyn service name instead of serviceCode.
     */
    boolean isCynCheck = false;
    private String secondaryId;
    private String entityName;
    /**
     * The activity given at construction is used for the background call, the secure preference
     * writes and the upgrade dialogs.
     */
    private Activity activity;

    /**
     * The progress indicator is always requested. Note that is_cyn and secondaryId come before
     * requestData in the argument order.
     */
    public SimAvailabilityTask(RetailerVerificationFragment owner, Activity activity, boolean is_cyn, String secondaryId, String requestData, String serviceCode, String circleCode, String simSerial, String agentCode, String entityName, String uidValue) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.secondaryId = secondaryId;
        this.requestData = requestData;
        this.serviceCode = serviceCode;
        this.isCynCheck = is_cyn;
        this.circleCode = circleCode;
        this.simSerial = simSerial;
        this.agentCode = agentCode;
        this.entityName = entityName;
        this.uidValue = uidValue;
    }

    @Override
    protected Response runInBackground(Void... arg0) {
        if (!isCynCheck) {
            // The two calls differ only in the service name: serviceCode here, and the fixed cyn
            // name in the else branch.
            response = owner.kycService.checkSimAvailability((Context) activity, secondaryId, requestData, serviceCode, circleCode, simSerial, owner.appBuild, agentCode, owner.deviceInfo, owner.fpInfo, entityName, owner.vidNumber, owner.vidEnabledFlag,uidValue);
        } else {
            response = owner.kycService.checkSimAvailability(activity, secondaryId, requestData, "cynCheckSimAvailablityRdService", circleCode, simSerial, owner.appBuild, agentCode, owner.deviceInfo, owner.fpInfo, entityName, owner.vidNumber, owner.vidEnabledFlag,uidValue);
        }

        // The result is also kept in the response field.
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // data is the payload's string form, and a null value here leads to the empty
                // alert further down.
                String data = response.getData().toString();
                if (data != null) {
                    String message = response.getMessage();
                    JSONObject simNumberResult;
                    if (response.isSuccess()) {
                        owner.errorReporter.trackEvent("Activation Event Status", "Sim Avaliability Status", "SUCCESS");
                        owner.errorReporter.trackTransactionEvent(owner.getActivity(), "Fun_SimAvailability", "SUCCESS", "");
                        try {
                            // Only the first array element is read. An empty array or a non-array
                            // payload throws JSONException, which is logged and skips both alerts
                            // and the agent-layout hide.
                            JSONArray jsonArray = new JSONArray(data);
                            simNumberResult = jsonArray.getJSONObject(0);
                            // Both flags start false and are saved below on every path that
                            // doesn't return early or throw, so values from an earlier check are
                            // overwritten.
                            boolean frcEligibility = false;
                            boolean srcEligibility = false;
                            // FRC and SRC status are evaluated only in recharge-on mode and only
                            // when frcStatus is present and not JSON null; otherwise both flags
                            // stay false.
                            if (owner.deviceStateHelper.isRechargeOnMode()) {
                                if (simNumberResult.has("frcStatus") && !simNumberResult.isNull("frcStatus")) {
                                    String frcStatus = simNumberResult.getString("frcStatus");
                                    // With activationService.b("frcInterimCircles"), a null, empty
                                    // or "null" status makes the SIM eligible, and SUCCESS shows
                                    // the refusal dialog. "FAIL" makes it eligible in every case.
                                    // After the refusal dialog, processing stops.
                                    if (owner.kycService.hasValue("frcInterimCircles") && (frcStatus == null || frcStatus.equalsIgnoreCase("") || frcStatus.equalsIgnoreCase("null"))) {
                                        frcEligibility = true;
                                    } else if (owner.kycService.hasValue("frcInterimCircles") && frcStatus.equalsIgnoreCase("SUCCESS")) {
                                        owner.showChoiceDialog("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.");
                                        // The early return skips the preference saves and the
                                        // re-enable at the end, so cancelRequested and the dynamic
                                        // submit button are reset here instead.
                                        owner.cancelRequested = false;
                                        owner.btnSubmitDynamicLayout.setEnabled(true);
                                        return;
                                    } else if ("FAIL".equalsIgnoreCase(frcStatus)) {
                                        frcEligibility = true;
                                    }
                                    // The status is stored even when no branch above matched; for
                                    // example, "PENDING" leaves frcEligibility false but is still
                                    // recorded.
                                    owner.appConfig.setFrcStatus(frcStatus);
                                    // srcEligibility is true only for a SUCCESS status, and only
                                    // under the deviceStateHelper.isSrcOnMode() check.
                                    if (owner.deviceStateHelper.isSrcOnMode()) {
                                        if ("SUCCESS".equalsIgnoreCase(frcStatus)) {
                                            srcEligibility = true;
                                        } else {
                                            srcEligibility = false;
                                        }
                                    }
                                }
                            }
                            // The flags are saved before the posDtl fields are read, so a missing
                            // field after this point still leaves them stored.
                            SecurePreferenceHelper.saveSecureBoolean(activity, "IS_FRC", frcEligibility);
                            SecurePreferenceHelper.saveSecureBoolean(activity, "IS_SRC", srcEligibility);
                            // simNumber and posDtl with all six pos fields are required, and a
                            // missing key throws JSONException into the catch below.
                            String api_sim_no = simNumberResult.getString("simNumber");
                            JSONObject simDetails = simNumberResult.getJSONObject("posDtl");
                            String cpos_code = simDetails.getString("posCode");
                            String cpos_name = simDetails.getString("posName");
                            String cpos_agent_name = simDetails.getString("posAgentName");
                            String cpos_aadhar_no = simDetails.getString("posAadhaarNumber");
                            String cpos_aadhar_ack_id = simDetails.getString("posAckId");
                            String cpos_address = simDetails.getString("posPoa");
                            // agentId is optional and defaults to empty, which skips the agent
                            // save below.
                            String agent_id = "";
                            if (simNumberResult.has("agentId")) {
                                agent_id = simNumberResult.getString("agentId");
                            }
                            // The agent is saved only when strManageAgentsCircles has a value, an
                            // agent id came back, and hasMnpDetails returns true for this Aadhaar
                            // number.
                            if (owner.kycService.hasValue("strManageAgentsCircles")) {
                                if (agent_id != null && !agent_id.isEmpty()) {
                                    if (owner.manageAgentsService.hasMnpDetails(owner.aadhaarNumber)) {
                                        owner.saveAgentRecord(cpos_agent_name, agent_id);
                                    }
                                }
                            }
                            // A returned uid is always stored as the retailer or agent UID, while
                            // AgentUidManager is called only when the request carried no uidValue.
                            if (simNumberResult.has("uid")) {
                                String verifierUID = simNumberResult.getString("uid");
                                owner.appConfig.setRetailerOrAgentUid(verifierUID);
                                if (uidValue == null || uidValue.isEmpty()) {
                                    AgentUidManager.manageAgentUid(owner.getActivity(), owner.manageAgentsService, owner.verifierType, cpos_agent_name, agent_id, owner.aadhaarNumber, verifierUID);
                                }
                            }
                            // Success requires the trimmed SIM number from the response to equal
                            // owner.appBuild; a null appConfig falls through to the mismatch
                            // branch.
                            if (owner.appConfig != null && api_sim_no.trim().equals(owner.appBuild)) {
                                SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                                String auth_success_msg = owner.getResources().getString(R.string.aadhar_authentication_successful);
                                // The six point-of-sale values go to RetailerAuthorizationFragment
                                // in memory and are also saved as a JSON string under
                                // "RetailerAuthorization" before the success alert is shown.
                                JSONObject cpos_details = new JSONObject();
                                cpos_details.put("Pos Code", cpos_code);
                                cpos_details.put("Name", cpos_name);
                                cpos_details.put("Agent name", cpos_agent_name);
                                cpos_details.put("Aadhar no", cpos_aadhar_no);
                                cpos_details.put("Aadhar acknowledgment id", cpos_aadhar_ack_id);
                                cpos_details.put("Address of POS", cpos_address);
                                RetailerAuthorizationFragment.setMessages(cpos_details);
                                SecurePreferenceHelper.saveSecureString(owner.getActivity().getApplicationContext(), "RetailerAuthorization", cpos_details.toString());
                                owner.showAlert(auth_success_msg, true);
                            } else {
                                // A mismatch plays the fixed FAILURE sound rather than the
                                // response status. The alert text is one of the messages
                                // ResultActionListener matches to return to number selection.
                                SoundPlayer.playSound(owner.getActivity(), "FAILURE");
                                String msg = owner.getResources().getString(R.string.cpos_sim_no_not_matching_with_entered_sim_no);
                                owner.errorReporter.trackTransactionEvent(owner.getActivity(), "Fun_SimAvailability", "FAILURE", msg);
                                owner.errorReporter.trackEvent("Activation Event Status", "Sim Avaliability Status", msg);
                                owner.showAlert(owner.getResources().getString(R.string.cpos_sim_no_not_matching_with_entered_sim_no), true);
                            }
                            // Reached after either alert, but not when JSON parsing fails.
                            owner.selectedAgentLayout.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            owner.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {
                        owner.errorReporter.trackTransactionEvent(owner.getActivity(), "Fun_SimAvailability", "FAILURE", message);
                        // The failure sound is chosen from the response status before
                        // handleFailure decides what to show.
                        SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                        handleFailure(data, response);
                    }

                } else {
                    owner.showAlert("", true);
                }
            }
            AppLogger.debug("Log Post Execute " + owner.cancelRequested);
            // cancelRequested is cleared whether the response was handled, was null or threw.
            owner.cancelRequested = false;
        } catch (Exception e) {
            owner.cancelRequested = false;
            AppLogger.errorWithThrowable(e);
        }
        // This runs after both the try and the catch, so the dynamic submit button is re-enabled
        // on every path except the FRC refusal, which enables it itself before returning.
        owner.btnSubmitDynamicLayout.setEnabled(true);
        AppLogger.debug("_activationObj.getUID() " + owner.appConfig.getUid());
    }

    /**
     * Loads the failure payload into the shared cache store and branches on the message. An
     * upgrade notice shows the major or minor upgrade dialog according to the "upgrade" value, and
     * any other value shows nothing. Otherwise the scan prompt is reset, the submit button hidden
     * and the message shown with false.
     */
    private void handleFailure(String result, final Response response) {
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(result);
        String description = store.getString("description");

        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = store.getString("upgrade");
            if (upgrade.equals("major")) {

                UpgradeManager.showDialogWithTitle(activity, result, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {

                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity, result, response.getMessage());
            }
        } else {
            // Licensed devices are switched back to the iris scan prompt, while others get the
            // finger prompt only under the condition below.
            if (LicenseUtil.isLicensedDevice(activity)) {
                owner.tvFingerPrintDeviceState.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisScanImage.setBackgroundResource(R.drawable.iris_green);
            } else {
                // && binds tighter than ||. So the finger prompt is reset when verification is
                // done and the prompt reads plug-in, or whenever the prompt reads
                // scanned-successfully, regardless of verificationDone.
                if (owner.verificationDone && owner.tvFingerPrintDeviceState.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device)) ||
                        owner.tvFingerPrintDeviceState.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
                    owner.tvFingerPrintDeviceState.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                    owner.fingerScanImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            }
            // The submit button is hidden on every non-upgrade failure, before the message alert
            // appears.
            owner.submitButton.setVisibility(View.GONE);
            owner.showAlert(response.getMessage().toString(), false);
        }
    }
}
