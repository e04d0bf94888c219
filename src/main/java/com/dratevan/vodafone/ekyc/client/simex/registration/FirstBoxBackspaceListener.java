/*
 * Handles the delete key on aadhaarThirdPart. Any delete stops an active scan. A delete in an
 * empty box moves focus back to aadhaarSecondPart, which gets the border highlight, while the
 * third box turns grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FirstBoxBackspaceListener implements View.OnKeyListener {

    final SimexRegistrationFragment fragment;

    FirstBoxBackspaceListener(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The scan stops on every delete, even when the box still holds characters.
            if (fragment.scanning) {
                fragment.stopScanning();
            }
            if (fragment.aadhaarThirdPart.getText().length() == 0) {
                fragment.aadhaarSecondPart.requestFocus();
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarSecondPart.setBackgroundDrawable(fragment.borderDrawable);
            }
        }
        // Returns false so the delete still edits the field.
        return false;
    }
}
