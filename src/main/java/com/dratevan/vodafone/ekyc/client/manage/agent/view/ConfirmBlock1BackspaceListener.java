/*
 * A delete pressed while the second confirm block is empty sends focus to reEditAadhaarFirstPart,
 * greys confirm blocks two and three, and gives the first block the gd highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmBlock1BackspaceListener implements View.OnKeyListener {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	ConfirmBlock1BackspaceListener(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_DEL && activity.reEditAadhaarSecondPart.getText().length() == 0) {
			activity.reEditAadhaarFirstPart.requestFocus();
			activity.reEditAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarFirstPart.setBackgroundDrawable(gd);
		}
		// The key stays unconsumed, so the default delete handling still applies to the field.
		return false;
	}
}
