/*
 * Locks three fields whenever the watched text changes and moves through a field group. When
 * currentField reaches four characters, focus moves to nextField; after the edit, currentField
 * goes plain grey while nextField gets the stroked grey focus look.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class LockFieldsAdvanceWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  firstField;
	final EditText                  secondField;
	final EditText                  thirdField;
	final EditText                  currentField;
	final EditText                  nextField;

	LockFieldsAdvanceWatcher(final AgentVerificationFragment activity, final EditText firstField,
			final EditText secondField, final EditText thirdField, final EditText currentField,
			final EditText nextField) {

		this.activity = activity;

		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.currentField = currentField;
		this.nextField = nextField;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Disabled on every change, deletions included; nothing here enables them again.
		firstField.setEnabled(false);
		secondField.setEnabled(false);
		thirdField.setEnabled(false);

		// The test is for exactly 4, so a length of 3 or 5 leaves focus where it is.
		if (currentField.getText().length() == 4) {

			nextField.requestFocus();

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The drawable is built anew each time a fourth character completes: an aadhar_grey fill
		// with a 2-pixel edittext_stroke border.
		if (currentField.getText().length() == 4) {

			GradientDrawable focusDrawable = new GradientDrawable();
			focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

			currentField.setBackgroundResource(R.color.aadhar_grey);

			nextField.setBackgroundDrawable(focusDrawable);

		}
	}
}
