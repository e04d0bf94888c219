/*
 * Handles delete in the fourth VID field: it stops any running scan, and if the field is already
 * empty it moves focus to the third field with the highlight drawable and greys the fourth.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class LastFieldKeyListener implements android.view.View.OnKeyListener {
    final SubscriberDetailsFragment fragment;
    final GradientDrawable background;

    LastFieldKeyListener(SubscriberDetailsFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            // The scan stops on every delete, even one that leaves characters, because the VID is
            // no longer complete once a character is removed.
            if(fragment.scanning)
                fragment.stopScan();
            if(fragment.vidFourthPart.getText().length() == 0) {
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(background);
            }
        }
        // The event is not consumed, so the delete still reaches the field.
        return false;
    }
}
