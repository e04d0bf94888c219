/*
 * Handles backspace on the second confirm box, one step earlier than the last-box listener. If the
 * second box is empty, focus goes to the first confirm box. The second and third boxes turn plain
 * grey and the first gets the error outline.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

class AadhaarMiddleBoxKeyListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final GradientDrawable errorBackground;

    AadhaarMiddleBoxKeyListener(RetailerVerificationFragment fragment, GradientDrawable errorBackground) {
        this.fragment = fragment;
        this.errorBackground = errorBackground;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the down and the up event of a single delete
        // press can reach this branch.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.reAadhaarSecond.getText().length() == 0) {
                fragment.reAadhaarFirst.requestFocus();
                fragment.reAadhaarSecond.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                fragment.reAadhaarThird.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                fragment.reAadhaarFirst.setBackgroundDrawable(errorBackground);
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still applies its normal
        // deletion.
        return false;
    }
}
