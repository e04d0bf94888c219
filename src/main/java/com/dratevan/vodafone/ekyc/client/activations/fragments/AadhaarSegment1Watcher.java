/*
 * Advances entry from the first box of a split four-digit number to the second box. Once the first
 * box holds exactly four characters, focus moves on, the first box is greyed and the second is
 * highlighted with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment1Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;
	AadhaarSegment1Watcher(RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Tests the owner's box directly rather than s, and only an exact length of 4 moves focus.
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarFirstPart
					.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
		} 
	}
}
