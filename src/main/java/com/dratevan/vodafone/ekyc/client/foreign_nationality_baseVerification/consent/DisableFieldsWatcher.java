/*
 * Text watcher for one field in a row of short number fields. Each change to the field it is
 * attached to disables three other fields. Once the watched field holds exactly four characters,
 * focus moves to the next field and the watched field turns grey.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class DisableFieldsWatcher implements TextWatcher {
    final RetailerConsentForeignFragment fragment;
    final EditText field1;
    final EditText field2;
    final EditText field3;
    final EditText watchField;
    final EditText nextField;

    DisableFieldsWatcher(RetailerConsentForeignFragment fragment, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5) {
        this.fragment = fragment;
        this.field1 = editText;
        this.field2 = editText2;
        this.field3 = editText3;
        this.watchField = editText4;
        this.nextField = editText5;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Disabling runs on every change, deletions included, so the three fields stay disabled
        // from the first keystroke; nothing in this watcher enables them again.
        this.field1.setEnabled(false);
        this.field2.setEnabled(false);
        this.field3.setEnabled(false);
        // The test is for exactly 4, not at least 4. Typing the fourth character moves focus,
        // while any further length does not.
        if (this.watchField.getText().length() == 4) {
            this.nextField.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.watchField.getText().length() == 4) {
            this.watchField.setBackgroundResource(R.color.aadhar_grey);
        }
    }
}
