/*
 * Once the mobile number field holds ten characters, moves focus and the highlight to the first
 * Aadhaar group and greys the number's container.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class MsisdnWatcher implements TextWatcher {
	final SubscriberRegistrationFragment owner;
	final GradientDrawable highlightDrawable;

	MsisdnWatcher(SubscriberRegistrationFragment owner, GradientDrawable highlightDrawable) {
		this.owner = owner;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The move happens only at exactly ten characters; the container is greyed again after the
		// edit completes.
		if (owner.msisdnField.getText().length() == 10) {
			owner.aadhaarPartOne.requestFocus();
			owner.aadhaarPartOne.setBackgroundDrawable(highlightDrawable);
			owner.msisdnContainer.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(owner.msisdnField.getText().length() == 10)
			owner.msisdnContainer.setBackgroundResource(R.color.aadhar_grey);
	}
}
