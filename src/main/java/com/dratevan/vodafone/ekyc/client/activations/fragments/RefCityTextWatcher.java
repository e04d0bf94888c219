package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks the reference citys up once three characters are typed (lookupCity "REF_CITY"); the list then feeds the picker. Going back below three characters allows the next lookup.
 */
class RefCityTextWatcher implements TextWatcher {
    final SummaryActivationFragment owner;
    private boolean looked = false;

    RefCityTextWatcher(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 3 && !looked) {
            looked = true;
            owner.lookupCity("REF_CITY", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < 3) {
            looked = false;
        }
    }
}
