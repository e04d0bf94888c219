/*
 * Handles backspace in the VID entry of SubscriberDetailsFragment: when the third VID part is
 * empty, focus moves back to the second part, the third and fourth parts get the grey fill, and
 * the second part gets the supplied highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * moves focus back from the 3rd vid field on backspace
 */
class FingerPinBackspaceListener implements OnKeyListener {

    final SubscriberDetailsFragment owner;
    final GradientDrawable drawable;

    FingerPinBackspaceListener(SubscriberDetailsFragment owner,
                               GradientDrawable drawable) {

        this.owner = owner;
        this.drawable = drawable;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.vidPart3.getText().length() == 0) {
                owner.vidPart2.requestFocus();
                owner.vidPart4.setBackgroundResource(R.color.aadhar_grey);
                owner.vidPart3.setBackgroundResource(R.color.aadhar_grey);
                owner.vidPart2.setBackgroundDrawable(drawable);
            }
        }
        // Returning false leaves the key event unconsumed, so the field still performs its own
        // delete.
        return false;
    }
}
