/*
 * Toggles SIM lost mode: ticking checks the customer number and starts SimLostDetailsTask, while
 * unticking hides the alternate row and resets simLostFlag.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SimLostCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GenerateOtpFragment fragment;

    SimLostCheckListener(GenerateOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            boolean isValidInputs = this.fragment.validateInputs();

            if (isValidInputs) {
                // The old alternate number, name and DOB are cleared so only the new lookup's
                // values are kept.
                fragment.alternateNumberField.setText("");
                SecurePreferenceHelper.saveSecureString(this.fragment.context, "pretopostFullName", "");
                SecurePreferenceHelper.saveSecureString(this.fragment.context, "pretopostDOB", "");

                this.fragment.simLostFlag = "Y";
                new SimLostDetailsTask(this.fragment, (Activity) fragment.context, true).execute();

            } else {
                // Unticking here calls this listener again with isChecked false, which hides the
                // row and sets the flag to "N".
                this.fragment.simLostCheckBox.setChecked(false);
            }
        } else {

            this.fragment.alternateNumberLayout.setVisibility(LinearLayout.GONE);
            this.fragment.simLostFlag = "N";
        }
    }
}
