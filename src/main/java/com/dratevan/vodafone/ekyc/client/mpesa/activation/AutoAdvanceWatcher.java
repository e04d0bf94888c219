/*
 * Text watcher that moves focus to the next input once the first holds four characters. Only
 * onTextChanged acts, and it reads firstPart itself rather than the changed text.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AutoAdvanceWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText firstPart;
    final EditText secondPart;

    AutoAdvanceWatcher(RetailerVerificationFragment fragment, EditText firstPart, EditText secondPart) {
        this.fragment = fragment;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        // Equality, not at least four, so focus moves each time the length becomes four, including
        // after deleting from five back to four.
        if (firstPart.getText().length() == 4) {
            secondPart.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
