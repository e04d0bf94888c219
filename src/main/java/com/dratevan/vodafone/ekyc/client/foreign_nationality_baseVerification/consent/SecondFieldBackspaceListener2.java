/*
 * Handles the delete key once the second part of the split ID entry is empty. It moves focus back
 * to the first part, greys the second and third parts and highlights the first.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldBackspaceListener2 implements View.OnKeyListener {
    final ForeignCustomerEkycFragment fragment;
    final GradientDrawable focusedBackground;

    SecondFieldBackspaceListener2(ForeignCustomerEkycFragment fragment, GradientDrawable focusedBackground) {
        this.fragment = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.vidSecondPart.getText().length() == 0) {
                fragment.vidFirstPart.requestFocus();
                fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFirstPart.setBackgroundDrawable(focusedBackground);
            }
        }
        // Returning false lets the field's own delete handling run as well.
        return false;
    }
}
