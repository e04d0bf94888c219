/*
 * Text listener attached to the MSISDN field of VerifyMsisdnFragment; only onTextChanged does any
 * work.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/***
 * Text Watcher for the MSISDN field; hides the keyboard once ten digits are entered
 */
class MsisdnTextWatcher implements TextWatcher {
	final VerifyMsisdnFragment owner;
	MsisdnTextWatcher(VerifyMsisdnFragment ownerInput) {
		owner = ownerInput;
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count ) {
		int validationLength = 10;
		// s.length() > start holds when text remains after the edit point, as it does when typing.
		// Entering the tenth character at start 9 gives length 10 > 9, so the keyboard is hidden;
		// deleting the last character fails this check.
		if( s.length() > start ) {
			if( owner.msisdnField.getText().toString().length() == validationLength) {
				View view = owner.getActivity().getCurrentFocus();
				// Without a focused view there is no window token to hide the keyboard from, so
				// nothing happens. The length check above counts characters of the field text, not
				// digits.
				if( view != null ) {
					InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}

	@Override
	public void afterTextChanged( Editable s ) {

	}
}
