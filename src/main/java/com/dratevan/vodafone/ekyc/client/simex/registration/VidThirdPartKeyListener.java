/*
 * Key listener on the third VID input. A delete press on an empty field moves focus back to the
 * second part, sets the third and fourth parts grey and gives the second part the highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidThirdPartKeyListener implements View.OnKeyListener {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    VidThirdPartKeyListener(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // When the field still has text, the delete just removes a character and focus stays.
            if (fragment.vidThirdPart.getText().length() == 0) {
                fragment.vidSecondPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidSecondPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false leaves the delete key for the EditText to handle.
        return false;
    }
}
