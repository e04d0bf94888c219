/*
 * On the retailer verification screen, a delete key pressed while VID part two is empty moves
 * focus back to part one and restyles the parts.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FourthFieldBackspaceListener implements View.OnKeyListener {

    final RetailerVerificationFragment host;
    final GradientDrawable focusDrawable;

    FourthFieldBackspaceListener(RetailerVerificationFragment host, GradientDrawable focusDrawable) {
        this.host = host;
        this.focusDrawable = focusDrawable;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the press and the release of delete run this
        // block.
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            if (host.vidSecondPart.getText().length() == 0) {
                host.vidFirstPart.requestFocus();
                host.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
                host.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                // Part one gets the shared focus drawable as the active field, while parts two and
                // three go grey.
                host.vidFirstPart.setBackgroundDrawable(focusDrawable);
            }
        }
        // The event is not consumed, so the field still performs its own delete.
        return false;
    }


}
