package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Moves from the second confirm box to the third once it holds 4 characters.
 */
class ConfirmSegment2Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;

	ConfirmSegment2Watcher(RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

		// Checked on every change, so editing back to 4 characters moves focus forward again.
		if (owner.otpConfirmSecondPart.getText().length() == 4) {
			owner.otpConfirmThirdPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.otpConfirmSecondPart.getText().length() == 4) {
			owner.otpConfirmSecondPart
					.setBackgroundResource(R.color.aadhar_grey);
			owner.otpConfirmThirdPart.setBackgroundDrawable(focusDrawable);
		} 
	}
}
