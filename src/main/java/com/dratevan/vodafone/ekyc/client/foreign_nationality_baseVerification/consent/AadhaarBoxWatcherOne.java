/*
 * Moves typing from the first four-character box of panel one to the second. When the first box is
 * full, focus jumps forward, the first box turns plain grey and the second box takes the given
 * highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxWatcherOne implements TextWatcher {
    final RetailerConsentForeignFragment fragment;

    final GradientDrawable background;

    AadhaarBoxWatcherOne(RetailerConsentForeignFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.panelOneFirstPart.getText().length() == 4) {
            fragment.panelOneFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelOneSecondPart.setBackgroundDrawable(background);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves in onTextChanged and the boxes are restyled in afterTextChanged, so both
        // happen on the same edit that brings the box to four characters.
        if (fragment.panelOneFirstPart.getText().length() == 4)
            fragment.panelOneSecondPart.requestFocus();
    }
}
