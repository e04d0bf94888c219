/*
 * Auto-advances the first re-entry Aadhaar box of RetailerVerificationFragment. When
 * reAadhaarFirst reaches four characters, focus moves to reAadhaarSecond, reAadhaarFirst turns
 * grey and reAadhaarSecond gets the highlight drawable passed in at construction.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinWatcherOne implements TextWatcher {

    final RetailerVerificationFragment fragment;

    /**
     * Used as given; no copy is made here.
     */
    final GradientDrawable highlightDrawable;

    PinWatcherOne(RetailerVerificationFragment fragment, GradientDrawable highlightDrawable) {
        this.fragment = fragment;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads reAadhaarFirst directly instead of the changed text s, so the check depends only
        // on that box's current length.
        if (fragment.reAadhaarFirst.getText().length() == 4) {
            fragment.reAadhaarSecond.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Repeats the length check after the edit so the background change matches the final text.
        if (fragment.reAadhaarFirst.getText().length() == 4) {
            fragment.reAadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadhaarSecond.setBackgroundDrawable(highlightDrawable);
        }
    }
}
