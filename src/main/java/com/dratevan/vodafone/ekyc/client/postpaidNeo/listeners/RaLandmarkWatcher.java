package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, landmark changes are copied
 * to the local reference's landmark as they are typed.
 */
class RaLandmarkWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    RaLandmarkWatcher(PostpaidCafForm owner) {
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
            owner.localRefLandmarkField.setText(s.toString());
        }
    }
}
