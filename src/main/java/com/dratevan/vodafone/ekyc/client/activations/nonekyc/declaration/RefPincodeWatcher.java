package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the local reference pincode. The first character typed loads the pincodes of the
 * reference city (fetchPincodeList "REF_PINCODE"), which are then offered in the picker; emptying
 * the field allows the next load.
 */
class RefPincodeWatcher implements TextWatcher {
    final PoiPoaDeclarationFragment outer;
    private boolean loaded = false;

    RefPincodeWatcher(PoiPoaDeclarationFragment outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 1 && !loaded) {
            loaded = true;
            outer.fetchPincodeList("REF_PINCODE", outer.lastValue);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            loaded = false;
        }
    }
}
