/*
 * Backs up from an empty third confirm block: a delete there focuses reEditAadhaarSecondPart,
 * greys the third block, and moves the gd highlight to the second.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmBlock2BackspaceListener implements View.OnKeyListener {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	ConfirmBlock2BackspaceListener(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_DEL && activity.reEditAadhaarThirdPart.getText().length() == 0) {
			activity.reEditAadhaarSecondPart.requestFocus();
			activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarSecondPart.setBackgroundDrawable(gd);
		}
		// Returning false keeps the event flowing to the field's own key handling.
		return false;
	}
}
