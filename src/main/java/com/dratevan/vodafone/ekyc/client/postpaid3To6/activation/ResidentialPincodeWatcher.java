package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the residential address is copied to the local reference, pincode changes are copied
 * to the local reference's pincode as they are typed.
 */
class ResidentialPincodeWatcher implements TextWatcher {
    final PostPaidSubmitCafFragment owner;

    ResidentialPincodeWatcher(PostPaidSubmitCafFragment owner) {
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
            owner.localRefPincodeField.setText(s.toString());
        }
    }
}
