package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, state changes are copied
 * to the local reference's state as they are typed.
 */
class RaStateWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    RaStateWatcher(PostpaidCafForm owner) {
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
            owner.localRefStateField.setText(s.toString());
        }
    }
}
