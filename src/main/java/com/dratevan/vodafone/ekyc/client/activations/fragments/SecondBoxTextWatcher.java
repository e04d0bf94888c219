/*
 * Moves OTP entry from the second box to the third once the second holds four characters.
 * onTextChanged shifts focus, and afterTextChanged resets the second box to grey and gives the
 * third box the highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondBoxTextWatcher implements TextWatcher {

    final RetailerVerificationFragment owner;
    final GradientDrawable drawable;

    SecondBoxTextWatcher(RetailerVerificationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The box's own length is checked, not s, and only an exact length of 4 triggers the move.
        if (owner.otpSecondPart.getText().length() == 4) {
            owner.otpThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.otpSecondPart.getText().length() == 4) {
            owner.otpSecondPart.setBackgroundResource(R.color.aadhar_grey);
            owner.otpThirdPart.setBackgroundDrawable(drawable);
        }
    }
}
