/*
 * Text watcher for the second vid field. Once it holds four characters, onTextChanged moves focus
 * to the third vid field. afterTextChanged then greys the second and gives the third the highlight
 * drawable passed in. updateFieldStates runs on every change, whatever the length.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPart4Watcher implements TextWatcher {

	final AddAgentByOnlyRetailerAuthActivity activity;
	final GradientDrawable drawable;

	AadharPart4Watcher(AddAgentByOnlyRetailerAuthActivity activity, GradientDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads activity.vidSecondPart rather than s, and needs exactly 4.
		if (activity.vidSecondPart.getText().length() == 4) {
			activity.vidThirdPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		activity.updateFieldStates();

		if (activity.vidSecondPart.getText().length() == 4) {

			activity.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.vidThirdPart.setBackgroundDrawable(drawable);
		}

	}

}
