/*
 * Handles the delete key on the third OTP box of RetailerVerificationFragment. When that box is
 * already empty, focus moves back to the second box, the third box is reset to the grey
 * background, and the second box gets the highlight drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment owner;
    final GradientDrawable drawable;

    AadhaarBoxBackspaceListener(RetailerVerificationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.otpThirdPart.getText().length() == 0) {
                owner.otpSecondPart.requestFocus();
                owner.otpThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.otpThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.otpSecondPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false leaves the key event unconsumed, so the focused view still runs its
        // normal delete handling.
        return false;
    }
}
