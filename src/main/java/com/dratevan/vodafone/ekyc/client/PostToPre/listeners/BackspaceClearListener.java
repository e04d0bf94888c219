/*
 * Moves focus back from the fragment's reAadhaarSecondPart to reAadhaarFirstPart when backspace
 * finds the second part empty, greying the second and third parts and giving the first the
 * supplied drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceClearListener implements View.OnKeyListener {

    final RetailerVerificationFragment fragment;
    final GradientDrawable background;

    BackspaceClearListener(RetailerVerificationFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
         /* Handle backspace */
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Key-down and key-up both reach this check, and key-down arrives before the field
            // deletes, so erasing a lone character leaves the part empty only by key-up.
            if (fragment.reAadhaarSecondPart.getText().length() == 0) {
                fragment.reAadhaarFirstPart.requestFocus();
                fragment.reAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.reAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.reAadhaarFirstPart.setBackgroundDrawable(background);
            }
        }
        // Returning false lets the field still handle the key.
        return false;
    }
}
