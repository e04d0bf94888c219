/*
 * Handles delete key presses in the second number part. A delete on an empty second part moves
 * focus to the first part, greys the second and third parts and highlights the first with the
 * shared drawable. It returns false so the field still handles the key; unlike the fourth-part
 * listener, it leaves polling alone.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldBackspaceListener implements View.OnKeyListener {
    final GradientDrawable highlightDrawable;
    final SubscriberVerificationFragment screen;

    SecondFieldBackspaceListener(SubscriberVerificationFragment screen, GradientDrawable highlightDrawable) {
        this.screen = screen;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && screen.vidSecondPart.getText().length() == 0) {
            screen.vidFirstPart.requestFocus();
            screen.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            screen.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            screen.vidFirstPart.setBackgroundDrawable(highlightDrawable);
        }

        return false;
    }
}
