/*
 * Moves focus from aadhaarSecondPart to aadhaarThirdPart once the second holds four characters,
 * then makes the second plain grey and gives the third a grey fill with a 2-pixel stroke.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldAdvanceWatcher implements TextWatcher {

	final AgentVerificationFragment activity;

	SecondFieldAdvanceWatcher(final AgentVerificationFragment activity) {

		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads aadhaarSecondPart directly instead of s, so attaching the watcher to another field
		// still tests this one.
		if (activity.aadhaarSecondPart.getText().length() == 4) {

			activity.aadhaarThirdPart.requestFocus();

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The four-character test is repeated here because afterTextChanged sees the finished
		// text.
		if (activity.aadhaarSecondPart.getText().length() == 4) {

			GradientDrawable focusDrawable = new GradientDrawable();
			focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

			activity.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			
			activity.aadhaarThirdPart.setBackgroundDrawable(focusDrawable);
			
		}
	}
}
