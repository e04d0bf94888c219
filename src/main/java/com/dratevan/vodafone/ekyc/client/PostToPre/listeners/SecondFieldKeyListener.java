/*
 * On a delete key press when the second number group is already empty, moves focus back to the
 * first group, which gets the highlight drawable while the second and third are greyed. Unlike the
 * listener for the third group, it leaves any pending scan running.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldKeyListener
        implements android.view.View.OnKeyListener {

    final GradientDrawable drawable;
    final SubscriberVerificationFragment screen;

    SecondFieldKeyListener(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        screen = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (screen.aadhaarSecondPart.getText().length() == 0) {
                screen.aadhaarFirstPart.requestFocus();
                screen.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                screen.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                screen.aadhaarFirstPart.setBackgroundDrawable(drawable);
            }
        }
        // False leaves the key to the field's own handling, so the character is still deleted.
        return false;
    }

}
