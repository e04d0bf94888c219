/*
 * Handles a submit click for a verifier in AgentVerificationFragment. It builds either an Aadhaar
 * number or a VID from the entry boxes, keeps only that one in secure preferences, validates,
 * records the verifier, and starts SimAvailabilityTask when a device has been scanned.
 * fragment.isVidRequired acts as an in-progress flag: it is set on entry, and clicks are ignored
 * while it is set. It is cleared on the validation-failure and no-device paths here, and by
 * SimAvailabilityTask.handleResponse once the check finishes.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitClickListener implements View.OnClickListener {
    final AgentVerificationFragment fragment;
    final EditText digitBox1;
    final EditText digitBox2;
    final EditText digitBox3;
    final EditText digitBox4;
    final EditText digitBox5;
    final EditText digitBox6;
    final EditText digitBox7;
    final VerifierDetails statusView;

    SubmitClickListener(final AgentVerificationFragment agentVerificationFragment, final EditText firstInput, final EditText secondInput, final EditText thirdInput, final EditText vidInput1, final EditText vidInput2, final EditText vidInput3, final EditText vidInput4, final VerifierDetails verifierDetails) {
        this.fragment = agentVerificationFragment;
        this.digitBox1 = firstInput;
        this.digitBox2 = secondInput;
        this.digitBox3 = thirdInput;
        this.digitBox4 = vidInput1;
        this.digitBox5 = vidInput2;
        this.digitBox6 = vidInput3;
        this.digitBox7 = vidInput4;
        this.statusView = verifierDetails;
    }
    //Apply when the submit button is clicked
    //Handling Aadhaar authentication

    @Override
    public void onClick(View v) {

        // A click is ignored entirely while a previous submit is still in progress.
        if (!fragment.isVidRequired) {
            fragment.isVidRequired = true;
            // The button is disabled only for this handler's duration and re-enabled at its end,
            // even after the task starts; repeat submits are blocked by isVidRequired instead.
            fragment.dynamicSubmitButton.setEnabled(false);

            // Any text in digitBox1 selects the Aadhaar path; otherwise the four VID boxes are
            // read.
            if (digitBox1.getText().length() > 0) {
                // The order is box 2, box 3, box 1: with box1 "9012", box2 "1234" and box3 "5678"
                // the result is "123456789012".
                fragment.aadhaarNo = digitBox2.getText().toString()
                        + digitBox3.getText().toString()
                        + digitBox1.getText().toString();
                fragment.vidNumber = "";
                // Saving one key and removing the other means secure preferences hold either the
                // Aadhaar or the VID, never both.
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "outverifierAdhar", fragment.aadhaarNo);
                SecurePreferenceHelper.removeSecureValue(fragment.getActivity(), "outVerfierVid");

            } else {
                fragment.vidNumber = digitBox4.getText().toString()
                        + digitBox5.getText().toString()
                        + digitBox6.getText().toString()
                        + digitBox7.getText().toString();
                fragment.aadhaarNo = "";
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "outVerfierVid", fragment.vidNumber);
                SecurePreferenceHelper.removeSecureValue(fragment.getActivity(), "outverifierAdhar");
            }
            fragment.isFormDirty = true;

            // On the VID path aadhaarNo is the empty string when passed here.
            if (fragment.validateAadhaarInput(fragment.aadhaarNo)) {
                fragment.applyAgentEntry(statusView);
                String vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
                String srNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo");
                String verifierCode = "";
                String token = "";
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(),
                        "outverifierType", fragment.verifierType);
                // A null agent code or uid becomes an empty string.
                if (statusView.getAgentCode() != null) {
                    verifierCode = statusView.getAgentCode();
                } else {
                    verifierCode = "";
                }
                if (statusView.getUid() != null) {
                    token = statusView.getUid();
                } else {
                    token = "";
                }

                // A usable UID token (non-empty and not the text "null") clears both numbers, so
                // the task receives empty Aadhaar and VID values alongside the token.
                if (token != null && !token.isEmpty()&& !token.equalsIgnoreCase("null")) {
                    fragment.aadhaarNo = "";
                    fragment.vidNumber = "";
                }

                fragment.mnpActivationData.setVerifierCode(verifierCode);
                if (fragment.deviceScanned) {
                    // The arguments are positional: connectionName, aadhaarNo,
                    // newConnectionDetail, verifierFlagCode, vendorName, srNo, vidNumber,
                    // verifierCode and token fill the task's mobileNumber, upcNumber, donorName,
                    // circleCode, sessionId, deviceId, agentIdValue, aadhaarNumber and
                    // aadhaarType, in that order.
                    new SimAvailabilityTask(fragment, fragment.getActivity(),
                            fragment.connectionName, fragment.aadhaarNo, fragment.newConnectionDetail, fragment.verifierFlagCode,
                            vendorName, srNo, fragment.vidNumber, verifierCode, token).execute();
                } else {
                    // Without a scanned device, the flag is released and a short toast is shown.
                    fragment.isVidRequired = false;
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                }

            } else {
                fragment.isVidRequired = false;
            }

            // Runs on every path after the guard, including after the task has been started.
            fragment.dynamicSubmitButton.setEnabled(true);

        }
    }
}
