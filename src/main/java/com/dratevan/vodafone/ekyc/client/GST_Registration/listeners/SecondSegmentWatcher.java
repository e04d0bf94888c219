/*
 * Watches the second Aadhaar box. At 4 characters it moves focus to the third box, turns the
 * second grey and highlights the third with the drawable given at construction.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondSegmentWatcher implements TextWatcher{
	final AadhaarRegistrationFragment owner;
	final GradientDrawable backgroundDrawable;

    SecondSegmentWatcher(AadhaarRegistrationFragment owner, GradientDrawable backgroundDrawable) {
        this.owner = owner;
        this.backgroundDrawable = backgroundDrawable;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Chained after FirstSegmentWatcher, typing digits carries focus from the first box
		// through to the third without a tap.
		if (owner.aadhaarSecondPart.getText().length() == 4) {
			owner.aadhaarThirdPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Styling waits for afterTextChanged and an exact length of 4, so shorter edits keep the
		// current look.
		if (owner.aadhaarSecondPart.getText().length() == 4) {
			owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarThirdPart.setBackgroundDrawable(backgroundDrawable);
		}
	}
}
