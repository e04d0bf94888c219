/*
 * Advances the confirmation entry from its first box to its second. When the first confirmation
 * box holds exactly four characters, focus moves on during the change, and afterwards the first
 * box is greyed and the second is highlighted.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmSegment1Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;

	ConfirmSegment1Watcher(RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (owner.otpFirstPart2.getText().length() == 4) {
			owner.otpSecondPart2.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the edit, so the background swap follows the focus move made in
		// onTextChanged.
		if (owner.otpFirstPart2.getText().length() == 4) {
			owner.otpFirstPart2
					.setBackgroundResource(R.color.aadhar_grey);
			owner.otpSecondPart2.setBackgroundDrawable(focusDrawable);
		}
	}
}
