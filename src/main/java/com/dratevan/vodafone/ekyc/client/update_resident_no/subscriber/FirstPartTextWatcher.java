/*
 * Moves focus from the first four-character box of the ID number to the second as soon as the
 * first holds four characters, so typing flows across the split fields.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FirstPartTextWatcher implements TextWatcher {
	final RetailerAuthenticationFragment retailerFragment;
	final EditText firstPart;
    final EditText secondPart;

	FirstPartTextWatcher(RetailerAuthenticationFragment retailerAuthenticationFragment, EditText edtAadharFirstPart, EditText edtAadharSecondtPart) {
		this.retailerFragment = retailerAuthenticationFragment;
		this.firstPart = edtAadharFirstPart;
		this.secondPart = edtAadharSecondtPart;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Checks the watched box's current length rather than the change counts. Any edit that
		// leaves exactly four characters, including a paste, therefore moves focus.
		if (firstPart.getText().length() == 4) {
            secondPart.requestFocus();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
