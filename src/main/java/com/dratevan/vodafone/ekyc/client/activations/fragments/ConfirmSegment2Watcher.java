/*
 * Advances the confirmation entry from its second box to its third once the second holds exactly
 * four characters. It then greys the second box and highlights the third with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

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

		// Focus moves while the text is changing, and the background swap waits for
		// afterTextChanged.
		if (owner.otpSecondPart2.getText().length() == 4) {
			owner.otpThirdPart2.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.otpSecondPart2.getText().length() == 4) {
			owner.otpSecondPart2
					.setBackgroundResource(R.color.aadhar_grey);
			owner.otpThirdPart2.setBackgroundDrawable(focusDrawable);
		} 
	}
}
