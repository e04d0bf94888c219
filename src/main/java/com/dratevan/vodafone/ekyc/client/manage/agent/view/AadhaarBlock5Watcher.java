/*
 * Completes the editAadhaar entry. When the third block reaches 4 characters, it is greyed, the
 * first confirm block (reEditAadhaarFirstPart) is highlighted with gd and focused, and the soft
 * keyboard is hidden.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock5Watcher implements TextWatcher {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock5Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public void afterTextChanged(Editable editable) {
		if (activity.editAadhaarThirdPart.getText().length() == 4) {
			activity.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarFirstPart.setBackgroundDrawable(gd);
			activity.reEditAadhaarFirstPart.requestFocus();
			// Read after requestFocus, so this is normally the confirm block; any focused view in
			// the window supplies the token needed to hide the keyboard.
			View currentFocusedView = activity.getCurrentFocus();
			if (currentFocusedView != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
			}

		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	/**
	 * Empty, because here focus moves in afterTextChanged rather than in onTextChanged as in the
	 * earlier block watchers.
	 */
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

	}
}
