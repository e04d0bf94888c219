/*
 * Drives one field of a group. At four characters focus moves to nextField, and once the edit
 * completes, currentField turns plain grey while nextField gets a grey fill with a 2-pixel stroke.
 * The three toggled fields are disabled while currentField holds any text and enabled again when
 * it is empty.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class FieldToggleWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  currentField;
	final EditText                  nextField;
	final EditText                  firstToggled;
	final EditText                  secondToggled;
	final EditText                  thirdToggled;

	FieldToggleWatcher(final AgentVerificationFragment activity, final EditText currentField,
			final EditText nextField, final EditText firstToggled, final EditText secondToggled,
			final EditText thirdToggled) {

		this.activity = activity;

		this.currentField = currentField;
		this.nextField = nextField;
		this.firstToggled = firstToggled;
		this.secondToggled = secondToggled;
		this.thirdToggled = thirdToggled;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// onTextChanged runs before afterTextChanged, so focus has already moved when the
		// restyling in afterTextChanged happens.
		if (currentField.getText().length() == 4) {

			nextField.requestFocus();

		}

		// Example: typing "7" disables all three, and deleting it back to "" enables them; every
		// length from 1 to 4 counts as non-empty.
		if (currentField.getText().length() > 0) {

			firstToggled.setEnabled(false);
			secondToggled.setEnabled(false);
			thirdToggled.setEnabled(false);

		} else {

			firstToggled.setEnabled(true);
			secondToggled.setEnabled(true);
			thirdToggled.setEnabled(true);

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		if (currentField.getText().length() == 4) {

			GradientDrawable focusDrawable = new GradientDrawable();
			focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

			currentField.setBackgroundResource(R.color.aadhar_grey);

			nextField.setBackgroundDrawable(focusDrawable);

		}
	}
}
