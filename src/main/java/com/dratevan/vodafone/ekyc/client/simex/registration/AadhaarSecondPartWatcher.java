/*
 * Moves entry on from the retailer form's second Aadhaar box once it holds exactly 4 characters:
 * onTextChanged shifts focus to aadhaarThirdPart, then afterTextChanged greys this box and gives
 * the third one the shared highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondPartWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable highlight;

    AadhaarSecondPartWatcher(RetailerVerificationFragment fragment,
                             GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field itself is read rather than s; a length of 3 or 5 leaves focus where it is.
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
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundDrawable(highlight);
        }
    }
}
