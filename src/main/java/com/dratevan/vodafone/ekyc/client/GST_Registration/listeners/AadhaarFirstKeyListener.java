/*
 * Handles the delete key on the third Aadhaar field of the address screen. It first stops any
 * pending scan. When that field is already empty, it moves focus back to the second field and
 * moves the highlight there.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstKeyListener implements View.OnKeyListener {

    /**
     * The owner supplies this shared highlight background, which goes on whichever field gets
     * focus back.
     */
    final GradientDrawable highlightDrawable;
    final AddressDetailsFragment owner;

    AadhaarFirstKeyListener(AddressDetailsFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 67 is the delete key
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.scanPending) {
                owner.stopScan();
            }
            // Only an already empty field sends focus back; while text remains, delete just edits
            // this field.
            if (owner.aadhaarThird.getText().length() == 0) {
                owner.aadhaarSecond.requestFocus();
                owner.aadhaarThird.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarThird.setBackgroundResource(R.color.aadhar_grey);
                owner.aadhaarSecond.setBackgroundDrawable(highlightDrawable);
            }
        }
        // Returning false leaves the key unconsumed, so the field still handles the delete as
        // usual.
        return false;
    }
}
