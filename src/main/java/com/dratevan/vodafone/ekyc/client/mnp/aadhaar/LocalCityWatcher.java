package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up the local cities of the selected state from the first three letters typed.
 */
class LocalCityWatcher implements TextWatcher {

    final MnpCifSubmissionFragment fragment;

    LocalCityWatcher(MnpCifSubmissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The lookup runs once, when typing reaches three characters; deleting back to three
        // does not repeat it.
        if (count > 0 && s.length() == 3) {
            fragment.fetchCityList("LOCAL_CITY", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
