/*
 * Key listener on the last VID input. Every delete press stops a running scan. When the field is
 * already empty, focus also moves back to the third part, the fourth part turns grey and the third
 * part gets the highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidFourthPartKeyListener implements View.OnKeyListener {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    VidFourthPartKeyListener(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The scan stops on every delete press, even when the field still holds text.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.scanInProgress) {
                fragment.stopScanning();
            }

            if (fragment.vidFourthPart.getText().length() == 0) {
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false lets the EditText still handle the key, so the delete itself goes
        // through.
        return false;
    }
}
