/*
 * Moves entry on from BiometricRegistrationFragment's second Aadhaar box once it holds exactly 4
 * characters: focus shifts to aadhaarThirdPart during onTextChanged, and afterTextChanged greys
 * the second box and outlines the third with the shared highlight.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondPartStyleWatcher implements TextWatcher {
    final BiometricRegistrationFragment fragment;
    final GradientDrawable highlight;

    SecondPartStyleWatcher(BiometricRegistrationFragment fragment,
                           GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Repeats the exact-4 check after the edit lands; text of any other length leaves both
        // backgrounds unchanged.
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundDrawable(highlight);
        }
    }
}
