package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * This handler checks vidSecondPart, not a third box. Backspace on an empty vidSecondPart moves
 * focus to vidFirstPart, greys the second and third boxes and borders the first.
 */
class ThirdBoxBackspaceListener implements android.view.View.OnKeyListener {
    final RetailerConsentForeignFragment fragment;

    ThirdBoxBackspaceListener(RetailerConsentForeignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.vidSecondPart.getText().length() == 0) {
            fragment.vidFirstPart.requestFocus();
            fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFirstPart.setBackgroundDrawable(fragment.borderDrawable);
        }
        // The key stays unconsumed, so the box still deletes normally.
        return false;
    }
}
