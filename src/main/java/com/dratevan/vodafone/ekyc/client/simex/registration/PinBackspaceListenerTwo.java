/*
 * Steps focus backwards through the three-part OTP Aadhaar entry of RetailerVerificationFragment,
 * from the second box to the first.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * On delete in an empty otpAadhaarSecondPart, focus moves to otpAadhaarFirstPart, which gets the
 * highlight drawable. otpAadhaarThirdPart and otpAadhaarSecondPart turn grey.
 */
class PinBackspaceListenerTwo implements View.OnKeyListener {

    final RetailerVerificationFragment fragment;

    /**
     * Taken from the caller rather than built here, so it is the same instance the caller passes
     * to the other listeners it creates.
     */
    final GradientDrawable highlightDrawable;

    PinBackspaceListenerTwo(RetailerVerificationFragment fragment, GradientDrawable highlightDrawable) {
        this.fragment = fragment;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the key-down and key-up events of one press reach
        // this test.
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.otpAadhaarSecondPart.getText().length() == 0) {
            fragment.otpAadhaarFirstPart.requestFocus();
            fragment.otpAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarFirstPart.setBackgroundDrawable(highlightDrawable);
        }
        // Returns false so the field still receives the key.
        return false;
    }
}
