package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Handles backspace on the third VID part. When it is already empty, focus moves to the second
 * part, the third and fourth lose the highlight, and the second gains it.
 */
class ThirdFieldBackspaceListener implements View.OnKeyListener {
    final GradientDrawable highlightDrawable;
    final SubscriberVerificationFragment screen;

    ThirdFieldBackspaceListener(SubscriberVerificationFragment screen, GradientDrawable highlightDrawable) {
        this.screen = screen;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The length is read before the EditText applies the delete. Key down and key up both
        // reach this check.
        if (keyCode == KeyEvent.KEYCODE_DEL && screen.vidThirdPart.getText().length() == 0) {
            screen.vidSecondPart.requestFocus();
            screen.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            screen.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            screen.vidSecondPart.setBackgroundDrawable(highlightDrawable);
        }

        // Returning false leaves the key to the EditText's own handling.
        return false;
    }
}
