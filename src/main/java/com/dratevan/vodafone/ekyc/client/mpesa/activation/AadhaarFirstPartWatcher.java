/*
 * Moves input from the first four-digit Aadhaar box to the second. When the first box holds
 * exactly four characters, focus jumps to the second box. The first box is reset to flat grey, and
 * the second box gets the stroked background passed in by the fragment.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstPartWatcher implements TextWatcher {

    final MpesaFragment owner;
    final GradientDrawable focusedBackground;

    AadhaarFirstPartWatcher(MpesaFragment owner, GradientDrawable focusedBackground) {
        this.owner = owner;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The check is for exactly four characters, not four or more, so text longer than four
        // characters does not move focus.
        if (owner.aadhaarFirstPart.getText().length() == 4) {

            owner.aadhaarSecondPart.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (owner.aadhaarFirstPart.getText().length() == 4) {
            owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarSecondPart.setBackgroundDrawable(focusedBackground);
        }

    }
}
