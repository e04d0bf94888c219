/*
 * Advances from the first to the second confirm-Aadhaar field of RetailerVerificationFragment2
 * once the first holds 4 characters. Focus moves in onTextChanged, and afterTextChanged greys the
 * first field and gives the second the supplied highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * aadhaar field text watcher
 */
class PinFirstFieldTextWatcher implements TextWatcher {

    final RetailerVerificationFragment2 owner;
    final GradientDrawable drawable;

    PinFirstFieldTextWatcher(RetailerVerificationFragment2 owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Reads confirmAadharFirst directly rather than the sequence argument, so whether the jump
        // happens depends only on that field's length.
        if (owner.confirmAadharFirst.getText().length() == 4) {
            owner.confirmAadharSecond.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly 4 swaps the backgrounds; shorter input leaves the first field
        // highlighted.
        if (owner.confirmAadharFirst.getText().length() == 4) {
            owner.confirmAadharFirst.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadharSecond.setBackgroundDrawable(drawable);
        }
    }
}
