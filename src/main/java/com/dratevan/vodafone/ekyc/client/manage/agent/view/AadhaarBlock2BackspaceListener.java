/*
 * Handles delete keys on the third Aadhaar block. An empty third block sends focus back to the
 * second block, greys the third, and gives the second the gd highlight. The scan check runs first,
 * on every delete.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock2BackspaceListener implements View.OnKeyListener {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock2BackspaceListener(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// Any backspace while a scan is running stops the device poll, even if the third block
		// still has text.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if(activity.scanRunning) {
				activity.initServices();
			}
			if (activity.aadhaarThirdPart.getText().length() == 0) {
				activity.aadhaarSecondPart.requestFocus();
				activity.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				activity.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				activity.aadhaarSecondPart.setBackgroundDrawable(gd);
			}
		}
		// The key is never consumed, so the EditText still applies the delete itself.
		return false;
	}
}
