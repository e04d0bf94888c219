/*
 * Delete-key listener for two boxes. Any delete press cancels the fragment's scan timeout while
 * scanningActive is set. A press with pinBox1 empty sends focus to pinBox2, makes pinBox1 flat
 * grey and outlines pinBox2 with a grey-filled 2-pixel border. The event is not consumed.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinBackspaceResetListener implements View.OnKeyListener {

    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;

    PinBackspaceResetListener(RetailerVerificationFragment fragment, EditText pinBox1, EditText pinBox2) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
            // Cancelling comes before the emptiness check, so it happens whether or not focus
            // moves; only keyCode is tested, so a press and its release can each call
            // cancelScanTimeout.
            if (fragment.scanningActive) {
                fragment.cancelScanTimeout();
            }
            if (this.pinBox1.getText().length() == 0) {

                this.pinBox2.requestFocus();

                this.pinBox1.setBackgroundResource(R.color.aadhar_grey);

                this.pinBox1.setBackgroundResource(R.color.aadhar_grey);

                this.pinBox2.setBackgroundDrawable(drawable);
            }
        }
        return false;
    }
}
