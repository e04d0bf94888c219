/*
 * Moves focus from aadhaarFirstPart to aadhaarSecondPart once the first holds four characters,
 * then restyles both: the first turns plain grey and the second gets a grey fill with a 2-pixel
 * stroke as its focus look.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AutoAdvanceWatcher implements TextWatcher {

	final AgentVerificationFragment activity;

	AutoAdvanceWatcher(final AgentVerificationFragment activity) {

		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads aadhaarFirstPart itself rather than s, so the test checks that field whichever
		// field this watcher is attached to.
		if (activity.aadhaarFirstPart.getText().length() == 4) {

			activity.aadhaarSecondPart.requestFocus();

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		if (activity.aadhaarFirstPart.getText().length() == 4) {

			GradientDrawable focusDrawable = new GradientDrawable();
			focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

			activity.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			activity.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);

		}
	}
}
