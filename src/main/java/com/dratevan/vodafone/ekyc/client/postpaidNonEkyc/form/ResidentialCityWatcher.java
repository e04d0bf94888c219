package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, city changes are copied
 * to the local reference's city as they are typed.
 */
class ResidentialCityWatcher implements TextWatcher {
    final PostpaidNonEkycForm owner;

    ResidentialCityWatcher(PostpaidNonEkycForm owner) {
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
            owner.localRefCityField.setText(s.toString());
        }
    }
}
