/*
 * Watches the second four-character part of the split number. At exactly four characters it moves
 * focus to the third part and shifts the highlighted background there.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondOtpBoxWatcher implements TextWatcher {
    final ForeignCustomerEkycFragment fragment;
    final GradientDrawable focusedBackground;

    SecondOtpBoxWatcher(ForeignCustomerEkycFragment fragment, GradientDrawable focusedBackground) {
        this.fragment = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the fragment's field rather than s. It greys the full second part and paints the
        // shared focused drawable on the third.
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundDrawable(focusedBackground);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged, so focus moves before the backgrounds change.
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.requestFocus();
        }
    }
}
