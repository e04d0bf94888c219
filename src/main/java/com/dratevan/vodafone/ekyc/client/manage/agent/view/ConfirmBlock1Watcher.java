/*
 * Moves confirmation entry from the second confirm block to reEditAadhaarThirdPart once the second
 * reaches exactly 4 characters. It shifts focus first, then greys the second block and puts the gd
 * highlight on the third.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmBlock1Watcher implements TextWatcher {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	ConfirmBlock1Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public void afterTextChanged(Editable editable) {
		if (activity.reEditAadhaarSecondPart.getText().length() == 4) {
			activity.reEditAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarThirdPart.setBackgroundDrawable(gd);
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// onTextChanged runs before afterTextChanged, so the third block already has focus when it
		// is highlighted.
		if (activity.reEditAadhaarSecondPart.getText().length() == 4)
			activity.reEditAadhaarThirdPart.requestFocus();
	}
}
