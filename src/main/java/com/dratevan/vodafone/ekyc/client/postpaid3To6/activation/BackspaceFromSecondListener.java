/*
 * A key listener that, when delete is pressed while aadhaarSecondPart is empty, moves focus back
 * to aadhaarFirstPart, greys the second and third parts and gives the first part the highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceFromSecondListener implements View.OnKeyListener {
    final RetailerVerificationFragment form;
    final GradientDrawable highlight;

    BackspaceFromSecondListener(RetailerVerificationFragment form, GradientDrawable highlight) {
        this.form = form;
        this.highlight = highlight;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action isn't checked, so the steps run for both the key-down and key-up events
        // of delete.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (form.aadhaarSecondPart.getText().length() == 0) {
                form.aadhaarFirstPart.requestFocus();
                form.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                form.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                form.aadhaarFirstPart.setBackgroundDrawable(highlight);
            }
        }
        // Returning false leaves the key unconsumed, so the focused field still handles the delete
        // normally.
        return false;
    }
}
