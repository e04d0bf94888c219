/*
 * Advances the capture fragment's VID entry from the third group to the fourth once the third
 * holds four characters, greying the third and marking the fourth with the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AgentDigitWatcherThree implements TextWatcher {
	final AadhaarCaptureFragment fragment;
	final GradientDrawable focusDrawable;

	AgentDigitWatcherThree(AadhaarCaptureFragment aadhaarCaptureFragment, GradientDrawable focusDrawable) {
		this.fragment = aadhaarCaptureFragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Only a length of exactly four moves focus; shorter or deleted text leaves it in place.
		if(fragment.vidThirdPart.getText().length() == 4)
			fragment.vidFourthPart.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Styles change only for a full group; nothing else on the fragment is touched.
		if(fragment.vidThirdPart.getText().length() == 4) {
			fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidFourthPart.setBackgroundDrawable(focusDrawable);
		}
	}
}
