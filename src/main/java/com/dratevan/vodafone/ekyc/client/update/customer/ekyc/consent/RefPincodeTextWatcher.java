package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up the pincodes of the entered reference city once the first three digits are typed.
 */
class RefPincodeTextWatcher implements TextWatcher {

    final UceCifFragment owner;

    RefPincodeTextWatcher(UceCifFragment owner) {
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
            owner.loadRefPincodes("REF_PINCODE", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
