/*
 * Advances the confirmation entry from reEditAadhaarFirstPart to the second confirm block when the
 * first holds exactly 4 characters. Focus moves in onTextChanged, and the grey and gd highlight
 * swap follows in afterTextChanged. Shorter or longer text changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmBlock0Watcher implements TextWatcher {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	ConfirmBlock0Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public void afterTextChanged(Editable editable) {
		if (activity.reEditAadhaarFirstPart.getText().length() == 4) {
			activity.reEditAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarSecondPart.setBackgroundDrawable(gd);
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (activity.reEditAadhaarFirstPart.getText().length() == 4)
			activity.reEditAadhaarSecondPart.requestFocus();
	}
}
