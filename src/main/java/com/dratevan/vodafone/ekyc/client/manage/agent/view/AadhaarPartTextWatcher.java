/*
 * Watches the third VID box. Every edit refreshes which fields are enabled, and a fourth character
 * sends focus and the highlighted background on to the fourth box.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPartTextWatcher implements TextWatcher {
	private final NewActivityManageAgents activity;
	private final GradientDrawable background;

	AadhaarPartTextWatcher(NewActivityManageAgents activity, GradientDrawable background) {
		this.activity = activity;
		this.background = background;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.vidThirdPart.getText().length() == 4)
			activity.vidFourthPart.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs before the length check so the enabled state is refreshed on every edit, including
		// deletions that leave fewer than four characters.
		activity.updateFieldsEnabled();
		if (activity.vidThirdPart.getText().length() == 4) {
			activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.vidFourthPart.setBackgroundDrawable(background);
		}
	}
}
