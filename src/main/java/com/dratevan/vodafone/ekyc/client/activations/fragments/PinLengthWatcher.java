/*
 * Moves focus from the fragment's second four-character number field to the third once the second
 * holds four characters. After that change it greys the second field and gives the third the
 * background drawable supplied at construction.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinLengthWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    /**
     * One drawable instance is held here and set on the third field each time the second field
     * fills, instead of a new one being built per change.
     */
    final GradientDrawable background;

    PinLengthWatcher(RetailerVerificationFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example: entering the fourth character gives length 4 and focus jumps to the third
        // field; a length of 3 keeps focus in place.
        if (this.fragment.aadhaarSecondPart.getText().length() == 4) {
            this.fragment.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.fragment.aadhaarSecondPart.getText().length() == 4) {
            this.fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            this.fragment.aadhaarThirdPart.setBackgroundDrawable(background);
        }
    }
}
