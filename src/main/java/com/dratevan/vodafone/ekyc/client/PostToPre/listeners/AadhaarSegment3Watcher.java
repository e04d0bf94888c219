/*
 * Advances from aadhaarFirstPart to aadhaarSecondPart once the first holds four characters. Focus
 * and the highlight drawable move together.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment3Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	AadhaarSegment3Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable drawable) {
		owner = retailerVerificationFragment;
		backGroundDrawable = drawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks aadhaarFirstPart's length, not s. The fourth character typed makes it 4 and hands
		// focus to the next segment.
		if (owner.aadhaarFirstPart.getText().length() == 4)
			owner.aadhaarSecondPart.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// After the edit is applied, the full segment is greyed and the next segment takes the
		// passed drawable as its active look.
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);

			owner.aadhaarSecondPart.setBackgroundDrawable(backGroundDrawable);
		}
	}
}
