/*
 * Moves typing from panel one's second box to its third. At four characters focus jumps forward,
 * the second box turns grey and the third box takes the highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxWatcherTwo implements TextWatcher {
    final RetailerConsentForeignFragment fragment;

    final GradientDrawable background;

    AadhaarBoxWatcherTwo(RetailerConsentForeignFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.panelOneSecondPart.getText().length() == 4) {
            fragment.panelOneSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelOneThirdPart.setBackgroundDrawable(background);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, so typing the fourth character moves focus before
        // afterTextChanged restyles the two boxes.
        if (fragment.panelOneSecondPart.getText().length() == 4)
            fragment.panelOneThirdPart.requestFocus();
    }
}
