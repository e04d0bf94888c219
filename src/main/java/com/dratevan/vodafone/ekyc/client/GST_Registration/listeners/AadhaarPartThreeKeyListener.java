/*
 * Handles the delete key in the third Aadhaar group of the subscriber screen. It stops any running
 * poll and, when the group is already empty, returns focus and the highlight to the second group.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPartThreeKeyListener implements View.OnKeyListener {
    final SubscriberRegistrationFragment owner;

    AadhaarPartThreeKeyListener(SubscriberRegistrationFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 67 is the delete key
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The third-group watcher starts polling once four digits are in, and any delete here
            // stops it first.
            if (owner.isPolling) {
                owner.stopPolling();
            }
            if (owner.aadhaarPartThree.getText().length() == 0) {
                owner.aadhaarPartTwo.requestFocus();
                owner.aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarPartTwo.setBackgroundDrawable(highlightDrawable);
            }
        }
        // Returning false keeps the event unconsumed, so the field still removes the character.
        return false;
    }

    /**
     * This highlight background goes on the second group when focus moves back to it.
     */
    final GradientDrawable highlightDrawable;
}
