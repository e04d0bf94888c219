/*
 * Key listener on the second VID input. A delete press on an empty field moves focus back to the
 * first part, sets the second and third parts grey and gives the first part the highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidSecondPartKeyListener implements View.OnKeyListener {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    VidSecondPartKeyListener(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // When the field still has text, the delete just removes a character and focus stays
            // put.
            if (fragment.vidSecondPart.getText().length() == 0) {
                fragment.vidFirstPart.requestFocus();
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFirstPart.setBackgroundDrawable(drawable);
            }
        }
        // false keeps the key event flowing to the EditText, so deletes still edit the text.
        return false;
    }
}
