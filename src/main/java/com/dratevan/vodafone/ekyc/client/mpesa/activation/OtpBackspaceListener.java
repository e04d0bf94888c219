/*
 * When the delete key is pressed while the second digit field is empty, this listener moves focus
 * to the first field. It greys the second field and gives the first the focused background passed
 * in, doing one field earlier what BackspaceFocusListener does for the third field.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class OtpBackspaceListener implements View.OnKeyListener {
    final MpesaFragment owner;
    final GradientDrawable focusedBackground;

    OtpBackspaceListener(MpesaFragment fragment, GradientDrawable focusedBackground) {
        this.owner = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.aadhaarSecondPart.getText().length() == 0) {
                owner.aadhaarFirstPart.requestFocus();
                owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarFirstPart.setBackgroundDrawable(focusedBackground);
            }
        }
        // Returning false keeps the delete event unconsumed, so the field still handles it
        // normally.
        return false;
    }
}
