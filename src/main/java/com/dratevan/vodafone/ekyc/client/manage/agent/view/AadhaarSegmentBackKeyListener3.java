/*
 * Handles the delete key for the confirmation row. When reEditAadhaarSecondPart is empty, focus
 * steps back to reEditAadhaarFirstPart, which gets the highlight drawable while the second and
 * third re-entry boxes turn grey.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegmentBackKeyListener3 implements View.OnKeyListener {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarSegmentBackKeyListener3(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
	if ((keyCode == KeyEvent.KEYCODE_DEL)) {
	    if (agents.reEditAadhaarSecondPart.getText().length() == 0) {
		agents.reEditAadhaarFirstPart.requestFocus();
		agents.reEditAadhaarSecondPart
			.setBackgroundResource(R.color.aadhar_grey);
		agents.reEditAadhaarThirdPart
			.setBackgroundResource(R.color.aadhar_grey);

		agents.reEditAadhaarFirstPart.setBackgroundDrawable(drawable);

	    }
	}
	// Returning false leaves the key event unconsumed, so the box still handles the delete itself.
	return false;
    }
}
