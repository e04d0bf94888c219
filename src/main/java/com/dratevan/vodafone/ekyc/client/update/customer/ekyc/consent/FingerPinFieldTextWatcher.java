/*
 * Moves the user from the first to the second Aadhaar part of SubscriberDetailsFragment once the
 * first holds 4 characters. Focus moves in onTextChanged, and the backgrounds are swapped in
 * afterTextChanged. Every change also asks the owner to refresh its input fields.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FingerPinFieldTextWatcher implements TextWatcher {

    final SubscriberDetailsFragment owner;
    final GradientDrawable drawable;

    FingerPinFieldTextWatcher(SubscriberDetailsFragment owner,
                              GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The check reads aadhaarPart1 itself rather than the callback arguments, so typing or
        // pasting the fourth character both trigger the jump.
        if (owner.aadhaarPart1.getText().length() == 4) {
            owner.aadhaarPart2.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // toggleInputFields runs on every change of any length, before the 4-character check, so
        // field states follow each edit.
        owner.toggleInputFields();
        // Only a length of exactly 4 restyles the fields; for example, 3 characters leave the
        // first part highlighted.
        if (owner.aadhaarPart1.getText().length() == 4) {
            owner.aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarPart2.setBackgroundDrawable(drawable);
        }
    }
}
