package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up the pincodes of the entered reference city once the first three digits are typed.
 */
class PincodeWatcher implements TextWatcher {

    final ForeignNationalityUpdateFragment owner;

    PincodeWatcher(ForeignNationalityUpdateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The lookup runs once, when typing reaches three characters; deleting back to three
        // does not repeat it.
        if (count > 0 && s.length() == 3) {
            owner.fetchPincodes("REF_PINCODE", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
