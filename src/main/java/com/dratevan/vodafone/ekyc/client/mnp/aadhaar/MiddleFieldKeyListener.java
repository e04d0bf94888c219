/*
 * Handles delete on an empty third VID field by moving focus to the second field, greying the
 * third and fourth fields and giving the second field the highlight drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class MiddleFieldKeyListener implements android.view.View.OnKeyListener {
    final SubscriberDetailsFragment fragment;
    final GradientDrawable background;

    MiddleFieldKeyListener(SubscriberDetailsFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL && fragment.vidThirdPart.getText().length() == 0) {
            fragment.vidSecondPart.requestFocus();
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(background);
        }
        // Returning false lets the field process the key as usual.
        return false;
    }
}
