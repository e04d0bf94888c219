/*
 * Handles the delete key in a chain of input fields. When currentField is already empty, focus
 * steps back to previousField, which gets the stroked focus look, while currentField and
 * thirdField go back to plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceClearFieldsKeyListener implements View.OnKeyListener {

	final AgentVerificationFragment activity;
	final EditText                  currentField;
	final EditText                  previousField;
	final EditText                  thirdField;

	BackspaceClearFieldsKeyListener(final AgentVerificationFragment activity, final EditText currentField,
			final EditText previousField, final EditText thirdField) {

		this.activity = activity;

		this.currentField = currentField;
		this.previousField = previousField;
		this.thirdField = thirdField;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only an empty field hands focus back; a field with text keeps focus so the delete
		// removes a character there.
		if (keyCode == KeyEvent.KEYCODE_DEL && currentField.getText().length() == 0) {

			GradientDrawable focusDrawable = new GradientDrawable();
			focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

			previousField.requestFocus();

			thirdField.setBackgroundResource(R.color.aadhar_grey);
			currentField.setBackgroundResource(R.color.aadhar_grey);

			previousField.setBackgroundDrawable(focusDrawable);

		}

		// Returning false leaves the key event unconsumed, so the field's default delete handling
		// still runs.
		return false;

	}
}
