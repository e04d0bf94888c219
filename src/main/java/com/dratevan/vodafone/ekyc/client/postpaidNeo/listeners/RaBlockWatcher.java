package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, block number changes are copied
 * to the local reference's block number as they are typed.
 */
class RaBlockWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    RaBlockWatcher(PostpaidCafForm owner) {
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
            owner.localRefBlockField.setText(s.toString());
        }
    }
}
