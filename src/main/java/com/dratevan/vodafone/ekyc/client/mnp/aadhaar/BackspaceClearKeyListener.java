/*
 * Handles the delete key on an empty field by moving focus to the field passed as nextField and
 * giving it a grey fill with a 2-pixel stroke, while currentField and thirdField go back to plain
 * grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceClearKeyListener implements View.OnKeyListener {

	final AgentVerificationFragment activity;
	final EditText                  currentField;
	final EditText                  nextField;
	final EditText                  thirdField;

	BackspaceClearKeyListener(final AgentVerificationFragment activity, final EditText currentField,
			final EditText nextField, final EditText thirdField) {

		this.activity = activity;

		this.currentField = currentField;
		this.nextField = nextField;
		this.thirdField = thirdField;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// The key action is not checked, so both the press and the release of delete reach
			// this test; a field that still has text keeps focus.
			if (currentField.getText().length() == 0) {

				GradientDrawable focusDrawable = new GradientDrawable();
				focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
				focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

				nextField.requestFocus();

				thirdField.setBackgroundResource(R.color.aadhar_grey);
				currentField.setBackgroundResource(R.color.aadhar_grey);

				nextField.setBackgroundDrawable(focusDrawable);
			}
		}

		// False keeps the event unconsumed so the field's own delete handling still applies.
		return false;

	}
}
