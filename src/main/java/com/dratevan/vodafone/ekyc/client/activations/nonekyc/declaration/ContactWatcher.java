package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

/**
 * Watches the alternate contact number. Every edit marks the number unchecked; a complete, valid
 * mobile number is checked with the server at once (AlternateNumberCheckTask), which sets
 * numberAvailable again.
 */
class ContactWatcher implements TextWatcher {
    final PoiPoaDeclarationFragment outer;

    ContactWatcher(PoiPoaDeclarationFragment outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        outer.numberAvailable = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString().trim();
        if (number.length() == 10 && AadhaarValidator.isValidMobileNumber(number)) {
            new AlternateNumberCheckTask(outer, outer.getActivity(), true).execute();
        }
    }
}
