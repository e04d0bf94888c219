/*
 * Advances from the second four-digit box to the third once it is full, greying the finished box
 * and highlighting the next with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPart2Watcher implements TextWatcher {
	final RetailerConsentFragment fragment;
	final GradientDrawable shape;

	AadhaarPart2Watcher(final RetailerConsentFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks the field's own text length, so a paste that brings the box to exactly four
		// characters triggers the same jump as typing.
		if (fragment.aadhaarPart2.getText().length() == 4) {
			fragment.aadhaarPart3.requestFocus();
		}
	}

	public void afterTextChanged(Editable editable) {
		if (fragment.aadhaarPart2.getText().length() == 4){
			fragment.aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarPart3.setBackgroundDrawable(shape);
		}
	}

}
