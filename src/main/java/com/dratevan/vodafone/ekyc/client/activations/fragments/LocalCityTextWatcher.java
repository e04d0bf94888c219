package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks the local citys up once three characters are typed (lookupCity "LOCAL_CITY"); the list then feeds the picker. Going back below three characters allows the next lookup.
 */
class LocalCityTextWatcher implements TextWatcher {
    final SummaryActivationFragment owner;
    private boolean looked = false;

    LocalCityTextWatcher(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 3 && !looked) {
            looked = true;
            owner.lookupCity("LOCAL_CITY", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < 3) {
            looked = false;
        }
    }
}
