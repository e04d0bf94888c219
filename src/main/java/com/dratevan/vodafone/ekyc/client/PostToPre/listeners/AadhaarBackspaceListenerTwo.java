/*
 * Handles the delete key on the second VID group: once it is empty, focus moves back to the first
 * group, the second and third groups are greyed and the first gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceListenerTwo implements View.OnKeyListener {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    AadhaarBackspaceListenerTwo(SubscriberVerificationFragment subscriberVerificationFragment, GradientDrawable focusDrawable) {
        this.fragment = subscriberVerificationFragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_DEL){
            // Only an empty group steps back; otherwise the delete just edits this group.
            if (fragment.vidSecondPart.getText().length() == 0) {
                fragment.vidFirstPart.requestFocus();
                fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFirstPart.setBackgroundDrawable(focusDrawable);
            }
        }

        // False lets the field process the key as usual.
        return false;
    }
}
