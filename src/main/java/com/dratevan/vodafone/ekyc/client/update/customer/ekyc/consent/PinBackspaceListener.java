/*
 * On delete in the third Aadhaar part of RetailerVerificationFragment2, stops any running
 * biometric capture. If that part is empty, it moves focus to the second part, greys the third and
 * gives the second a new grey background with a stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * aadhaar field backspace listener
 */
class PinBackspaceListener implements OnKeyListener {

    final RetailerVerificationFragment2 owner;

    PinBackspaceListener(RetailerVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Capture stops on every delete, even when the third part still has text, so editing
            // the number ends a capture in progress.
            if (owner.capturing) {
                owner.stopCapture();
            }
            if (owner.aadharThirdPart.getText().length() == 0) {
                // The new drawable has a grey fill and a 2-pixel edittext_stroke border and marks
                // the field that takes focus.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(owner.getResources().getColor(R.color.aadhar_grey));
                gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.edittext_stroke));
                owner.aadharSecondPart.requestFocus();
                owner.aadharThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadharThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadharSecondPart.setBackgroundDrawable(gradientDrawable);
            }
        }
        // Returning false leaves the delete for the field to handle.
        return false;
    }
}
