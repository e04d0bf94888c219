/*
 * Advances from the second to the third confirm-Aadhaar field of RetailerVerificationFragment2
 * once the second holds 4 characters. Focus moves in onTextChanged, and afterTextChanged greys the
 * second field and highlights the third with the supplied drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinSecondFieldTextWatcher implements TextWatcher {

    final RetailerVerificationFragment2 owner;
    final GradientDrawable drawable;

    PinSecondFieldTextWatcher(RetailerVerificationFragment2 owner,
                              GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The length check reads confirmAadharSecond directly, not the callback arguments.
        if (owner.confirmAadharSecond.getText().length() == 4) {
            owner.confirmAadharThird.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only exactly 4 characters trigger the style swap; any other length keeps the current
        // backgrounds.
        if (owner.confirmAadharSecond.getText().length() == 4) {
            owner.confirmAadharSecond.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadharThird.setBackgroundDrawable(drawable);
        }
    }
}
