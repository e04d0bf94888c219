package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, state changes are copied
 * to the local reference's state as they are typed.
 */
class ResidentialStateWatcher implements TextWatcher {
    final PostPaidSubmitCafFragment owner;

    ResidentialStateWatcher(PostPaidSubmitCafFragment owner) {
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
        if (owner.localRefCopyAddressCheckBox.isChecked()) {
            owner.localRefStateField.setText(s.toString());
        }
    }
}
