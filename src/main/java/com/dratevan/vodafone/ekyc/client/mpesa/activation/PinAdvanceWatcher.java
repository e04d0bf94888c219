/*
 * Watches the first digit field of RetailerVerificationFragment. When that field reaches four
 * characters, focus moves to the second field, the first field is greyed and the second gets the
 * focused background given at construction. Focus moves in onTextChanged and the restyling happens
 * in afterTextChanged, and both use the same length test.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinAdvanceWatcher implements TextWatcher {
    final RetailerVerificationFragment owner;
    final GradientDrawable focusedBackground;

    PinAdvanceWatcher(RetailerVerificationFragment fragment, GradientDrawable focusedBackground) {
        this.owner = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (owner.aadhaarFirstPart.getText().length() == 4)
            owner.aadhaarSecondPart.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The length-4 test is repeated because afterTextChanged is a separate callback. At any
        // other length neither field's background is touched.
        if (owner.aadhaarFirstPart.getText().length() == 4) {
            owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarSecondPart.setBackgroundDrawable(focusedBackground);
        }
    }
}
