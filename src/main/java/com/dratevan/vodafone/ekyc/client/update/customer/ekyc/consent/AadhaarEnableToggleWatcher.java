/*
 * Text watcher that makes four fields follow whether the field named first is empty. Empty enables
 * third through sixth, and any text disables them. It also moves focus to second once first holds
 * exactly 4 characters.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AadhaarEnableToggleWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    final EditText fourth;

    final EditText fifth;

    final EditText sixth;

    AadhaarEnableToggleWatcher(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third, EditText fourth, EditText fifth, EditText sixth) {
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

        // The focus check comes before the enable step, and both read first's current length
        // rather than the editable argument.
        if (first.getText().length() == 4) {
            second.requestFocus();
        }

        // Example: typing '1' gives length 1 and disables all four. Deleting back to '' gives 0
        // and enables them again, so the state always follows the latest length.
        if (first.getText().length() == 0) {
            third.setEnabled(true);
            fourth.setEnabled(true);
            fifth.setEnabled(true);
            sixth.setEnabled(true);
        } else {
            third.setEnabled(false);
            fourth.setEnabled(false);
            fifth.setEnabled(false);
            sixth.setEnabled(false);
        }
    }
}
