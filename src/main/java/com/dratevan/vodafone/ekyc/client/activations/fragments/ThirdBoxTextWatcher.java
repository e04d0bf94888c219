/*
 * Finishes entry in the third OTP box. When it reaches four characters, afterTextChanged resets it
 * to grey, highlights and focuses otpFirstPart2, then hides the soft keyboard. onTextChanged is
 * empty here, unlike the first two watchers, so focus moves only after the edit has been applied.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdBoxTextWatcher implements TextWatcher {

    final RetailerVerificationFragment owner;
    final GradientDrawable drawable;

    ThirdBoxTextWatcher(RetailerVerificationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.otpThirdPart.getText().length() == 4) {
            owner.otpThirdPart.setBackgroundResource(R.color.aadhar_grey);
            owner.otpFirstPart2.setBackgroundDrawable(drawable);
            owner.otpFirstPart2.requestFocus();
            // Hide the keyboard once the last box is filled
            View view = owner.getActivity().getCurrentFocus();
            // getCurrentFocus is read after requestFocus and can be null when no view has focus;
            // in that case the keyboard is left as it is.
            if (view != null) {
                // Passing flag 0 puts no restriction on hiding, so the keyboard is hidden however
                // it was opened.
                InputMethodManager inputManager = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
