package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the local city input. Typing that reaches three characters looks up the matching cities
 * once; deleting back to three characters does not repeat the lookup.
 */
class LocalCityWatcher implements TextWatcher {

    final PostToPreCifConfirmationFragment fragment;

    LocalCityWatcher(PostToPreCifConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0 && s.length() == 3) {
            fragment.lookupCity("LOCAL_CITY", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
