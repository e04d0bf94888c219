/*
 * Text watcher for the second aadhaar field. Once it holds four characters, onTextChanged moves
 * focus to the third field. afterTextChanged then greys the second field and gives the third the
 * highlight drawable passed in. updateFieldStates runs on every change, whatever the length.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPart2Watcher implements TextWatcher {

	final AddAgentByOnlyRetailerAuthActivity activity;
	final GradientDrawable drawable;

	AadharPart2Watcher(AddAgentByOnlyRetailerAuthActivity activity, GradientDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Exactly 4 is needed, so any other length leaves focus in place.
		if (activity.aadhaarSecondPart.getText().length() == 4) {
			activity.aadhaarThirdPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		activity.updateFieldStates();
		
		if (activity.aadhaarSecondPart.getText().length() == 4) {

			activity.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.aadhaarThirdPart.setBackgroundDrawable(drawable);
		}

	}

}
