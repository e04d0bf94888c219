/*
 * Carries entry from the second editAadhaar block to the third once the second holds exactly 4
 * characters. onTextChanged moves focus first; afterTextChanged, which runs afterwards, greys the
 * second block and gives the third the gd highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock4Watcher implements TextWatcher {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock4Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public void afterTextChanged(Editable editable) {
		if (activity.editAadhaarSecondPart.getText().length() == 4) {
			activity.editAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarThirdPart.setBackgroundDrawable(gd);
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Any length other than 4 leaves focus unchanged.
		if (activity.editAadhaarSecondPart.getText().length() == 4)
			activity.editAadhaarThirdPart.requestFocus();
	}
}
