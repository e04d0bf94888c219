/*
 * Watches typing into the fragment's aadhaarSecondPart field. Once that field holds four
 * characters, focus passes to aadhaarThirdPart, the finished field turns grey, and the next field
 * takes the supplied GradientDrawable as its background.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class NumberFieldWatcher implements TextWatcher {
    final RetailerConsentForeignFragment fragment;
    final GradientDrawable background;

    NumberFieldWatcher(RetailerConsentForeignFragment fragment, GradientDrawable gradientDrawable) {
        this.fragment = fragment;
        this.background = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the fragment's field rather than from the CharSequence argument,
        // so the same check applies whichever field this watcher is attached to.
        if (this.fragment.aadhaarSecondPart.getText().length() == 4) {
            this.fragment.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This check runs again after the edit is applied. At exactly four characters the
        // highlight moves from the second part to the third.
        if (this.fragment.aadhaarSecondPart.getText().length() == 4) {
            this.fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            this.fragment.aadhaarThirdPart.setBackgroundDrawable(background);
        }
    }
}
