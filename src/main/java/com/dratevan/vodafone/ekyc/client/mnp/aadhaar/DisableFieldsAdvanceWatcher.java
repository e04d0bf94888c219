/*
 * Moves focus from firstField to secondField once firstField reaches four characters, and disables
 * the third to sixth fields on every text change.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DisableFieldsAdvanceWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  firstField;
	final EditText                  secondField;
	final EditText                  thirdField;
	final EditText                  fourthField;
	final EditText                  fifthField;
	final EditText                  sixthField;

	DisableFieldsAdvanceWatcher(final AgentVerificationFragment activity, final EditText firstField,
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

		// The test is for exactly four: a longer text, if the field allows one, does not move
		// focus.
		if (firstField.getText().length() == 4) {

			secondField.requestFocus();
		}

		// This is unconditional: typing a single character already locks these fields, and
		// clearing firstField back to empty does not unlock them.
		thirdField.setEnabled(false);
		fourthField.setEnabled(false);
		fifthField.setEnabled(false);
		sixthField.setEnabled(false);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
