/*
 * Handles the delete key on the fourth VID box: a running scan is restarted through initServices,
 * and once the fourth box is empty, focus and the highlighted background move back to the third
 * box.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceKeyListener implements View.OnKeyListener {
	private final NewActivityManageAgents activity;
	private final GradientDrawable background;

	AadhaarBackspaceKeyListener(NewActivityManageAgents activity, GradientDrawable background) {
		this.activity = activity;
		this.background = background;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (activity.scanRunning) {
				activity.initServices();
			}
			if (activity.vidFourthPart.getText().length() == 0) {
				activity.vidThirdPart.requestFocus();
				activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				activity.vidThirdPart.setBackgroundDrawable(background);
			}
		}
		// Returning false leaves the key event unconsumed, so the field still performs its own
		// deletion.
		return false;
	}
}
