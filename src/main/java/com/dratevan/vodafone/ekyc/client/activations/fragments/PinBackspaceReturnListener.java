/*
 * On a delete key with pinBox1 empty, moves focus to pinBox2, sets pinBox3 and pinBox1 to flat
 * grey and gives pinBox2 a grey fill with a 2-pixel stroke. The listener returns false in every
 * case, so the edit text still applies the delete itself.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinBackspaceReturnListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;

    PinBackspaceReturnListener(RetailerVerificationFragment fragment, EditText pinBox1, EditText pinBox2, EditText pinBox3) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
            // The length is read before the view processes this delete; example: pinBox1 holding
            // "7" gives length 1, so nothing moves on this press, and the next delete on the
            // now-empty box moves focus.
            if (this.pinBox1.getText().length() == 0) {

                this.pinBox2.requestFocus();

                this.pinBox3.setBackgroundResource(R.color.aadhar_grey);

                this.pinBox1.setBackgroundResource(R.color.aadhar_grey);

                this.pinBox2.setBackgroundDrawable(drawable);

            }
        }
        return false;
    }
}
