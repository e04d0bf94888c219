package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Backspace on an empty third confirm box moves focus back to the second box and shifts the
 * outline there.
 */
class AadhaarThirdPartDeleteListener implements View.OnKeyListener {

    final RetailerVerificationFragment2 fragment;

    final GradientDrawable drawable;

    AadhaarThirdPartDeleteListener(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.confirmAadhaarPart3.getText().length() == 0) {
            fragment.confirmAadhaarPart2.requestFocus();
            fragment.confirmAadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
            fragment.confirmAadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
            fragment.confirmAadhaarPart2.setBackgroundDrawable(drawable);
        }
        // Returning false leaves the key unconsumed, so the field's default delete handling still
        // runs.
        return false;
    }
}
