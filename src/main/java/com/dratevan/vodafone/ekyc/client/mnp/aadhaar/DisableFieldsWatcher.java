/*
 * Ties the third to sixth fields' enabled state to whether firstField is empty, and moves focus to
 * secondField once firstField holds four characters.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DisableFieldsWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  firstField;
	final EditText                  secondField;
	final EditText                  thirdField;
	final EditText                  fourthField;
	final EditText                  fifthField;
	final EditText                  sixthField;

	DisableFieldsWatcher(final AgentVerificationFragment activity, final EditText firstField,
			final EditText secondField, final EditText thirdField, final EditText fourthField,
			final EditText fifthField, final EditText sixthField) {

		this.activity = activity;

		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
		this.fifthField = fifthField;
		this.sixthField = sixthField;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// For example, typing the fourth character makes the length 4 and focus jumps; at a length
		// of 3 or 5 it stays put.
		if (firstField.getText().length() == 4) {

			secondField.requestFocus();

		}

		// An empty firstField enables the third to sixth fields and any other length disables
		// them. So clearing firstField, say from "12" to "", hands input back to them.
		if (firstField.getText().length() == 0) {

			thirdField.setEnabled(true);
			fourthField.setEnabled(true);
			fifthField.setEnabled(true);
			sixthField.setEnabled(true);

		} else {

			thirdField.setEnabled(false);
			fourthField.setEnabled(false);
			fifthField.setEnabled(false);
			sixthField.setEnabled(false);

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
