/*
 * Advances from vidFirstPart to vidSecondPart once the first holds four characters. Focus and the
 * highlight drawable move together.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ContactSegment1Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;
	final GradientDrawable backGroundDrawable;

	ContactSegment1Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable backGroundDrawable) {
		this.owner = retailerVerificationFragment;
		this.backGroundDrawable = backGroundDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks vidFirstPart's length rather than s. The fourth character typed makes it 4 and
		// moves focus on.
		if (owner.vidFirstPart.getText().length() == 4) {
			owner.vidSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// After the edit is applied, the full part is greyed and vidSecondPart takes the passed
		// drawable as the active segment.
		if (owner.vidFirstPart.getText().length() == 4) {
			owner.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidSecondPart.setBackgroundDrawable(backGroundDrawable);
		}
	}
}
