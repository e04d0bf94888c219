/*
 * Moves focus from a fixed source field to a fixed target field as soon as the source holds four
 * characters, so each instance serves one pair of fields on RetailerVerificationFragment.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FieldAdvanceWatcher implements TextWatcher {
    final RetailerVerificationFragment owner;
    final EditText sourceField;
    final EditText targetField;

    FieldAdvanceWatcher(RetailerVerificationFragment fragment, EditText sourceField, EditText targetField) {
        owner = fragment;
        this.sourceField = sourceField;
        this.targetField = targetField;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is read from sourceField rather than from the changed text passed in. A
        // length of exactly 4 moves focus, and any other length leaves focus where it is.
        if (sourceField.getText().length() == 4)
            targetField.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
