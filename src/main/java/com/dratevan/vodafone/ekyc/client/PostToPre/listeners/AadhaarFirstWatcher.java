/*
 * Moves focus from the first four-character Aadhaar part to the second once the first is full, and
 * restyles both parts so the second shows the focus drawable given at construction.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstWatcher implements TextWatcher {

	AadhaarFirstWatcher(AadhaarCaptureFragment aadhaarCaptureFragment, GradientDrawable grdOut) {
		this.fragment = aadhaarCaptureFragment;
		this.focusDrawable = grdOut;
	}

	final GradientDrawable focusDrawable;
	final AadhaarCaptureFragment fragment;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an exact length of four triggers the jump and restyle, whether the fourth character
		// was typed or pasted.
		if (fragment.aadhaarFirstPart.getText().length() == 4) {
			fragment.aadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (fragment.aadhaarFirstPart.getText().length() == 4) {
			fragment.aadhaarFirstPart.setBackgroundResource((R.color.aadhar_grey));
			fragment.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
		}
	}
}
