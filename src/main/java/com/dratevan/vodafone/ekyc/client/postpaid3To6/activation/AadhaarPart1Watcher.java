/*
 * Moves the user from the first four-digit box to the second once it holds four characters, and
 * restyles both boxes.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPart1Watcher implements TextWatcher {
    final RetailerConsentFragment fragment;
    /**
     * Highlight drawable supplied by the caller and applied to the box that takes focus next.
     */
    final GradientDrawable shape;

    AadhaarPart1Watcher(final RetailerConsentFragment parent, GradientDrawable shape) {
        this.fragment = parent;
        this.shape = shape;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged, so focus has already moved to aadhaarPart2 when the
        // backgrounds are swapped.
        if (fragment.aadhaarPart1.getText().length() == 4) {
            fragment.aadhaarPart2.requestFocus();
        }
    }

    public void afterTextChanged(Editable editable) {
        if (fragment.aadhaarPart1.getText().length() == 4){
            fragment.aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarPart2.setBackgroundDrawable(shape);
        }
    }

}
