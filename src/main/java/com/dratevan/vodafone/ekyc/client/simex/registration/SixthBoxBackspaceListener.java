/*
 * Handles the delete key on vidFourthPart. Any delete stops an active scan. When the box is empty,
 * focus moves back to vidThirdPart, which gets the border drawable, while vidFourthPart turns
 * grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SixthBoxBackspaceListener implements View.OnKeyListener {

    final SimexRegistrationFragment fragment;

    SixthBoxBackspaceListener(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Scanning stops even when the box still holds characters.
            if (fragment.scanning) {
                fragment.stopScanning();
            }
            if (fragment.vidFourthPart.getText().length() == 0) {
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(fragment.borderDrawable);
            }
        }
        // The key is not consumed, so the field still applies the delete.
        return false;
    }
}
