/*
 * Handles backspace in the retailer form's third Aadhaar box: any delete key cancels a running
 * scan's timeout, and when the box is already empty focus returns to aadhaarSecondPart, which gets
 * the highlight outline while the third box goes grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdPartBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final GradientDrawable highlight;

    ThirdPartBackspaceListener(RetailerVerificationFragment fragment,
                               GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // This comes before the emptiness test, so the timeout is cancelled even while the box
            // still holds text.
            if (fragment.scanInProgress) {
                fragment.cancelScanTimeout();
            }
            if (fragment.aadhaarThirdPart.getText().length() == 0) {
                fragment.aadhaarSecondPart.requestFocus();
                fragment.aadhaarThirdPart
                        .setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart
                        .setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarSecondPart
                        .setBackgroundDrawable(highlight);
            }

        }
        return false;
    }
}
