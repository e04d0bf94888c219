package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the alternate contact number as typed by the user. The prefilled (masked) number is set
 * before this watcher is attached, so only the user's own edits set the flag, and validation and
 * saving then use the typed number instead of the stored one.
 */
class AlternateContactWatcher implements TextWatcher {
    final SimexNonEkycDetailsFragment fragment;

    AlternateContactWatcher(SimexNonEkycDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.alternateContactEdited = true;
    }
}
