/*
 * Handles delete in the third Aadhaar box. Any delete key first stops a running capture. If the
 * third box is empty, focus goes back to the second box, which takes the highlight while the third
 * turns grey.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FirstBoxBackspaceListener implements android.view.View.OnKeyListener {
    final RetailerConsentForeignFragment fragment;

    final GradientDrawable background;

    FirstBoxBackspaceListener(RetailerConsentForeignFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Capture stops on every delete, even when the box still holds text, so any edit to
            // the number ends a capture in progress.
            if (fragment.captureInProgress)
                fragment.stopCapture();
            if (fragment.aadhaarThirdPart.getText().length() == 0) {
                fragment.aadhaarSecondPart.requestFocus();
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarSecondPart.setBackgroundDrawable(background);
            }
        }
        return false;
    }
}
