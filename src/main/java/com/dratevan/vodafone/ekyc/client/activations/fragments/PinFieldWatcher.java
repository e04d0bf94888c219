/*
 * Moves from aadhaarPart2Field to aadhaarPart3Field once the second field holds four characters.
 * It greys the finished field and gives the next one the focus drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinFieldWatcher implements TextWatcher {

    final BiometricRegistrationFragment owner;
    final GradientDrawable focusBackground;

    PinFieldWatcher(BiometricRegistrationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.focusBackground = drawable;
    }

    public void afterTextChanged(Editable s) {

        if (owner.aadhaarPart2Field.getText().length() == 4) {
            owner.aadhaarPart2Field.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarPart3Field.setBackgroundDrawable(focusBackground);
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextWatcher calls this before afterTextChanged, so focus moves to the third field before
        // the backgrounds change.
        if (owner.aadhaarPart2Field.getText().length() == 4) {
            owner.aadhaarPart3Field.requestFocus();
        }
    }

}//end of text watcher
