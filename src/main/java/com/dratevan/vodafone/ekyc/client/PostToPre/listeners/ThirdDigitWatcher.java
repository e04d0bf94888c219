/*
 * Moves input from vidThirdPart to vidFourthPart. When the third box reaches four characters,
 * onTextChanged shifts focus. afterTextChanged greys that box and gives vidFourthPart the shared
 * boxBackground drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdDigitWatcher implements TextWatcher {
	final RetailerConsentFragment owner;
	final GradientDrawable boxBackground;

	ThirdDigitWatcher(RetailerConsentFragment owner,
			GradientDrawable boxBackground) {
		this.owner = owner;
		this.boxBackground = boxBackground;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Uses the box's full length after the edit; only a length of exactly four moves focus
		// forward.
		if (this.owner.vidThirdPart.getText().length() == 4)
			this.owner.vidFourthPart.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (this.owner.vidThirdPart.getText().length() == 4) {
			this.owner.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			this.owner.vidFourthPart.setBackgroundDrawable(this.boxBackground);
		}
	}
}
