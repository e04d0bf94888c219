package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * On delete in an empty otpAadhaarThirdPart, focus moves to otpAadhaarSecondPart, which gets the
 * highlight drawable. The same drawable instance is handed in by the caller.
 */
class PinBackspaceListenerOne implements View.OnKeyListener {

    final RetailerVerificationFragment fragment;

    final GradientDrawable highlightDrawable;

    PinBackspaceListenerOne(RetailerVerificationFragment fragment, GradientDrawable highlightDrawable) {
        this.fragment = fragment;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.otpAadhaarThirdPart.getText().length() == 0) {
            fragment.otpAadhaarSecondPart.requestFocus();
            fragment.otpAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarSecondPart.setBackgroundDrawable(highlightDrawable);
        }
        // Returning false leaves the key unconsumed. There is no action check, so this runs on
        // both key down and key up.
        return false;
    }
}
