/*
 * Handles delete on an empty second VID field by moving focus back to the first field, greying the
 * second and third fields and giving the first field the highlight drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FirstFieldKeyListener implements android.view.View.OnKeyListener {
    final SubscriberDetailsFragment fragment;
    final GradientDrawable background;

    FirstFieldKeyListener(SubscriberDetailsFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL && fragment.vidSecondPart.getText().length() == 0) {
            fragment.vidFirstPart.requestFocus();
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFirstPart.setBackgroundDrawable(background);
        }
        // Returning false leaves the key to the field's default handling, so delete still edits
        // text.
        return false;
    }
}
