/*
 * Moves entry from the first editAadhaar block to the second. At exactly 4 characters,
 * onTextChanged shifts focus to editAadhaarSecondPart, then afterTextChanged greys the first block
 * and highlights the second with gd. Unlike the vid watchers, it does not call
 * updateFieldsEnabled.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock3Watcher implements TextWatcher {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock3Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public void afterTextChanged(Editable editable) {
		if (activity.editAadhaarFirstPart.getText().length() == 4) {
			activity.editAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarSecondPart.setBackgroundDrawable(gd);
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (activity.editAadhaarFirstPart.getText().length() == 4)
			activity.editAadhaarSecondPart.requestFocus();
	}
}
