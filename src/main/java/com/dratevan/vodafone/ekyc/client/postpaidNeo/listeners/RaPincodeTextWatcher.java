package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, pincode changes are copied
 * to the local reference's pincode as they are typed.
 */
class RaPincodeTextWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    RaPincodeTextWatcher(PostpaidCafForm owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.copyLocalRefCheck.isChecked()) {
            owner.localRefPincodeField.setText(s.toString());
        }
    }
}
