/*
 * Handles backspace on the retailer screen's fourth VID box. It cancels any running scan, and once
 * the box is empty it moves focus back to the third box and moves the highlight drawable onto it.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FourthDigitBackspaceListener implements View.OnKeyListener {
    final RetailerConsentFragment fragment;
    final GradientDrawable drawable;

    FourthDigitBackspaceListener(RetailerConsentFragment retailerConsentFragmentValue, GradientDrawable drawableValue) {
        this.fragment = retailerConsentFragmentValue;
        this.drawable = drawableValue;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both the down and the up event of one press reach
        // this branch.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
// This tells us that backspace got pressed
            if (fragment.scanInProgress) {
                fragment.cancelScan();
            }
            // The focus jump happens only when the fourth box is already empty, so deleting its
            // last character does not by itself move back a box.
            if (fragment.vidPart4.getText().length() == 0) {
                fragment.vidPart3.requestFocus();
                fragment.vidPart4.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidPart4.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidPart3.setBackgroundDrawable(drawable);

            }
        }
        // Returning false leaves the key unconsumed, so the EditText still handles the delete
        // itself.
        return false;
    }
}
