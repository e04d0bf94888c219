/*
 * Moves OTP-screen entry from otpAadhaarFirstPart to otpAadhaarSecondPart when the first box holds
 * exactly 4 characters; onTextChanged shifts focus and afterTextChanged greys the first box and
 * outlines the second with the shared highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class OtpFirstPartWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable highlight;

    OtpFirstPartWatcher(RetailerVerificationFragment fragment,
                        GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field, not s, so the check uses the box's full current text.
        if (fragment.otpAadhaarFirstPart.getText().length() == 4) {
            fragment.otpAadhaarSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rechecked after the edit is applied; any other length leaves both backgrounds untouched.
        if (fragment.otpAadhaarFirstPart.getText().length() == 4) {
            fragment.otpAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarSecondPart.setBackgroundDrawable(highlight);
        }
    }
}
