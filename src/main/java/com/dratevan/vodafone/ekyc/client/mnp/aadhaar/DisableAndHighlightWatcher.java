/*
 * On any text change, disables the four fields given at construction; after the change it sets
 * highlightField's background to plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class DisableAndHighlightWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  firstField;
	final EditText                  secondField;
	final EditText                  thirdField;
	final EditText                  fourthField;
	final EditText                  highlightField;

	DisableAndHighlightWatcher(final AgentVerificationFragment activity, final EditText firstField,
			final EditText secondField, final EditText thirdField, final EditText fourthField,
			final EditText highlightField) {

		this.activity = activity;

		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
		this.highlightField = highlightField;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs for every change, deletions included, and nothing here enables these fields again,
		// so they stay disabled once the watched field is edited.
		firstField.setEnabled(false);
		secondField.setEnabled(false);
		thirdField.setEnabled(false);
		fourthField.setEnabled(false);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Applies the plain grey colour resource, without the stroked drawable that other watchers
		// build, whatever the text length.
		highlightField.setBackgroundResource(R.color.aadhar_grey);

	}
}
