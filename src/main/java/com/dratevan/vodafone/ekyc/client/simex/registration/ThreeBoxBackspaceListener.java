/*
 * Steps focus back on backspace. When box1 is already empty, focus moves to box2, box1 and box3
 * return to plain grey, and box2 takes the stroked outline. Unlike the two-box backspace
 * listeners, it does not touch the scan timeout.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class ThreeBoxBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2, box3;

    ThreeBoxBackspaceListener(RetailerVerificationFragment fragment, EditText box1, EditText box2, EditText box3) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (box1.getText().length() == 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(fragment.getResources().getColor(
                        com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey));
                drawable.setStroke(2, fragment.getResources().getColor(
                        com.dratevan.vodafone.ekyc.client.R.color.edittext_stroke));
                box2.requestFocus();
                // Resetting box3 as well removes any outline it still had.
                box3.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                box1.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                box2.setBackgroundDrawable(drawable);
            }
        }
        // Returns false, so the EditText still receives the delete key.
        return false;
    }
}
