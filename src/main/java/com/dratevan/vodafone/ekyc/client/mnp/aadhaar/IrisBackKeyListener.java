/*
 * On delete in the third Aadhaar box of AgentVerificationFragment, stops any running scan and, if
 * the box is empty, moves focus back to the second box with a grey, stroked gradient.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class IrisBackKeyListener implements View.OnKeyListener {
    final AgentVerificationFragment fragment;

    IrisBackKeyListener(final AgentVerificationFragment agentVerificationFragment) {
        this.fragment = agentVerificationFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // The scan stops on every delete press, even when the box still has text.
            if (fragment.isScanning) {
                fragment.stopScanning();
            }
            if (fragment.aadhaarThirdPart.getText().length() == 0) {
                GradientDrawable gradient = new GradientDrawable();
                gradient.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                gradient.setStroke(2,fragment.getResources().getColor(R.color.edittext_stroke));
                fragment.aadhaarSecondPart.requestFocus();
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarSecondPart.setBackgroundDrawable(gradient);

            }
        }
        // Returning false leaves the delete key for the EditText to handle.
        return false;
    }
}
