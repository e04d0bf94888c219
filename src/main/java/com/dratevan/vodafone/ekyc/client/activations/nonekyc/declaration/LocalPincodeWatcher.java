package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the local address pincode. The first character typed loads the pincodes of the chosen
 * local city (fetchPincodeList "LOCAL_PINCODE"), which are then offered in the picker; emptying
 * the field allows the next load.
 */
class LocalPincodeWatcher implements TextWatcher {
    final PoiPoaDeclarationFragment outer;
    private boolean loaded = false;

    LocalPincodeWatcher(PoiPoaDeclarationFragment outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 1 && !loaded) {
            loaded = true;
            outer.fetchPincodeList("LOCAL_PINCODE", outer.lastValue);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            loaded = false;
        }
    }
}
