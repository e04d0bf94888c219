/*
 * Delete-key handler for the second Aadhaar box. When that box is empty, focus returns to the
 * first box, the second and third boxes are reset to grey, and the first box gets the highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PinFirstBoxBackspaceListener implements View.OnKeyListener {

    final RetailerVerificationFragment owner;
    final GradientDrawable drawable;

    PinFirstBoxBackspaceListener(RetailerVerificationFragment owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.aadhaarSecondPart.getText().length() == 0) {
                owner.aadhaarFirstPart.requestFocus();
                owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarFirstPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false keeps the delete key available to the view's default handling.
        return false;
    }
}
