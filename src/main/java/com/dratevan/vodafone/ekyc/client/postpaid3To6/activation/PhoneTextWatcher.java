package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the cursor of the mobile number field at the end of the typed number.
 */
class PhoneTextWatcher implements TextWatcher {
	final PostpaidVerificationFragment owner;

	PhoneTextWatcher(PostpaidVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (owner.phoneEdit.getText().length() == 0) {
			owner.phoneEdit.setSelection(0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
