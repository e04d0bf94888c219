/*
 * Watches the first four-character Aadhaar box. Once it holds 4 characters, focus moves to the
 * second box, the first box turns grey and the second gets the highlight drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstSegmentWatcher implements TextWatcher{

	final AadhaarRegistrationFragment owner;
	final GradientDrawable backgroundDrawable;

	FirstSegmentWatcher(AadhaarRegistrationFragment owner, GradientDrawable backgroundDrawable) {
        this.owner = owner;
        this.backgroundDrawable = backgroundDrawable;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads the field's own text instead of s; any length other than 4, such as after deleting
		// a digit, leaves focus where it is.
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Restyling happens in afterTextChanged, once the edit has been applied, and only at
		// exactly 4 characters.
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarSecondPart.setBackgroundDrawable(backgroundDrawable);
		}
	}
}
