/*
 * Handles the delete key on a segmented Aadhaar entry. When the watched field is already empty,
 * focus moves to a neighbouring segment, which gets a grey fill with a 2-pixel stroke, and the
 * watched field and a third field go back to plain grey. The event is never consumed, so the
 * EditText still processes the delete itself.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceListener implements View.OnKeyListener {
    final EditText currentField;
    final EditText nextField;
    final EditText thirdField;
    final RetailerVerificationFragment2 outer;

    AadhaarBackspaceListener(RetailerVerificationFragment2 outer, EditText currentField, EditText nextField, EditText thirdField) {
        this.outer = outer;
        this.currentField = currentField;
        this.nextField = nextField;
        this.thirdField = thirdField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This acts only once the field is empty, so a delete that still removes a character
        // inside this segment leaves focus where it is.
        if (keyCode == KeyEvent.KEYCODE_DEL
                && currentField.getText().length() == 0) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(this.outer.getResources().getColor(
                    R.color.aadhar_grey));
            shape.setStroke(
                    2,
                    this.outer.getResources().getColor(
                            R.color.edittext_stroke));
            nextField
                    .requestFocus();
            thirdField
                    .setBackgroundResource(R.color.aadhar_grey);
            currentField
                    .setBackgroundResource(R.color.aadhar_grey);
            nextField.setBackgroundDrawable(shape);
        }
        return false;
    }
}
