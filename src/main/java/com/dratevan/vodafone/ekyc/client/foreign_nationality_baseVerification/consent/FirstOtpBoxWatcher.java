/*
 * Watches the first four-character part of a split number on the host fragment. At exactly four
 * characters it passes focus and the highlighted background on to the second part.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstOtpBoxWatcher implements TextWatcher {
    final ForeignCustomerEkycFragment fragment;
    final GradientDrawable focusedBackground;

    FirstOtpBoxWatcher(ForeignCustomerEkycFragment fragment, GradientDrawable focusedBackground) {
        this.fragment = fragment;
        this.focusedBackground = focusedBackground;
    }

    /**
     * Greys the full first part and paints the shared focused drawable on the second part. Any
     * length other than 4 leaves both backgrounds unchanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarSecondPart.setBackgroundDrawable(focusedBackground);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Android calls this before afterTextChanged, so focus is already on the second part when the
     * backgrounds swap.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.requestFocus();
        }
    }
}
