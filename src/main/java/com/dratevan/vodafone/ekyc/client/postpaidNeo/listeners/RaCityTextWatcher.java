package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, city changes are copied
 * to the local reference's city as they are typed.
 */
class RaCityTextWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    RaCityTextWatcher(PostpaidCafForm owner) {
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
            owner.localRefCityField.setText(s.toString());
        }
    }
}
