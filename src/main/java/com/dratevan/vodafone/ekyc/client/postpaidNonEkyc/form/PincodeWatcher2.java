package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, address line 1 changes are copied
 * to the local reference's address line 1 as they are typed.
 */
class PincodeWatcher2 implements TextWatcher {
    final PostpaidNonEkycForm owner;

    PincodeWatcher2(PostpaidNonEkycForm owner) {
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
        if (owner.cbLocalRef.isChecked()) {
            owner.localRefLine1Field.setText(s.toString());
        }
    }
}
