/*
 * Moves focus from aadhaarFirstPart to aadhaarSecondPart once the first field holds exactly 4
 * characters. On the same edit it greys the first field and sets the highlight drawable as the
 * second field's background. The focus move happens in onTextChanged and the restyle in
 * afterTextChanged, and both use the same length test.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * TextWatcher for the first block of 4 Aadhaar number digits.
 * Moves focus to the second block when 4 digits are entered.
 */
class AadhaarFirstBlockWatcher implements TextWatcher {

    final RetailerVerificationFragment owner;
    final GradientDrawable highlight;

    AadhaarFirstBlockWatcher(RetailerVerificationFragment owner, GradientDrawable highlight) {
        this.owner = owner;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence txt, int start, int before, int count) {
        // Tests the field's total length, not count, so pasting 4 digits at once jumps focus just
        // as typing them one by one does.
        if (owner.aadhaarFirstPart.getText().length() == 4) {
            owner.aadhaarSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence txt, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked again after the change, so the grey and highlight are applied only while the
        // length is still exactly 4.
        if (owner.aadhaarFirstPart.getText().length() == 4) {
            owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarSecondPart.setBackgroundDrawable(highlight);
        }
    }
}
