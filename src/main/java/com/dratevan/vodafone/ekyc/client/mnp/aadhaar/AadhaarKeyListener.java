/*
 * On the delete key, if a chosen Aadhaar box is empty, focus moves back to another box, which is
 * highlighted with a grey, stroked gradient while the other two boxes turn plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarKeyListener implements View.OnKeyListener {
    final AgentVerificationFragment fragment;
    final EditText firstInput;
    final EditText secondInput;
    final EditText thirdInput;

    AadhaarKeyListener(final AgentVerificationFragment agentVerificationFragment, final EditText secondEditText, final EditText medEditText, final EditText lastEditText) {
        this.fragment = agentVerificationFragment;
        // Roles follow the assignments, not the parameter names: secondEditText is the box checked
        // for emptiness, medEditText regains focus and is highlighted, and lastEditText is only
        // greyed.
        this.firstInput = secondEditText;
        this.secondInput = medEditText;
        this.thirdInput = lastEditText;
    }
    //Handling Delete Key
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only an empty firstInput triggers the move; while it still has text, delete edits
            // that box as usual.
            if (firstInput.getText().length() == 0) {
                // A fresh drawable with a 2-pixel stroke is built on each press, so the focused
                // box never shares its background instance with another view.
                GradientDrawable gradient = new GradientDrawable();
                gradient.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                gradient.setStroke(2,fragment.getResources().getColor(R.color.edittext_stroke));
                secondInput.requestFocus();
                thirdInput.setBackgroundResource(R.color.aadhar_grey);
                firstInput.setBackgroundResource(R.color.aadhar_grey);
                secondInput.setBackgroundDrawable(gradient);
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still receives the delete
        // key.
        return false;
    }
}
