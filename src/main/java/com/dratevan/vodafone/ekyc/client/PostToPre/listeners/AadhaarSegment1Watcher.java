/*
 * Moves entry from aadhaarSecondField to aadhaarThirdField once the second holds four characters.
 * The focus and the highlight drawable move together.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment1Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	AadhaarSegment1Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable drawable) {
		owner = retailerVerificationFragment;
		backGroundDrawable = drawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads aadhaarSecondField's length rather than s, so the check follows that field
		// whichever field fires it. Typing the fourth digit makes the length 4, and focus jumps to
		// the third field.
		if (owner.aadhaarSecondField.getText().length() == 4)
			owner.aadhaarThirdField.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once the edit is applied. It greys the full segment and gives the third field the
		// passed drawable as its active look.
		if (owner.aadhaarSecondField.getText().length() == 4) {
			owner.aadhaarSecondField.setBackgroundResource(R.color.aadhar_grey);

			owner.aadhaarThirdField.setBackgroundDrawable(backGroundDrawable);
		}
	}
}
