/*
 * Moves focus from aadhaarSecondPart to aadhaarThirdPart once the second field holds exactly 4
 * characters. On the same edit it greys the second field and sets the highlight drawable as the
 * third field's background. Together with the first-block watcher, typing 8 digits in a row
 * carries focus from the first field through the second to the third.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * TextWatcher for the second block of 4 Aadhaar number digits.
 * Moves focus to the third (last) block when 4 digits are entered.
 */
class AadhaarSecondBlockWatcher implements TextWatcher {

    final RetailerVerificationFragment owner;
    final GradientDrawable highlight;

    AadhaarSecondBlockWatcher(RetailerVerificationFragment owner, GradientDrawable highlight) {
        this.owner = owner;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence txt, int start, int before, int count) {
        // Only a length of exactly 4 triggers the jump; deleting back to 3 does not move focus
        // back to the first block.
        if (owner.aadhaarSecondPart.getText().length() == 4) {
            owner.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence txt, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The restyle is keyed on the same length test, so it runs on the same edit as the focus
        // move above.
        if (owner.aadhaarSecondPart.getText().length() == 4) {
            owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarThirdPart.setBackgroundDrawable(highlight);
        }
    }
}
