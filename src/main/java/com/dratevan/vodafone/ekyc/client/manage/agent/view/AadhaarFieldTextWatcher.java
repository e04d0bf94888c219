/*
 * Watches the first Aadhaar entry box and, once it holds four characters, moves focus and the
 * highlighted background on to the second box.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Same pattern as AadhaarPartTextWatcher, for the NewActivityManageAgents screen, moving from the
 * first Aadhaar part to the second.
 */
class AadhaarFieldTextWatcher implements TextWatcher {
	private final NewActivityManageAgents activity;
	private final GradientDrawable background;

	AadhaarFieldTextWatcher(NewActivityManageAgents activity, GradientDrawable background) {
		this.activity = activity;
		this.background = background;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check reads the first box itself rather than the CharSequence passed in, so it
		// always acts on that box's length.
		if (activity.editAadhaarFirstPart.getText().length() == 4) {
			activity.editAadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.editAadhaarFirstPart.getText().length() == 4) {
			// Only a length of exactly 4 triggers this; lengths 0 to 3 leave both boxes as they
			// are.
			activity.editAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarSecondPart.setBackgroundDrawable(background);
		}
	}
}
