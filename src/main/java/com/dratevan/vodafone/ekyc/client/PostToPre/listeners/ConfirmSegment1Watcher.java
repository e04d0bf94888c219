/*
 * Advances from reAadhaarFirstPart to reAadhaarSecondPart once the first confirmation part holds
 * four characters. Focus and the highlight drawable move together.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmSegment1Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	ConfirmSegment1Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable backGroundDrawable) {
		this.owner = retailerVerificationFragment;
		this.backGroundDrawable = backGroundDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks reAadhaarFirstPart's length rather than s. The fourth character typed makes it 4
		// and moves focus to the second confirmation part.
		if (owner.reAadhaarFirstPart.getText().length() == 4) {
			owner.reAadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// After the edit is applied, the full part is greyed and the next part takes the passed
		// drawable as the active segment.
		if (owner.reAadhaarFirstPart.getText().length() == 4) {
			owner.reAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.reAadhaarSecondPart.setBackgroundDrawable(backGroundDrawable);
		}
	}
}
