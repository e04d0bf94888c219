/*
 * Key listener for the third group: delete stops any running scan, and on an empty field it moves
 * focus back to the second group, greys the third and gives the second the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdPartBackspaceListener implements OnKeyListener {
    final RetailerVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    ThirdPartBackspaceListener(RetailerVerificationFragment fragment, GradientDrawable gd1) {
        this.fragment = fragment;
        this.focusDrawable = gd1;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Runs before the empty check, so any delete in this field ends a running scan.
            if (fragment.scanning) {
                fragment.stopScan();

            }

            if (fragment.aadhaarThirdPart.getText().length() == 0) {
                fragment.aadhaarSecondPart.requestFocus();
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

                fragment.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
            }
        }
        // Unconsumed, so the field still performs the deletion.
        return false;

    }
}
