/*
 * Watches the first Aadhaar box. At four characters it moves focus to the second box and restyles
 * both boxes. While the first box holds any text, all four VID boxes are disabled, so only one of
 * the two inputs can be filled at a time.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstFieldTextWatcher implements TextWatcher {

	final RetailerVerificationFragment owner;
	final GradientDrawable emptyBoxDrawable;

	FirstFieldTextWatcher(RetailerVerificationFragment owner, GradientDrawable emptyBoxDrawable) {
		this.owner = owner;
		this.emptyBoxDrawable = emptyBoxDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Focus moves here in onTextChanged, so it changes before afterTextChanged restyles the
		// boxes.
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarSecondPart.setBackgroundDrawable(emptyBoxDrawable);
		}
		// This runs on every change, so clearing the box back to zero characters re-enables the
		// VID boxes at once.
		if (owner.aadhaarFirstPart.getText().length() > 0) {

			owner.vidFirstPart.setEnabled(false);
			owner.vidSecondPart.setEnabled(false);
			owner.vidThirdPart.setEnabled(false);
			owner.vidFourthPart.setEnabled(false);

		} else {

			owner.vidFirstPart.setEnabled(true);
			owner.vidSecondPart.setEnabled(true);
			owner.vidThirdPart.setEnabled(true);
			owner.vidFourthPart.setEnabled(true);
		}

	}

}
