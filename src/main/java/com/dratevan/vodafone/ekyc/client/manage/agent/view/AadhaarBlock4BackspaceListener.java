/*
 * Steps back from the second editAadhaar block on delete. If that block is empty, focus goes to
 * editAadhaarFirstPart, blocks two and three turn grey, and the first block takes the gd
 * highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock4BackspaceListener implements View.OnKeyListener {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	AadhaarBlock4BackspaceListener(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_DEL && activity.editAadhaarSecondPart.getText().length() == 0) {
			activity.editAadhaarFirstPart.requestFocus();
			activity.editAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarFirstPart.setBackgroundDrawable(gd);
		}
		// Returns false so the delete is still processed by the field itself.
		return false;
	}
}
