/*
 * Text watcher that disables pinBox1 to pinBox4 on any change. Once pinBox5 holds four characters,
 * it greys pinBox5 and sets the fragment's iris image to the green drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinGroupLockWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;
    final EditText pinBox4;
    final EditText pinBox5;

    PinGroupLockWatcher(
        RetailerVerificationFragment fragment,
        EditText pinBox1,
        EditText pinBox2,
        EditText pinBox3,
        EditText pinBox4,
        EditText pinBox5) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
        this.pinBox4 = pinBox4;
        this.pinBox5 = pinBox5;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Disabling runs on deletions too, and nothing here enables the four boxes again.
        this.pinBox1.setEnabled(false);
        this.pinBox2.setEnabled(false);
        this.pinBox3.setEnabled(false);
        this.pinBox4.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Unlike PinCompleteWatcher, this does not hide the soft keyboard when the box fills; at
        // any length other than 4 nothing is restyled.
        if (this.pinBox5.getText().length() == 4) {
            this.pinBox5.setBackgroundResource(R.color.aadhar_grey);
            this.fragment.irisScanImage.setBackgroundResource(R.drawable.iris_green);
        }
    }
}
