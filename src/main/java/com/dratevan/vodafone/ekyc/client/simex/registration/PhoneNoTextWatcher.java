package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the cursor at the end of the mobile number and moves on to the first SIM part once the
 * formatted number is complete (13 characters, e.g. "98765\t-\t43210").
 */
class PhoneNoTextWatcher implements TextWatcher {

    final NumberSelectionFragment nsf;

    PhoneNoTextWatcher(NumberSelectionFragment nsf) {
        this.nsf = nsf;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nsf.phoneNoField.setSelection(nsf.phoneNoField.getText().length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (nsf.phoneNoField.getText().length() == 13 && nsf.firstPartField.getText().length() == 0) {
            nsf.firstPartField.requestFocus();
        }
    }
}
