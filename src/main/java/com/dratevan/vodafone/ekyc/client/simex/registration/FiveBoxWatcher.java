/*
 * Watches box5, the last of five entry boxes. Any edit disables the first four boxes, and once
 * box5 holds four characters its background turns plain grey. Nothing here moves focus or
 * re-enables the other boxes.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FiveBoxWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2, box3, box4, box5;

    FiveBoxWatcher(RetailerVerificationFragment fragment, EditText box1, EditText box2, EditText box3,
                   EditText box4, EditText box5) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
        this.box5 = box5;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first four boxes are disabled on every change, deletions included, and nothing in
        // this class enables them again.
        box1.setEnabled(false);
        box2.setEnabled(false);
        box3.setEnabled(false);
        box4.setEnabled(false);
    }

    @Override public void afterTextChanged(Editable s) {
        if (box5.getText().length() == 4) {
            box5.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
        }
    }
}
