/*
 * Advances the capture fragment's VID entry from the first group to the second once the first
 * holds four characters, greying the first and marking the second with the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AgentDigitWatcherOne implements TextWatcher {
	final AadhaarCaptureFragment fragment;
	final GradientDrawable focusDrawable;

	AgentDigitWatcherOne(AadhaarCaptureFragment aadhaarCaptureFragment, GradientDrawable focusDrawable) {
		this.fragment = aadhaarCaptureFragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Focus moves here during the change; afterTextChanged then restyles.
		if (fragment.vidFirstPart.getText().length() == 4)
			fragment.vidSecondPart.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Unlike the subscriber-side watchers, this one runs no enabled-field refresh on edits.
		if (fragment.vidFirstPart.getText().length() == 4) {
			fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidSecondPart.setBackgroundDrawable(focusDrawable);
		}
	}
}
