/*
 * Does the same focus-and-outline hand-off as the biometric pair watcher, for the first two
 * Aadhaar boxes of the retailer verification fragment. A four-character first part moves focus to
 * the second part, greys the first part, and gives the second part the supplied drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

class TwoBoxWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable errorBackground;

    TwoBoxWatcher(RetailerVerificationFragment fragment, GradientDrawable errorBackground) {
        this.fragment = fragment;
        this.errorBackground = errorBackground;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the fragment's field rather than the callback text, so the result is the same
        // whichever box the watcher is attached to.
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.requestFocus();
        }
    }

    @Override public void afterTextChanged(Editable s) {
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarFirstPart.setBackgroundResource(
                    com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            fragment.aadhaarSecondPart.setBackgroundDrawable(errorBackground);
        }
    }
}
