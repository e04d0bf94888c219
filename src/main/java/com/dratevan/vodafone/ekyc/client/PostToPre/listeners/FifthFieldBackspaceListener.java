/*
 * On the retailer verification screen, a delete key pressed while VID part three is empty moves
 * focus back to part two and restyles the parts.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FifthFieldBackspaceListener implements View.OnKeyListener {

    final RetailerVerificationFragment host;
    final GradientDrawable focusDrawable;

    FifthFieldBackspaceListener(RetailerVerificationFragment host, GradientDrawable focusDrawable) {
        this.host = host;
        this.focusDrawable = focusDrawable;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the press and the release of delete run this
        // block.
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            if (host.vidThirdPart.getText().length() == 0) {
                host.vidSecondPart.requestFocus();
                host.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                // Part two gets the shared focus drawable, marking it as active, while parts three
                // and four go grey.
                host.vidSecondPart.setBackgroundDrawable(focusDrawable);
            }
        }
        // Returning false leaves the event unconsumed, so the field still performs its normal
        // delete.
        return false;
    }


}
