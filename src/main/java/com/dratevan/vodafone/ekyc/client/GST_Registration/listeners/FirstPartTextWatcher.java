/*
 * Moves focus and restyles fields based only on fragment.aadhaarSecond, ignoring the text in s:
 * once that field holds exactly 4 characters, focus goes to aadhaarThird.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstPartTextWatcher implements TextWatcher {
    final AddressDetailsFragment fragment;
    final GradientDrawable backgroundDrawable;

    FirstPartTextWatcher(AddressDetailsFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;

        backgroundDrawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.aadhaarSecond.getText().length() == 4)
            fragment.aadhaarThird.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // At that same length, the second field goes back to the plain grey colour and the third
        // field gets the bordered drawable passed in at construction.
        if (fragment.aadhaarSecond.getText().length() == 4) {
            fragment.aadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThird.setBackgroundDrawable(backgroundDrawable);
        }
    }
}
