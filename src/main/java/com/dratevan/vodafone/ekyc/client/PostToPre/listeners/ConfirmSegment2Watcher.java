/*
 * Advances from reAadhaarSecondPart to reAadhaarThirdPart once the second confirmation part holds
 * four characters. Focus and the highlight drawable move together.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmSegment2Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	ConfirmSegment2Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable backGroundDrawable) {
		this.owner = retailerVerificationFragment;
		this.backGroundDrawable = backGroundDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks reAadhaarSecondPart's length rather than s. The fourth character typed makes it 4
		// and moves focus to the last confirmation part.
		if (owner.reAadhaarSecondPart.getText().length() == 4) {
			owner.reAadhaarThirdPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// After the edit is applied, the full part is greyed and the third part takes the passed
		// drawable as the active segment.
		if (owner.reAadhaarSecondPart.getText().length() == 4) {
			owner.reAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.reAadhaarThirdPart.setBackgroundDrawable(backGroundDrawable);
		}
	}
}
