/*
 * Gives the same empty-field backspace step as ReAadhaarBackspaceListener for the three fields
 * passed in: focus moves to previousField, which gets a new grey stroked shape, and the current
 * and following fields turn plain grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class ReVidBackspaceListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText currentField;

    final EditText previousField;

    final EditText followingField;

    ReVidBackspaceListener(RetailerVerificationFragment fragment,
                           EditText currentField, EditText previousField, EditText followingField) {

        this.fragment = fragment;
        this.currentField = currentField;
        this.previousField = previousField;
        this.followingField = followingField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only an already empty field triggers the step, so the backspace that deletes the
            // last character stays in place and the next one moves back.
            if (currentField.getText().length() == 0) {
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                bgShape.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));
                previousField.requestFocus();
                followingField.setBackgroundResource(R.color.aadhar_grey);
                currentField.setBackgroundResource(R.color.aadhar_grey);
                previousField.setBackgroundDrawable(bgShape);
            }
        }
        // false lets the key continue to the field's own handling.
        return false;
    }

}
