/*
 * Handles the submit tap on the retailer verification screen. The owner's cancelRequested flag
 * blocks a second submit while one is under way, and the submit button is disabled for the length
 * of the handler. The number comes either from the Aadhaar fields or from the VID fields and is
 * stored in secure preferences, clearing the other kind. Once validateAadhaarInput accepts the
 * owner's aadhaarNumber, the verifier details are copied into the owner's appConfig.
 * SimAvailabilityTask is started only if a fingerprint was captured; after that start the flag
 * stays set, while the failure paths clear it.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;
import android.widget.EditText;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AadhaarSubmitListener implements View.OnClickListener {

    final RetailerVerificationFragment owner;
    final EditText firstField;
    final EditText secondField;
    final EditText thirdField;
    final EditText fourthField;
    final EditText fifthField;
    final EditText sixthField;
    final EditText seventhField;
    final String deviceType;
    final VerifierDetails agentDetails;

    AadhaarSubmitListener(RetailerVerificationFragment owner, EditText firstField, EditText secondField, EditText thirdField, EditText fourthField,
                      EditText fifthField, EditText sixthField, EditText seventhField, String deviceType, VerifierDetails agentDetails) {
        this.owner = owner;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
        this.fifthField = fifthField;
        this.sixthField = sixthField;
        this.seventhField = seventhField;
        this.deviceType = deviceType;
        this.agentDetails = agentDetails;
    }

    @Override
    public void onClick(View v) {
        // A tap that arrives while cancelRequested is still true does nothing at all, so repeated
        // taps start at most one task.
        if (!this.owner.cancelRequested) {
            this.owner.cancelRequested = true;
            this.owner.btnSubmitDynamicLayout.setEnabled(false);
            /*Aadhaar check, otherwise the VID fields are used*/
            if (firstField.getText().length() > 0) {
                // The pieces are joined second, third, then first. For example, first "9012",
                // second "1234" and third "5678" give "123456789012".
                this.owner.aadhaarNumber = secondField.getText().toString() + thirdField.getText().toString() + this.firstField.getText().toString();
                this.owner.vidNumber = "";
                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "outverifierAdhar", owner.aadhaarNumber);
                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "retailerVidNumber", "");
            } else {
                // The VID is the fourth to seventh fields joined in that order, and the stored
                // Aadhaar value is removed so that only one kind of number stays in preferences.
                this.owner.vidNumber = fourthField.getText().toString() + fifthField.getText().toString() + sixthField.getText().toString() + seventhField.getText().toString();
                this.owner.aadhaarNumber = "";
                SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "outverifierAdhar");
                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "retailerVidNumber", this.owner.vidNumber);
            }
            AppLogger.debug("Log checkMultipleHits Retailer VErification" + this.owner.cancelRequested);
            if (this.owner.validateAadhaarInput(this.owner.aadhaarNumber)) {
                String vendorName = SecurePreferenceHelper.getSecureString(this.owner.getActivity(), "vendorName");
                String _deviceSerialNoRD = SecurePreferenceHelper.getSecureString(owner.getActivity(), "srNo");
                AppLogger.verbose("_deviceSerialNoRD", _deviceSerialNoRD);
                // The verifier type is saved before the agent branch runs.
                SecurePreferenceHelper.saveSecureString(owner.getActivity(), "outverifierType", owner.verifierType);
                boolean cyn_verification = SecurePreferenceHelper.getSecureBoolean(owner._context, "IS_CYN");
                // The agent code and name come either from stored preferences (skipped when null
                // or empty) or from agentDetails (skipped when null), depending on
                // manageAgentsService.hasMnpDetails(deviceType).
                if (owner.manageAgentsService.hasMnpDetails(deviceType)) {
                    owner.entityTypeName = "agent";
                    if (SecurePreferenceHelper.getSecureString(owner.getActivity(), "AgentCode") == null || SecurePreferenceHelper.getSecureString(owner.getActivity(), "AgentCode").isEmpty()) {
                    } else {
                        this.owner.appConfig.setVerifierCode(SecurePreferenceHelper.getSecureString(owner.getActivity(), "AgentCode"));
                    }
                    if (SecurePreferenceHelper.getSecureString(owner.getActivity(), "AgentName") == null || SecurePreferenceHelper.getSecureString(owner.getActivity(), "AgentName").isEmpty()) {
                    } else {
                        this.owner.appConfig.setVerifierName(SecurePreferenceHelper.getSecureString(owner.getActivity(), "AgentName"));
                    }
                } else {
                    // The stored entity type replaces the owner's entityTypeName only when it is
                    // non-empty; otherwise the current value stays.
                    if (SecurePreferenceHelper.getSecureString(owner.getActivity(), "entityTypeName") == null || SecurePreferenceHelper.getSecureString(owner.getActivity(), "entityTypeName").isEmpty()) {
                    } else {
                        this.owner.entityTypeName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "entityTypeName");
                    }
                    if (agentDetails.getVerifierCode() != null) {
                        this.owner.appConfig.setVerifierCode(agentDetails.getVerifierCode().toString());
                    }
                    if (agentDetails.getVerifierName() != null) {
                        this.owner.appConfig.setVerifierName(agentDetails.getVerifierName().toString());
                    }
                }
                // A null agent code becomes "", and that value is written to appConfig as the
                // agent code even when it is empty.
                String agentUID = "";
                if (agentDetails.getAgentCode() != null) {
                    agentUID = agentDetails.getAgentCode();
                } else {
                    agentUID = "";
                }
                String verifierUID = "";
                if (agentDetails.getUid() != null) {
                    verifierUID = agentDetails.getUid();
                } else {
                    verifierUID = "";
                }
                // When agentDetails carries a real UID (not empty and not the text "null"), the
                // Aadhaar and VID numbers are blanked. The stored VID is cleared too, so the task
                // gets an empty Aadhaar number and the UID.
                if (!verifierUID.isEmpty() && !verifierUID.equalsIgnoreCase("null")) {
                    this.owner.aadhaarNumber = "";
                    this.owner.vidNumber = "";
                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "retailerVidNumber", this.owner.vidNumber);
                }
                this.owner.appConfig.setAgentCode(agentUID);
                // The task receives the Aadhaar number and the UIDs as they stand after the
                // clearing above.
                if (this.owner.fingerPrintCaptured) {
                    final SimAvailabilityTask simAvailabilityTask = new SimAvailabilityTask(owner, owner.getActivity(), cyn_verification, this.owner.appVersion, this.owner.aadhaarNumber,
                            "simCardRdServices", vendorName, _deviceSerialNoRD, this.owner.entityTypeName, agentUID, verifierUID);
                    simAvailabilityTask.execute();
                } else {
                    // Without a captured fingerprint, clearing the flag lets the user submit
                    // again.
                    this.owner.cancelRequested = false;
                }
            } else {
                // When validation fails, the flag is cleared so a corrected number can be
                // submitted.
                this.owner.cancelRequested = false;
            }
            this.owner.btnSubmitDynamicLayout.setEnabled(true);
        }
    }
}
