/*
 * Moves entry from aadhaarSecondPart to aadhaarThirdPart once the second holds four characters.
 * Focus and the highlight drawable move together.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment4Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	AadhaarSegment4Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable drawable) {
		owner = retailerVerificationFragment;
		backGroundDrawable = drawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads aadhaarSecondPart's length, not s. The fourth character typed makes it 4 and sends
		// focus to the third part.
		if (owner.aadhaarSecondPart.getText().length() == 4)
			owner.aadhaarThirdPart.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// After the edit is applied, the full second part is greyed and the third part takes the
		// passed drawable as the active segment.
		if (owner.aadhaarSecondPart.getText().length() == 4) {

			owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarThirdPart.setBackgroundDrawable(backGroundDrawable);
		}
	}
}
