/*
 * On the retailer verification screen, a delete key stops a running scan timeout and, when VID
 * part four is empty, steps focus back to part three.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SixthFieldBackspaceListener implements View.OnKeyListener {

    final RetailerVerificationFragment host;
    final GradientDrawable focusDrawable;

    SixthFieldBackspaceListener(RetailerVerificationFragment host, GradientDrawable focusDrawable) {
        this.host = host;
        this.focusDrawable = focusDrawable;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The timeout stops on any delete while a scan is in progress, even when part four
            // still has text.
            if (host.scanInProgress==true) {
                host.stopTimeout();
            }
            // Only an empty part four moves focus back; part three gets the focus drawable and
            // part four goes grey.
            if (host.vidFourthPart.getText().length() == 0) {
                host.vidThirdPart.requestFocus();
                host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                host.vidThirdPart.setBackgroundDrawable(focusDrawable);
            }
        }
        // Returning false keeps the normal delete behaviour of the field.
        return false;
    }


}
