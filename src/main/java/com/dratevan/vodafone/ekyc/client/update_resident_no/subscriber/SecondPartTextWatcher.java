/*
 * Same focus hop as FirstPartTextWatcher, one box later: when the second box of the ID number
 * reaches four characters, focus jumps to the third.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SecondPartTextWatcher implements TextWatcher{

	final RetailerAuthenticationFragment retailerFragment;
	final EditText firstPart;
    final EditText secondPart;

	SecondPartTextWatcher(RetailerAuthenticationFragment retailerAuthenticationFragment, EditText secondPart, EditText thirdPart) {
		this.retailerFragment = retailerAuthenticationFragment;
		// The field names are shifted: firstPart holds the second box and secondPart the third, in
		// the order configureAgentViews passes them.
		this.firstPart = secondPart;
		this.secondPart = thirdPart;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (firstPart.getText().length() == 4) {
            secondPart.requestFocus();
        }
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
