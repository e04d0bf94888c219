/*
 * Key listener for SubscriberRegistrationFragment's Aadhaar boxes. Deleting in an empty second box
 * steps back to the first box, greys the later boxes and restores the highlight drawable on the
 * first.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class OtpBackspaceListener implements View.OnKeyListener {

	final SubscriberRegistrationFragment owner;
	final GradientDrawable backgroundDrawable;
    OtpBackspaceListener(SubscriberRegistrationFragment owner, GradientDrawable backgroundDrawable) {
        this.owner = owner;
        this.backgroundDrawable = backgroundDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // on backspace in an empty second part, move back to the first part
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Reads aadhaarPartTwo whichever view sent the key. The event action is not checked,
            // so both key-down and key-up of delete reach this test.
            if (owner.aadhaarPartTwo.getText().length() == 0) {
                owner.aadhaarPartOne.requestFocus();
                owner.aadhaarPartTwo.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarPartOne.setBackgroundDrawable(backgroundDrawable);
            }
        }

        // Returning false leaves the event unconsumed, so the field still handles the delete
        // itself.
        return false;

    }
}
