/*
 * Handles backspace on the second Aadhaar entry block. When that block is already empty, focus
 * returns to the first block, the second and third blocks turn grey, and the first block gets the
 * gd highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock1BackspaceListener implements View.OnKeyListener {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock1BackspaceListener(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_DEL && activity.aadhaarSecondPart.getText().length() == 0) {
			activity.aadhaarFirstPart.requestFocus();
			activity.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.aadhaarFirstPart.setBackgroundDrawable(gd);
		}
		// Returning false leaves the key event unconsumed, so the field's normal delete handling
		// still runs.
		return false;
	}
}
