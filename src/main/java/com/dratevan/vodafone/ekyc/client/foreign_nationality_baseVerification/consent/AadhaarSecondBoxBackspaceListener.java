/*
 * Steps back from the second Aadhaar box to the first. On a delete key press while the second box
 * is already empty, it greys the second and third boxes and gives the first box the highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondBoxBackspaceListener implements android.view.View.OnKeyListener {
    final RetailerConsentForeignFragment fragment;

    final GradientDrawable background;

    AadhaarSecondBoxBackspaceListener(RetailerConsentForeignFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.aadhaarSecondPart.getText().length() == 0) {
            fragment.aadhaarFirstPart.requestFocus();
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarFirstPart.setBackgroundDrawable(background);
        }
        // Returning false leaves the key event unconsumed, so the box still handles the delete
        // itself.
        return false;
    }
}
