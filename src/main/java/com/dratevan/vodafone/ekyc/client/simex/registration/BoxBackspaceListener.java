/*
 * When backspace is pressed on an already empty box1, focus moves back to box2. box2 gets the
 * stroked outline and box1 turns plain grey. If a scan is in progress, any backspace first cancels
 * the fragment's scan timeout.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class BoxBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2;

    BoxBackspaceListener(RetailerVerificationFragment fragment, EditText box1, EditText box2) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The timeout is cancelled before the empty-box test, so this happens even while box1
            // still has text.
            if (fragment.scanInProgress) {
                fragment.cancelScanTimeout();
            }
            if (box1.getText().length() == 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(fragment.getResources().getColor(
                        com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey));
                drawable.setStroke(2, fragment.getResources().getColor(
                        com.dratevan.vodafone.ekyc.client.R.color.edittext_stroke));
                box2.setBackgroundDrawable(drawable);
                box2.requestFocus();
                box1.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            }
        }
        // The key is not consumed, so normal deletion keeps working.
        return false;
    }
}
