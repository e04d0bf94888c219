/*
 * When the delete key is pressed while the third digit field is empty, this listener moves focus
 * back to the second field. It greys the third field and gives the second field the focused
 * background passed in at construction.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceFocusListener implements View.OnKeyListener {
    final MpesaFragment owner;
    final GradientDrawable focusedBackground;

    BackspaceFocusListener(MpesaFragment fragment, GradientDrawable focusedBackground) {
        this.owner = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key code is checked, not the key action, so both the press and the release of
        // delete run this block.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.aadhaarThirdPart.getText().length() == 0) {
                owner.aadhaarSecondPart.requestFocus();
                owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarSecondPart.setBackgroundDrawable(focusedBackground);
            }
        }
        // Returning false leaves the event unconsumed, so the field still handles the delete key
        // as usual.
        return false;
    }
}
