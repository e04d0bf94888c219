/*
 * On a delete key press, stops any pending scan on the verification screen. When the third number
 * group is already empty, it also moves focus back to the second group, which gets the highlight
 * drawable while the third is greyed.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FirstFieldKeyListener
        implements android.view.View.OnKeyListener {

    final SubscriberVerificationFragment screen;
    final GradientDrawable drawable;

    FirstFieldKeyListener(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        screen = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (screen.scanPending) screen.stopScan();
            if (screen.aadhaarThirdPart.getText().length() == 0) {
                screen.aadhaarSecondPart.requestFocus();
                screen.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                screen.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                screen.aadhaarSecondPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false lets the field still process the key, so the delete itself removes a
        // character as usual.
        return false;
    }

}
