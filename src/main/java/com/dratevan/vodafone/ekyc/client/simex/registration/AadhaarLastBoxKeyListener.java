/*
 * Handles backspace on the third confirm box. When that box is already empty, focus moves back to
 * the second confirm box, which shows the error outline. onKey returns false, so the key event
 * still reaches the default handling.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

class AadhaarLastBoxKeyListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final GradientDrawable errorBackground;

    AadhaarLastBoxKeyListener(RetailerVerificationFragment fragment, GradientDrawable errorBackground) {
        this.fragment = fragment;
        this.errorBackground = errorBackground;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only an already empty box steps back. If the box still has text, backspace just
            // deletes a character there.
            if (fragment.reAadhaarThird.getText().length() == 0) {
                fragment.reAadhaarSecond.requestFocus();
                fragment.reAadhaarThird.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                fragment.reAadhaarThird.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                fragment.reAadhaarSecond.setBackgroundDrawable(errorBackground);
            }
        }
        return false;
    }
}
