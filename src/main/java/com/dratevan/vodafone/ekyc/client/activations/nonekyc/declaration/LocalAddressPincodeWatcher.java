package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the foreign national's local address pincode. A complete six-digit pincode looks up its
 * state and cities ("FN_LOCAL"), which fill the local-address city spinner.
 */
class LocalAddressPincodeWatcher implements TextWatcher {
    final PoiPoaDeclarationFragment outer;

    LocalAddressPincodeWatcher(PoiPoaDeclarationFragment outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 6) {
            StateCityLoadTask task = new StateCityLoadTask(outer, outer.getActivity(), "", "", s.toString(), "FN_LOCAL");
            task.execute();
        }
    }
}
