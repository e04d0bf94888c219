package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the local reference pincode input. Typing that reaches three characters looks up the matching pincodes
 * once; deleting back to three characters does not repeat the lookup.
 */
class RefPincodeWatcher implements TextWatcher {

    final PostToPreCifConfirmationFragment fragment;

    RefPincodeWatcher(PostToPreCifConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0 && s.length() == 3) {
            fragment.lookupPincode("REF_PINCODE", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
