/*
 * Handles backspace on the retailer screen's third VID box. Once that box is empty, it moves focus
 * to the second box, greys the third and fourth boxes and gives the second box the highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdDigitBackspaceListener implements View.OnKeyListener {
    final RetailerConsentFragment fragment;
    final GradientDrawable drawable;

    ThirdDigitBackspaceListener(RetailerConsentFragment retailerConsentFragmentValue, GradientDrawable drawableValue) {
        this.fragment = retailerConsentFragmentValue;
        this.drawable = drawableValue;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both the down and the up event of one press reach
        // this test.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
// This tells us that backspace got pressed
            if (fragment.vidPart3.getText().length() == 0) {
                fragment.vidPart2.requestFocus();
                fragment.vidPart4.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidPart3.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidPart2.setBackgroundDrawable(drawable);
            }
        }
        // Returning false leaves the key unconsumed, so the EditText still processes the delete.
        return false;
    }
}
