/*
 * Handles the delete key for the first Aadhaar row. When editAadhaarSecondPart is empty, focus
 * steps back to editAadhaarFirstPart, which takes the highlight drawable while the second and
 * third boxes turn grey.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegmentBackKeyListener1 implements View.OnKeyListener {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarSegmentBackKeyListener1(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
	if ((keyCode == KeyEvent.KEYCODE_DEL)) {
	    if (agents.editAadhaarSecondPart.getText().length() == 0) {
		agents.editAadhaarFirstPart.requestFocus();
		agents.editAadhaarSecondPart
			.setBackgroundResource(R.color.aadhar_grey);
		agents.editAadhaarThirdPart
			.setBackgroundResource(R.color.aadhar_grey);
		agents.editAadhaarFirstPart.setBackgroundDrawable(drawable);
	    }
	}
	// Returning false leaves the key event unconsumed, so the focused box still handles the delete
	// itself.
	return false;
    }
}
