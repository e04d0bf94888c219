package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Moves the focus from the second Aadhaar segment to the third once four
 * digits are typed, and highlights the next button once the third segment
 * is complete.
 */
class PinSegmentWatcher implements TextWatcher {
	/**
	 * Shared with the fragment; calls reach into its segment fields and buttons directly.
	 */
	final SubscriberDetailsFragment owner;
	final GradientDrawable focusBackground;

	PinSegmentWatcher(SubscriberDetailsFragment owner, GradientDrawable focusBackground) {
		this.owner = owner;
		this.focusBackground = focusBackground;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the second segment itself rather than the changed text, so any edit that leaves it
		// at exactly four characters moves the focus on, paste included.
		if (owner.aadhaarPart2.getText().length() == 4) {
			owner.aadhaarPart3.requestFocus();
			owner.aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarPart3.setBackgroundDrawable(focusBackground);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit before the length check, so enabled states follow partial input.
		owner.toggleInputFields();

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(owner.getResources().getColor(R.color.submit_btn_color));
		gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

		// Below four characters the button keeps whatever background it already had.
		if (owner.aadhaarPart3.getText().length() == 4) {
			owner.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			owner.nextButton.setBackgroundDrawable(gradientDrawable);
		}
	}
}
