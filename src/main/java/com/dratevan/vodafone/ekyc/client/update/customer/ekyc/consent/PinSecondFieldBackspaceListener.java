/*
 * On delete with the second Aadhaar part of RetailerVerificationFragment2 empty, moves focus to
 * the first part, greys the second and third parts and gives the first a new grey background with
 * a stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * backspace listener for aadhaar second field
 */
class PinSecondFieldBackspaceListener implements OnKeyListener {

    final RetailerVerificationFragment2 owner;

    PinSecondFieldBackspaceListener(RetailerVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Nothing changes while the second part still has text; the jump back happens only
            // once it has been emptied.
            if (owner.aadharSecondPart.getText().length() == 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(owner.getResources().getColor(R.color.aadhar_grey));
                gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.edittext_stroke));
                // The 2-pixel edittext_stroke border built above marks aadharFirstPart as the
                // field now being edited.
                owner.aadharFirstPart.requestFocus();
                owner.aadharSecondPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadharThirdPart.setBackgroundResource(R.color.aadhar_grey);
                owner.aadharFirstPart.setBackgroundDrawable(gradientDrawable);
            }
        }
        // The event is not consumed, so the delete still reaches the field.
        return false;
    }


}
