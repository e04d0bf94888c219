package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up the reference cities of the selected state from the first three letters typed.
 */
class RefCityTextWatcher implements TextWatcher {

    final UceCifFragment owner;

    RefCityTextWatcher(UceCifFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The lookup runs once, when typing reaches three characters; deleting back to three
        // does not repeat it.
        if (count > 0 && s.length() == 3) {
            owner.loadRefCities("REF_CITY", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
