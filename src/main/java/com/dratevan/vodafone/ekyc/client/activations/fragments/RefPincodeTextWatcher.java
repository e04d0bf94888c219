package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Loads the pincodes of the chosen city once the first digit of the reference pincode is typed (lookupPincode "REF_PINCODE"); emptying the field allows the next load.
 */
class RefPincodeTextWatcher implements TextWatcher {
    final SummaryActivationFragment owner;
    private boolean looked = false;

    RefPincodeTextWatcher(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 1 && !looked) {
            looked = true;
            owner.lookupPincode("REF_PINCODE", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < 1) {
            looked = false;
        }
    }
}
