/*
 * Moves the retailer verification screen from the first Aadhaar field to the second once the first
 * holds four characters. The focus drawable is shared with the caller and marks the active field.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstFieldAdvanceWatcher implements TextWatcher {
    final RetailerVerificationFragment host;
    final GradientDrawable focusDrawable;

    FirstFieldAdvanceWatcher(RetailerVerificationFragment host, GradientDrawable focusDrawable) {
        this.host = host;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filled first field turns grey and the second gets the focus drawable; this restyling
        // happens after every change that leaves four characters.
        if (host.aadhaarFirstField.getText().length() == 4) {
            host.aadhaarFirstField.setBackgroundResource(R.color.aadhar_grey);
            host.aadhaarSecondField.setBackgroundDrawable(focusDrawable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The focus move happens in onTextChanged, which runs before afterTextChanged, so the
        // second field already has focus when it is restyled.
        if (host.aadhaarFirstField.getText().length() == 4) host.aadhaarSecondField.requestFocus();
    }
}
