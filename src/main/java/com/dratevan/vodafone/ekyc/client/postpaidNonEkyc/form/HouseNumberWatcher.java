package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, landmark changes are copied
 * to the local reference's landmark as they are typed.
 */
class HouseNumberWatcher implements TextWatcher {
    final PostpaidNonEkycForm owner;

    HouseNumberWatcher(PostpaidNonEkycForm owner) {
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
            owner.localRefLandmarkField.setText(s.toString());
        }
    }
}
