/*
 * Moves input from the first four-character Aadhaar box of a RegistrationFragment to the second
 * box, and restyles both, once the first box holds exactly four characters.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstPartWatcher implements TextWatcher {
    final RegistrationFragment fragment;
    final GradientDrawable background;

    AadhaarFirstPartWatcher(RegistrationFragment registrationFragment,
                            GradientDrawable grdnt) {
        fragment = registrationFragment;
        background = grdnt;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test reads the field's own length rather than the callback arguments, and it
        // requires exactly 4, so a box holding 3 characters keeps focus.
        if (fragment.aadhaarPart1.getText().length() == 4) {
            fragment.aadhaarPart2.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Greys the completed box and gives the next box the gradient passed in; nothing here
        // restores these backgrounds when text is deleted.
        if (fragment.aadhaarPart1.getText().length() == 4) {
            fragment.aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarPart2.setBackgroundDrawable(background);
        }
    }
}
