/*
 * Handles the verification submit tap. It joins either three Aadhaar boxes or four VID boxes into
 * one number, keeps that one in secure preferences and removes the other, then validates. If the
 * device is registered, it launches SubmitRetailerVerificationTask with the fragment's state. The
 * fragment's flagAddAgent is the re-entry guard: it is set on entry, cleared on every path that
 * starts no task, and cleared by the task once its response is handled.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitAadhaarClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;
    final EditText aadhaarThirdPart;

    final EditText aadhaarFirstPart;

    final EditText aadhaarSecondPart;

    final EditText vidPart1;
    final EditText vidPart2;
    final EditText vidPart3;
    final EditText vidPart4;
    final VerifierDetails verifierDetails;
    final String retailerCode;
    final String authToken;

    SubmitAadhaarClickListener(RetailerVerificationFragment fragment,
                               EditText aadhaarThirdPart, EditText aadhaarFirstPart, EditText aadhaarSecondPart, EditText vidPart1, EditText vidPart2, EditText vidPart3, EditText vidPart4, VerifierDetails verifierDetails, String retailerCode, String authToken) {

        this.fragment = fragment;
        this.aadhaarThirdPart = aadhaarThirdPart;
        this.aadhaarFirstPart = aadhaarFirstPart;
        this.aadhaarSecondPart = aadhaarSecondPart;
        this.vidPart1 = vidPart1;
        this.vidPart2 = vidPart2;
        this.vidPart3 = vidPart3;
        this.vidPart4 = vidPart4;
        this.verifierDetails = verifierDetails;
        this.retailerCode = retailerCode;
        this.authToken = authToken;
    }

    @Override
    public void onClick(View v) {
        // While flagAddAgent is true further taps are ignored, so one request cannot overlap
        // another.
        if (!fragment.flagAddAgent) {
            fragment.flagAddAgent = true;
            fragment.dynamicSubmitButton.setEnabled(false);

            // Any text in the third Aadhaar box selects Aadhaar mode; otherwise the VID boxes are
            // joined, e.g. "1234"+"5678"+"9012"+"3456" gives "1234567890123456". The number not
            // chosen is set to empty so only one identifier goes out.
            if (aadhaarThirdPart.getText().length() > 0) {
                fragment.retailerAadhaarNumber = aadhaarFirstPart
                        .getText().toString()
                        + aadhaarSecondPart.getText().toString()
                        + aadhaarThirdPart.getText().toString();
                fragment.vidNumber = "";
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(),
                        "retailerAadharNumber",
                        fragment.retailerAadhaarNumber);
                SecurePreferenceHelper.removeSecureValue(fragment.getActivity(),
                        "retailerVidNumber");

                Log.e("Retailer aadhar ", ""
                        + fragment.retailerAadhaarNumber.length());

            } else {
                fragment.vidNumber = vidPart1.getText().toString()
                        + vidPart2.getText().toString()
                        + vidPart3.getText().toString()
                        + vidPart4.getText().toString();
                fragment.retailerAadhaarNumber = "";
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(),
                        "retailerVidNumber", fragment.vidNumber);
                SecurePreferenceHelper.removeSecureValue(fragment.getActivity(),
                        "retailerAadharNumber");
            }

            // irisSuccess is set before validation and stays true whether or not validation
            // passes.
            fragment.irisSuccess = true;
            // In VID mode retailerAadhaarNumber is empty here, so the outcome then depends on how
            // validateAadhaarInput treats an empty string.
            boolean retailerValidation = fragment
                    .validateAadhaarInput(fragment.retailerAadhaarNumber);

            if (retailerValidation) {

                fragment.userId = "";
                String deviceInfo = fragment.simexActivationObj
                        .getImsiNo();

                // A null UID becomes the empty string, so uidValue is non-null from here on.
                if (verifierDetails.getUid() != null) {
                    fragment.uidValue = verifierDetails.getUid();
                } else {
                    fragment.uidValue = "";
                }
                // Check for UID
                if (fragment.uidValue != null && !fragment.uidValue.isEmpty()
                        && !fragment.uidValue.equalsIgnoreCase("null")) {
                    // Reached when a UID is present, the text "null" counting as none: both
                    // numbers are blanked and the stored VID is overwritten with an empty string,
                    // while the stored Aadhaar entry is left as it is.
                    fragment.retailerAadhaarNumber = "";
                    fragment.vidNumber = "";
                    SecurePreferenceHelper.saveSecureString(fragment.getActivity(),
                            "retailerVidNumber",
                            "");
                }

                // Without device registration the flag is released and a short toast reports it,
                // and no request is made.
                if (fragment.deviceRegistered) {
                    SubmitRetailerVerificationTask submitRetailerVerificationTask = new SubmitRetailerVerificationTask(
                            fragment, fragment.getActivity(), fragment.simexActivationText,
                            "retailerVerificationSimExRdService",
                            fragment.retailerAadhaarNumber,
                            fragment.verifierType, retailerCode, deviceInfo,
                            fragment.userId, fragment.vidNumber, authToken,
                            fragment.uidValue);

                    // execute returns at once; the request runs in the background and flagAddAgent
                    // stays set until the task's response handling clears it.
                    submitRetailerVerificationTask.execute();
                } else {
                    fragment.flagAddAgent = false;

                    Toast.makeText(
                            fragment.getActivity(),
                            fragment.getResources().getString(
                                    R.string.device_not_reg),
                            Toast.LENGTH_SHORT).show();

                }
            } else {
                fragment.flagAddAgent = false;
            }
            // The button is enabled again right after launch, so repeat taps are stopped by
            // flagAddAgent, not by the disabled state.
            fragment.dynamicSubmitButton.setEnabled(true);
        }
    }
}
