/*
 * Auto-advances the second re-entry Aadhaar box of RetailerVerificationFragment. When
 * reAadhaarSecond reaches four characters, focus moves to reAadhaarThird, reAadhaarSecond turns
 * grey and reAadhaarThird gets the caller's highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinWatcherTwo implements TextWatcher {

    final RetailerVerificationFragment fragment;

    /**
     * Used as given; no copy is made here.
     */
    final GradientDrawable highlightDrawable;

    PinWatcherTwo(RetailerVerificationFragment fragment, GradientDrawable highlightDrawable) {
        this.fragment = fragment;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads reAadhaarSecond directly instead of s, so only that box's length decides the focus
        // move.
        if (fragment.reAadhaarSecond.getText().length() == 4) {
            fragment.reAadhaarThird.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Repeats the length check after the edit so the backgrounds match the final text.
        if (fragment.reAadhaarSecond.getText().length() == 4) {
            fragment.reAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadhaarThird.setBackgroundDrawable(highlightDrawable);
        }
    }
}
