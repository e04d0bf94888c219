/*
 * Handles delete key presses in the fourth number part. Each press cancels a pending poll. When
 * the fourth part is already empty, focus moves back to the third part, the fourth part is greyed
 * and the third is highlighted with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FourthFieldBackspaceListener implements View.OnKeyListener {
    final GradientDrawable highlightDrawable;
    final SubscriberVerificationFragment screen;

    FourthFieldBackspaceListener(SubscriberVerificationFragment screen, GradientDrawable highlightDrawable) {
        this.screen = screen;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Polling stops on every delete, even while the field still has text, because the number
        // is no longer complete and the text watcher starts polling only on a complete fourth
        // part.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (screen.pollPending) {
                screen.stopPolling();
            }

            if (screen.vidFourthPart.getText().length() == 0) {
                screen.vidThirdPart.requestFocus();
                screen.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                screen.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                screen.vidThirdPart.setBackgroundDrawable(highlightDrawable);
            }
        }

        // Returning false lets the field still process the delete key itself.
        return false;
    }
}
