/*
 * Delete-key handler for the third Aadhaar box. Every delete press first cancels the scan timeout
 * if a scan is active. Then, if the third box is already empty, focus moves back to the second
 * box, which gets the highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PinBoxBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment owner;
    final GradientDrawable drawable;

    PinBoxBackspaceListener(RetailerVerificationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The timeout is cancelled on any delete press, whether or not the box still holds
            // text.
            if (owner.scanningActive) {
                owner.cancelScanTimeout();
            }
            if (owner.aadhaarThirdPart.getText().length() == 0) {
                owner.aadhaarSecondPart.requestFocus();
                owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarSecondPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false lets the view still apply the delete itself.
        return false;
    }
}
