/*
 * Handles delete in the fourth VID box. Any delete key stops a running capture, and if the fourth
 * box is empty, focus goes back to the third box, which gets the fragment's borderDrawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class LastBoxBackspaceListener implements android.view.View.OnKeyListener {
    final RetailerConsentForeignFragment fragment;

    LastBoxBackspaceListener(RetailerConsentForeignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.captureInProgress)
                fragment.stopCapture();
            if (fragment.vidFourthPart.getText().length() == 0) {
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(fragment.borderDrawable);
            }
        }
        // False lets the view still process the delete after this listener has run.
        return false;
    }
}
