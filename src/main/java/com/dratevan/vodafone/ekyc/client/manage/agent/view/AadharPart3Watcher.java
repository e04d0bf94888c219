/*
 * Text watcher for the first vid field. Once it holds four characters, onTextChanged moves focus
 * to the second vid field. afterTextChanged then greys the first and gives the second the
 * highlight drawable passed in. updateFieldStates runs on every change, whatever the length.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPart3Watcher implements TextWatcher {

	final AddAgentByOnlyRetailerAuthActivity activity;
	final GradientDrawable drawable;

	AadharPart3Watcher(AddAgentByOnlyRetailerAuthActivity activity, GradientDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads activity.vidFirstPart rather than s, and needs exactly 4.
		if (activity.vidFirstPart.getText().length() == 4) {
			activity.vidSecondPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		activity.updateFieldStates();
		
		if (activity.vidFirstPart.getText().length() == 4) {

			activity.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			activity.vidSecondPart.setBackgroundDrawable(drawable);
		}

	}

}
