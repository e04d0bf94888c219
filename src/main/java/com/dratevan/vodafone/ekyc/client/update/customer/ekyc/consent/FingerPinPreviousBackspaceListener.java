/*
 * On backspace with the second VID part of SubscriberDetailsFragment empty, moves focus to the
 * first part, greys the second and third parts and highlights the first with the drawable supplied
 * by the owner.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

class FingerPinPreviousBackspaceListener implements OnKeyListener {

    final SubscriberDetailsFragment owner;
    /**
     * The highlight drawable shared from the owner is applied to whichever field receives focus.
     */
    final GradientDrawable drawable;

    FingerPinPreviousBackspaceListener(SubscriberDetailsFragment owner,
                                       GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.vidPart2.getText().length() == 0) {
                owner.vidPart1.requestFocus();
                owner.vidPart3.setBackgroundResource(R.color.aadhar_grey);
                owner.vidPart2.setBackgroundResource(R.color.aadhar_grey);
                owner.vidPart1.setBackgroundDrawable(drawable);
            }
        }
        // The event is not consumed, so the delete still reaches the field.
        return false;
    }


}
