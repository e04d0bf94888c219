/*
 * Handles the delete key in the second Aadhaar field of the address screen. Once the second field
 * is empty, it moves focus back to the first field, greys the second and third fields and
 * highlights the first.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondKeyListener implements View.OnKeyListener {

    final AddressDetailsFragment owner;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 67 is the delete key
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only an empty field steps back; while text remains, delete edits in place.
            if (owner.aadhaarSecond.getText().length() == 0) {
                owner.aadhaarFirst.requestFocus();
                owner.aadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarThird.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarFirst.setBackgroundDrawable(highlightDrawable);
            }
        }
        // The event is not consumed, so the field still processes the delete normally.
        return false;
    }

    final GradientDrawable highlightDrawable;

    AadhaarSecondKeyListener(AddressDetailsFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }
}
