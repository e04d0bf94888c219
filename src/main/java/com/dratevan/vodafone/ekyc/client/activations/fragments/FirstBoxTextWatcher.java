/*
 * Advances entry from the first OTP box to the second once it holds four characters. onTextChanged
 * moves focus, and afterTextChanged moves the highlight from the first box to the second using the
 * shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstBoxTextWatcher implements TextWatcher {
    final RetailerVerificationFragment owner;
    final GradientDrawable drawable;

    FirstBoxTextWatcher(RetailerVerificationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the box, not from s, and only an exact length of 4 moves focus;
        // any other length leaves focus where it is.
        if (owner.otpFirstPart.getText().length() == 4) {
            owner.otpSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.otpFirstPart.getText().length() == 4) {
            owner.otpFirstPart.setBackgroundResource(R.color.aadhar_grey);
            owner.otpSecondPart.setBackgroundDrawable(drawable);
        }
    }
}
