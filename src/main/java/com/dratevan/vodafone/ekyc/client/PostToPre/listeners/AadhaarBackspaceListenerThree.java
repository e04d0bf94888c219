/*
 * Handles the delete key on the third VID group: once that group is empty, focus returns to the
 * second group, the third and fourth groups are greyed and the second gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceListenerThree implements View.OnKeyListener {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    AadhaarBackspaceListenerThree(SubscriberVerificationFragment subscriberVerificationFragment, GradientDrawable focusDrawable) {
        this.fragment = subscriberVerificationFragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Other keys, or a delete while the group still has text, leave focus unchanged.
        if(keyCode == KeyEvent.KEYCODE_DEL){
            if (fragment.vidThirdPart.getText().length() == 0) {
                fragment.vidSecondPart.requestFocus();
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidSecondPart.setBackgroundDrawable(focusDrawable);
            }
        }

        // Returns false so the field still handles the key itself.
        return false;
    }
}
