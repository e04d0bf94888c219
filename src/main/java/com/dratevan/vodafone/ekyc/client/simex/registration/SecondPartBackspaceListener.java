/*
 * Steps back from the retailer form's second Aadhaar box when backspace arrives and the box is
 * already empty: focus returns to aadhaarFirstPart, which gets the highlight outline, while the
 * second and third boxes go plain grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondPartBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final GradientDrawable highlight;

    SecondPartBackspaceListener(RetailerVerificationFragment fragment,
                                GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.aadhaarSecondPart.getText().length() == 0) {
                fragment.aadhaarFirstPart.requestFocus();
                fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart
                        .setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarFirstPart
                        .setBackgroundDrawable(highlight);
            }
        }
        // Returning false passes the key on to the EditText's own handling.
        return false;
    }
}
