/*
 * Has the same backspace handling as the two-box backspace listener. An empty box1 sends focus to
 * box2, which takes the stroked outline while box1 returns to grey. A running scan has its timeout
 * cancelled on any backspace. Here focus moves before the backgrounds are changed.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class BoxClearKeyListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2;

    BoxClearKeyListener(RetailerVerificationFragment fragment, EditText box1, EditText box2) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fragment.scanInProgress) {
                fragment.cancelScanTimeout();
            }
            // If box1 still holds text nothing moves, and the key goes on to delete a character
            // because onKey returns false.
            if (box1.getText().length() == 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(fragment.getResources().getColor(
                        com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey));
                drawable.setStroke(2, fragment.getResources().getColor(
                        com.dratevan.vodafone.ekyc.client.R.color.edittext_stroke));
                box2.requestFocus();
                box1.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                box1.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                box2.setBackgroundDrawable(drawable);
            }
        }
        return false;
    }
}
