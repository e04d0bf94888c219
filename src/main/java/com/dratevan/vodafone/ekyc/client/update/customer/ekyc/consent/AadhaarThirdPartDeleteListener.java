/*
 * Key listener for reAadharThird. Delete on an already empty reAadharThird moves focus back to
 * reAadharSecond, greys reAadharThird and gives reAadharSecond the caller's highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarThirdPartDeleteListener implements View.OnKeyListener {

    final RetailerVerificationFragment2 fragment;

    final GradientDrawable drawable;

    AadhaarThirdPartDeleteListener(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so the block may run for both the press and the release
        // of Delete.
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.reAadharThird.getText().length() == 0) {
            fragment.reAadharSecond.requestFocus();
            fragment.reAadharThird.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadharThird.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadharSecond.setBackgroundDrawable(drawable);
        }
        // Returning false leaves Delete unconsumed, so reAadharThird still handles it.
        return false;
    }
}
