/*
 * Advances from the fragment's vidSecondPart to vidThirdPart once the second part holds four
 * characters, greying the second part and giving the third the supplied drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class GradientFocusTextWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable background;

    GradientFocusTextWatcher(RetailerVerificationFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The fragment's field is checked rather than s; typing the fourth digit, as in 123 to
        // 1234, moves focus, and any other length leaves it.
        if (fragment.vidSecondPart.getText().length() == 4) {
            fragment.vidThirdPart.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
        if (fragment.vidSecondPart.getText().length() == 4) {
            fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidThirdPart.setBackgroundDrawable(background);
        }

    }
}
