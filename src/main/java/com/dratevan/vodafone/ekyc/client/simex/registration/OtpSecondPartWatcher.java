package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Moves entry from the second OTP-screen box to otpAadhaarThirdPart once it holds exactly 4
 * characters. The outlined highlight follows focus.
 */
class OtpSecondPartWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable highlight;

    OtpSecondPartWatcher(RetailerVerificationFragment fragment,
                         GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.otpAadhaarSecondPart.getText().length() == 4) {
            fragment.otpAadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after the edit is applied. Only exactly 4 characters grey this box and outline
        // otpAadhaarThirdPart.
        if (fragment.otpAadhaarSecondPart.getText().length() == 4) {
            fragment.otpAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarThirdPart.setBackgroundDrawable(highlight);
        }
    }
}
