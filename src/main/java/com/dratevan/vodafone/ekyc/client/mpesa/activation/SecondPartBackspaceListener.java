/*
 * Key listener for the second group that steps back to the first group when delete is pressed on
 * an empty field, greying the second and third backgrounds and giving the first the shared focus
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

class SecondPartBackspaceListener implements OnKeyListener {
    final RetailerVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    SecondPartBackspaceListener(RetailerVerificationFragment fragment, GradientDrawable focusDrawable) {
        this.fragment = fragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.aadhaarSecondPart.getText().length() == 0) {
                fragment.aadhaarFirstPart.requestFocus();
                fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

                fragment.aadhaarFirstPart.setBackgroundDrawable(focusDrawable);
            }
        }
        // Returning false leaves the key unconsumed, so the field still handles delete; with no
        // action check, both key down and key up run this.
        return false;

    }
}
