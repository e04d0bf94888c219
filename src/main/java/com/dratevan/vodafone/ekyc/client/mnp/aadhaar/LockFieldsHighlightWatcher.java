/*
 * Advances a field group and also locks three other fields. Those fields are disabled both during
 * and after each change to the watched text. A four-character currentField sends focus to
 * nextField, then currentField turns plain grey and nextField gets a 2-pixel stroke.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class LockFieldsHighlightWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  firstField;
	final EditText                  secondField;
	final EditText                  thirdField;
	final EditText                  currentField;
	final EditText                  nextField;

	LockFieldsHighlightWatcher(final AgentVerificationFragment activity, final EditText firstField,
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

		firstField.setEnabled(false);
		secondField.setEnabled(false);
		thirdField.setEnabled(false);

		// The test is for exactly four characters; for example, "123" keeps focus and "1234" moves
		// it.
		if (currentField.getText().length() == 4) {

			nextField.requestFocus();

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The disabling is repeated after the change, so each edit ends with the three fields
		// disabled.
		firstField.setEnabled(false);
		secondField.setEnabled(false);
		thirdField.setEnabled(false);

		if (currentField.getText().length() == 4) {

			GradientDrawable focusDrawable = new GradientDrawable();
			focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

			// A plain colour resource marks the finished field, and the stroked drawable marks the
			// one that now has focus.
			currentField.setBackgroundResource(R.color.aadhar_grey);

			nextField.setBackgroundDrawable(focusDrawable);

		}
	}
}
