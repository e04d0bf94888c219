package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the email id as typed by the user. The prefilled (masked) email is set before this watcher
 * is attached, so only the user's own edits set emailRequired, and validation and saving then use
 * the typed email instead of the stored one.
 */
class EmailWatcher implements TextWatcher {
    final SimexNonEkycDetailsFragment fragment;

    EmailWatcher(SimexNonEkycDetailsFragment fragment) {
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
        fragment.emailRequired = true;
    }
}
