package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * When backspace is pressed on an empty vidThirdPart, focus steps back to vidSecondPart. The third
 * and fourth boxes are grey-filled and the second gets the border drawable.
 */
class SecondLastBoxBackspaceListener implements android.view.View.OnKeyListener {
    final RetailerConsentForeignFragment fragment;

    SecondLastBoxBackspaceListener(RetailerConsentForeignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.vidThirdPart.getText().length() == 0) {
            fragment.vidSecondPart.requestFocus();
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(fragment.borderDrawable);
        }
        // The key stays unconsumed, so normal deletion still happens.
        return false;
    }
}
