/*
 * Submits the entered number and VID for verification. A click joins fieldOne to fieldThree into
 * aadhaarNumber and fieldFour to fieldSeven into vidNumber, validates them through the fragment,
 * stores them and the verifier type in secure preferences, and, when fingerScanSuccess is set,
 * starts an AuthenticationTask with the stored device values. The fragment's irisCaptured flag
 * blocks repeat submits.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.View;
import android.widget.EditText;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitVerificationClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;
    final EditText fieldSix;
    final EditText fieldSeven;
    final VerifierDetails viewTag;

    SubmitVerificationClickListener(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive, EditText fieldSix, EditText fieldSeven, VerifierDetails viewTag) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
        this.fieldSix = fieldSix;
        this.fieldSeven = fieldSeven;
        this.viewTag = viewTag;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before any work and cleared only on the validation or fingerprint
        // failure paths, so once a task starts, later clicks here do nothing until something else
        // clears it.
        if (!fragment.irisCaptured) {
            fragment.irisCaptured = true;
            fragment.dynamicSubmitButton.setEnabled(false);
            // Plain concatenation with no separator: parts 1234, 5678 and 9012 give 123456789012;
            // an empty part just shortens the result.
            fragment.aadhaarNumber = fieldOne.getText().toString() + fieldTwo.getText().toString() + fieldThree.getText().toString();
            fragment.vidNumber = fieldFour.getText().toString() + fieldFive.getText().toString() + fieldSix.getText().toString() + fieldSeven.getText().toString();
            // otpMode is set before validation and stays set even when validation fails.
            fragment.otpMode = true;

            if (fragment.validateFields(fragment.aadhaarNumber, fragment.vidNumber)) {

                final String modelCode = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
                final String serialNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo");
                AppLogger.verbose("_deviceSerialNoRD", serialNo);
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "outverifierAdhar", fragment.aadhaarNumber);
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "outverifierVID", fragment.vidNumber);
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "outverifierType", fragment.verifierType);
                String riContent = viewTag.getUid();

                if (fragment.fingerScanSuccess) {
                    AuthenticationTask authenticationTask = new AuthenticationTask(fragment, fragment.getActivity(), fragment.postToPreUserId, fragment.deviceInfo, fragment.fpInfo, fragment.aadhaarNumber, modelCode, serialNo, fragment.verifierType, fragment.vidNumber, riContent);
                    authenticationTask.execute();
                } else {
                    // Without a prior successful finger scan no task starts and the guard is
                    // released so the user can retry.
                    fragment.irisCaptured = false;
                }
            } else {
                fragment.irisCaptured = false;
            }
            // The button is re-enabled on every path, including after the task is launched, while
            // irisCaptured still blocks repeat submits on that path.
            fragment.dynamicSubmitButton.setEnabled(true);
        }
    }
}
