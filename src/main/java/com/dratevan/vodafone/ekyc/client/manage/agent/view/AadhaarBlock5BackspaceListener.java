/*
 * On a delete in an empty third editAadhaar block, moves focus to the second block, greys the
 * third, and restores the gd highlight on the second, so the highlight follows the cursor
 * backwards.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock5BackspaceListener implements View.OnKeyListener {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock5BackspaceListener(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_DEL && activity.editAadhaarThirdPart.getText().length() == 0) {
			activity.editAadhaarSecondPart.requestFocus();
			activity.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarSecondPart.setBackgroundDrawable(gd);
		}
		// Not consumed, so the field's own delete handling runs after this.
		return false;
	}
}
