/*
 * Delete-key listener for one entry segment. Every delete first stops a capture running on the
 * owning fragment. A delete on an empty segment also moves focus to the given neighbour and
 * restyles it as the active field with a grey fill and stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class FieldBackspaceListener implements View.OnKeyListener {
	final EditText currentField;
	final EditText nextField;
	final RetailerVerificationFragment2 outer;

	FieldBackspaceListener(RetailerVerificationFragment2 outer, EditText currentField, EditText nextField) {
        this.outer = outer;
		this.currentField = currentField;
		this.nextField = nextField;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
            // This runs on every delete, even when text remains, so editing any digit cancels a
            // capture that is already in progress.
            if (this.outer.capturing) {
                this.outer.stopCapture();
            }
            if (currentField.getText().length() == 0) {
				GradientDrawable shape = new GradientDrawable();
				shape.setColor(this.outer.getResources().getColor(
						R.color.aadhar_grey));
				shape.setStroke(
						2,
						this.outer.getResources().getColor(
								R.color.edittext_stroke));
				nextField.requestFocus();
				currentField.setBackgroundResource(R.color.aadhar_grey);
				currentField.setBackgroundResource(R.color.aadhar_grey);
				nextField.setBackgroundDrawable(shape);
			}
		}
		return false;
	}
}
