/*
 * Text watcher that, on each change, moves focus from the field named first to second once first
 * holds exactly 4 characters. It also disables the four fields named third to sixth.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AadhaarDisableFieldsWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    final EditText fourth;

    final EditText fifth;

    final EditText sixth;

    AadhaarDisableFieldsWatcher(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third, EditText fourth, EditText fifth, EditText sixth) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Focus moves only at a length of exactly 4. For example, a 5-character paste leaves focus
        // on first.
        if (first.getText().length() == 4) {
            second.requestFocus();
        }

        // These four are disabled on every change, even after first is cleared back to empty. This
        // class never re-enables them.
        third.setEnabled(false);
        fourth.setEnabled(false);
        fifth.setEnabled(false);
        sixth.setEnabled(false);
    }
}
