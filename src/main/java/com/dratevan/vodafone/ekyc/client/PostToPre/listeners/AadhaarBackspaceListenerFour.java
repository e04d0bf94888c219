/*
 * Handles the delete key on the last VID group: it cancels a pending scan and, once that group is
 * empty, moves focus back to the third group, greys the last group and gives the third the focus
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceListenerFour implements View.OnKeyListener {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    AadhaarBackspaceListenerFour(SubscriberVerificationFragment subscriberVerificationFragment, GradientDrawable focusDrawable) {
        this.fragment = subscriberVerificationFragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_DEL){

            if (fragment.scanPending)
                fragment.stopScan();

            // While characters remain, focus stays here and the field deletes one itself.
            if (fragment.vidFourthPart.getText().length() == 0) {
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(focusDrawable);
            }
        }

        // Returning false leaves the key event unconsumed, so normal deletion still runs.
        return false;
    }
}
